package app.codec;

public final class StringTypeDescriptor extends StringDescriptor {

   @Override
   public final int getTypeCode() {
      return StructureType.STRING;
   }

   @Override
   public final Class getValueClass() {
      return String.class;
   }

   @Override
   public final int getTokenizedType() {
      return 4;
   }
}
