/*
 * Keeps Key2 keys with a value each, for insert-or-replace and lookup. Arrays are allocated on the
 * first put, with a length from MathUtils.nextPrime(0). When every slot is used, they are rebuilt
 * at nextPrime of twice the used count. put replaces the value of an existing key; putUnique
 * throws IllegalStateException for one. modCount rises on every successful put.
 */
package app.codec;

/**
 * Hash map keyed by Key2, stored as parallel slot arrays. buckets holds the first slot of
 * each chain, next links slots in a chain, and -1 ends a chain. Freed slots would be threaded
 * through next from freeHead.
 */
public final class ObjectHashMap {
   // Returned by get when the key is absent; never assigned, so it is null.
   private static Object missingValue;
   private int freeCount;
   private int usedSlots;
   private int freeHead;
   private int modCount;
   private int[] buckets;
   private int[] hashes;
   private int[] next;
   private Object[] values;
   private Key2[] keys;

   public ObjectHashMap() {
      this((byte) 0);
   }

   private static void fillWithMinusOne(int[] array) {
      int length = array.length;

      for(int i = 0; i < length; ++i) {
         array[i] = -1;
      }
   }

   private void grow() {
      // Buckets, hashes, next, keys and values always have the same length, so usedSlots ==
      // hashes.length also means the other arrays are full.
      int newSize = MathUtils.nextPrime(this.usedSlots * 2);
      int[] newBuckets = new int[newSize];
      fillWithMinusOne(newBuckets);
      int[] newHashes = new int[newSize];
      // Only the used prefix is copied; the rest of each new array keeps default values.
      System.arraycopy(this.hashes, 0, newHashes, 0, this.usedSlots);
      int[] newNext = new int[newSize];
      Key2[] newKeys = new Key2[newSize];
      System.arraycopy(this.keys, 0, newKeys, 0, this.usedSlots);
      Object[] newValues = new Object[newSize];
      System.arraycopy(this.values, 0, newValues, 0, this.usedSlots);

      // Rehash every used slot into the new bucket chains.
      for(int i = 0; i < this.usedSlots; ++i) {
         // Stored hashes are non-negative, so the remainder is a valid bucket. Each slot is pushed
         // onto the head of its chain again for the new modulus.
         int bucket = newHashes[i] % newSize;
         newNext[i] = newBuckets[bucket];
         newBuckets[bucket] = i;
      }

      this.buckets = newBuckets;
      this.hashes = newHashes;
      this.next = newNext;
      this.keys = newKeys;
      this.values = newValues;
   }

   private void putInternal(Key2 key, Object value, boolean throwOnDuplicate) {
      if (this.buckets == null) {
         int initialSize = MathUtils.nextPrime(0);
         this.buckets = new int[initialSize];
         fillWithMinusOne(this.buckets);
         this.hashes = new int[initialSize];
         this.next = new int[initialSize];
         this.keys = new Key2[initialSize];
         this.values = new Object[initialSize];
         this.freeHead = -1;
      }

      // Clearing the sign bit keeps hash % length non-negative; hashCode -5 becomes 2147483643.
      int hash = key.hashCode() & 2147483647;

      for(int entry = this.buckets[hash % this.buckets.length]; entry >= 0; entry = this.next[entry]) {
         // The cached hash is compared first, so equals runs only on slots with a matching hash.
         if (this.hashes[entry] == hash && this.keys[entry].equals(key)) {
            if (throwOnDuplicate) {
               throw new IllegalStateException("A value with the specified key has already been added.");
            }

            this.values[entry] = value;
            ++this.modCount;
            return;
         }
      }

      int slot;
      if (this.freeCount > 0) {
         slot = this.freeHead;
         this.freeHead = this.next[slot];
         --this.freeCount;
      } else {
         if (this.usedSlots == this.hashes.length) {
            // grow must run before the slot is taken, because it replaces every array that the new
            // slot is written into.
            this.grow();
         }

         slot = this.usedSlots++;
      }

      // Recomputed after any grow, because the bucket count may have changed since the lookup
      // above.
      int bucket = hash % this.buckets.length;
      this.hashes[slot] = hash;
      // The new slot becomes the head of its bucket's chain and links to the previous head.
      this.next[slot] = this.buckets[bucket];
      this.keys[slot] = key;
      this.values[slot] = value;
      this.buckets[bucket] = slot;
      ++this.modCount;
   }

   public final Object get(Key2 key) {
      int index = -1;
      if (this.buckets != null) {
         int hash = key.hashCode() & 2147483647;
         int entry = this.buckets[hash % this.buckets.length];

         while(entry >= 0) {
            if (this.hashes[entry] == hash && this.keys[entry].equals(key)) {
               index = entry;
               break;
            }

            entry = this.next[entry];
         }
      }

      if (index >= 0) {
         return this.values[index];
      } else {
         return missingValue;
      }
   }

   public final void put(Key2 key, Object value) {
      this.putInternal(key, value, false);
   }

   public final void putUnique(Key2 key, Object value) {
      this.putInternal(key, value, true);
   }

   private ObjectHashMap(byte unused) {
      // Checks a fixed capacity of 0; no arrays are created here, and buckets stays null until the
      // first put.
      ArgumentValidator.checkNonNegative(0, "capacity");
   }
}
