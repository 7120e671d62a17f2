package app.codec;

public final class StringTypeDescriptor extends StringDescriptor {

   @Override
   public final int getTag() {
      return TypeCodes.STRING;
   }

   @Override
   public final Class getValueClass() {
      return String.class;
   }

   @Override
   public final int getFlags() {
      return 4;
   }
}
