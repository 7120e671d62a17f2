/*
 * Maps char keys to object values with a chained hash table kept in parallel arrays that are
 * allocated on the first put. buckets holds each bucket's first entry index, chain links entries
 * within a bucket, and hashes, keys and values hold one entry's data at the same index. get and
 * both put methods walk the same chain; put overwrites an existing key while putNew throws
 * instead.
 */
package app.codec;

public final class CharObjectMap {
   private static Object missingValue = null;
   private Object[] values;
   private int freeCount;
   private int used;
   private int[] hashes;
   /**
    * Index of each bucket's first entry, or -1 when the bucket is empty.
    */
   private int[] buckets;
   /**
    * Next entry index in the same bucket (-1 ends the chain); for free slots, the next free slot.
    */
   private int[] chain;
   private char[] keys;
   private int modCount;
   private int freeHead;

   public CharObjectMap() {
      this((byte) 0);
   }

   private CharObjectMap(byte capacity) {
      ArgumentValidator.checkNonNegative(0, "capacity");
   }

   private static boolean keysEqual(char key1, char key2) {
      return key1 == key2;
   }

   private static void fillEmpty(int[] array) {
      int length = array.length;
      for (int index = 0; index < length; index++) {
         array[index] = -1;
      }
   }

   private void grow() {
      // Entries keep their indices; only bucket heads and chains are rebuilt, because each bucket
      // depends on the table length.
      int newSize = MathUtils.nextPrime(used * 2);
      int[] newBuckets = new int[newSize];
      fillEmpty(newBuckets);
      int[] newHashes = new int[newSize];
      System.arraycopy(hashes, 0, newHashes, 0, used);
      int[] newChain = new int[newSize];
      char[] newKeys = new char[newSize];
      System.arraycopy(keys, 0, newKeys, 0, used);
      Object[] newValues = new Object[newSize];
      System.arraycopy(values, 0, newValues, 0, used);
      // Each entry is pushed onto the head of its new bucket's chain.
      for (int i = 0; i < used; i++) {
         int hash = newHashes[i];
         int bucket = hash % newSize;
         newChain[i] = newBuckets[bucket];
         newBuckets[bucket] = i;
      }
      buckets = newBuckets;
      hashes = newHashes;
      chain = newChain;
      keys = newKeys;
      values = newValues;
   }

   private void putInternal(char key, Object value, boolean mustAdd) {
      // Arrays are created lazily, so a map that never receives a put allocates nothing.
      if (buckets == null) {
         int newSize = MathUtils.nextPrime(0);
         buckets = new int[newSize];
         fillEmpty(buckets);

         hashes = new int[newSize];
         chain = new int[newSize];
         keys = new char[newSize];
         values = new Object[newSize];
         freeHead = -1;
      }

      // Masking keeps the hash non-negative for the modulo; for a char it equals the key's value,
      // e.g. 'A' gives 65, which lands in bucket 2 of a 7-slot table.
      int hash = 0x7fffffff & key;
      for (int entryIndex = buckets[hash % buckets.length]; entryIndex >= 0; entryIndex = chain[entryIndex]) {
         if ((hashes[entryIndex] == hash) && keysEqual(keys[entryIndex], key)) {
            // Duplicate key: putNew throws, put replaces the value in place without adding an
            // entry.
            if (mustAdd) {
               throw new IllegalStateException("A value with the specified key has already been added.");
            }

            values[entryIndex] = value;
            ++modCount;
            return;
         }
      }

      int entryIndex;
      // Reuse a slot from the free list first, unlinking it through chain.
      if (freeCount > 0) {
         entryIndex = freeHead;
         freeHead = chain[entryIndex];
         --freeCount;
      } else {
         // Grow only when every allocated slot up to the array length is in use.
         if (used == hashes.length) {
            grow();
         }
         entryIndex = used;
         ++used;
      }

      int bucket = hash % buckets.length;
      hashes[entryIndex] = hash;
      chain[entryIndex] = buckets[bucket];
      keys[entryIndex] = key;
      values[entryIndex] = value;
      buckets[bucket] = entryIndex;
      ++modCount;
   }

   public final Object get(char key) {
      int index = -1;
      if (buckets != null) {
         int hash = 0x7fffffff & key;
         for (int entryIndex = buckets[hash % buckets.length]; entryIndex >= 0; entryIndex = chain[entryIndex]) {
            if ((hashes[entryIndex] == hash) && keysEqual(keys[entryIndex], key)) {
               index = entryIndex;
               break;
            }
         }
      }

      if (index >= 0) {
         return values[index];
      }
      // An absent key yields missingValue, which is null as initialized here.
      return missingValue;
   }

   public final void put(char key, Object value) {
      putInternal(key, value, false);
   }

   public final void putNew(char key, Object value) {
      putInternal(key, value, true);
   }
}
