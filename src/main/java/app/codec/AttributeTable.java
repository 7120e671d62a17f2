/*
 * Keeps a two-way map between string keys and int indexes. putIndex writes both directions: key
 * lookups go through a StringIntDictionary, whose case sensitivity is fixed at construction, and
 * index lookups go through an IntHashMap. Integer.MIN_VALUE marks a missing index, both as a
 * lookup result and as an input.
 */
package app.codec;

public final class AttributeTable {
   private StringIntDictionary indexTable;
   private IntHashMap valueMap;

   public AttributeTable() {
      // Defaults to case-sensitive keys.
      this(true);
   }

   public final String getString(int index) {
      return this.getStringOr(index, (String)null);
   }

   public final String getStoredString(int index) {
      // A MIN_VALUE index returns null before the map is consulted.
      if (isMissing(index)) {
         return null;
      } else {
         Object value = this.valueMap.get(index);
         if (IntHashMap.isNoEntryValue(value)) {
            return null;
         }

         return (String)value;
      }
   }

   public final void putIndex(String key, int index) {
      this.indexTable.add(key, index);
      this.valueMap.add(index, key);
   }

   public final int getIndexOr(String key, int defaultIndex) {
      return Defaults2.orIntDefault(this.lookupIndex(key), defaultIndex);
   }

   public final String getStringOr(int index, String defaultValue) {
      return Defaults2.orStringDefault(this.getStoredString(index), defaultValue);
   }

   public final void putStringAt(int index, String value) {
      this.putIndex(value, index);
   }

   public final int lookupIndex(String key) {
      if (key == null) {
         return Integer.MIN_VALUE;
      } else {
         int index = this.indexTable.get(key);
         // The dictionary's own no-value result becomes MIN_VALUE, so callers test results with
         // isMissing.
         return StringIntDictionary.isNoValue(index) ? Integer.MIN_VALUE : index;
      }
   }

   public final int getIndex(String key) {
      return this.getIndexOr(key, Integer.MIN_VALUE);
   }

   public AttributeTable(boolean caseSensitive) {
      this.indexTable = new StringIntDictionary(caseSensitive);
      this.valueMap = new IntHashMap();
   }

   public static boolean isMissing(int value) {
      return value == Integer.MIN_VALUE;
   }
}
