package app.codec;

/**
 * Value type for String values, with tag NORMALIZED_STRING and no flags.
 */
public class StringValueType3 extends BuiltinTypes {
   @Override
   public int getTypeCode() {
      return StructureType.NORMALIZED_STRING;
   }

   @Override
   public Class getValueClass() {
      return String.class;
   }

   @Override
   public int getTokenizedType() {
      return 0;
   }
}
