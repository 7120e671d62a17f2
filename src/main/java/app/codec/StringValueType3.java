package app.codec;

/**
 * Value type for String values, with tag CODE_32 and no flags.
 */
public class StringValueType3 extends BuiltinTypes {
   @Override
   public int getTypeCode() {
      return StructureType.CODE_32;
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
