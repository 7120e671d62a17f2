/*
 * Describes string items: type code StructureType.ITEM, value class String and a fixed tokenized
 * type of 6.
 */
package app.codec;

public class StringValueType extends StringTypeInfo {
   @Override
   public int getTypeCode() {
      return StructureType.ITEM;
   }

   @Override
   public Class getValueClass() {
      return String.class;
   }

   @Override
   public int getTokenizedType() {
      return 6;
   }
}
