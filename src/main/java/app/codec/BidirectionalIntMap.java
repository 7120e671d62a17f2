/*
 * Keeps two integer tables so that a pair added once can be looked up from either side. Each
 * lookup maps a key of Integer.MIN_VALUE, or an entry that CharMapTable reports as invalid, to
 * Integer.MIN_VALUE. The variants ending in Or pass that result and the caller's default to
 * Defaults2.orIntDefault.
 */
package app.codec;

public final class BidirectionalIntMap {
   private CharMapTable forward = new CharMapTable();
   private CharMapTable backward = new CharMapTable();

   private static int lookupOrInvalid(CharMapTable table, int key) {
      // Integer.MIN_VALUE is this class's no-value marker, so a marker key returns the marker
      // without reading the table.
      if (key == Integer.MIN_VALUE) {
         return Integer.MIN_VALUE;
      } else {
         int value = table.get(key);
         return CharMapTable.isInvalid(value) ? Integer.MIN_VALUE : value;
      }
   }

   private static int lookupOr(CharMapTable table, int key, int defaultValue) {
      return Defaults2.orIntDefault(lookupOrInvalid(table, key), defaultValue);
   }

   public final int reverseLookup(int key) {
      return lookupOrInvalid(this.backward, key);
   }

   public final int reverseLookupOr(int key, int defaultValue) {
      return lookupOr(this.backward, key, defaultValue);
   }

   public final int forwardLookupOr(int key, int defaultValue) {
      return lookupOr(this.forward, key, defaultValue);
   }

   public final int forwardLookup(int key) {
      return lookupOrInvalid(this.forward, key);
   }

   public final int reverseLookupOrInvalid(int key) {
      return lookupOr(this.backward, key, Integer.MIN_VALUE);
   }

   /**
    * Writes both directions, so that after addPair(k, v) forwardLookup(k) gives v and
    * reverseLookup(v) gives k.
    */
   public final void addPair(int key, int value) {
      this.forward.put(key, value);
      this.backward.put(value, key);
   }
}
