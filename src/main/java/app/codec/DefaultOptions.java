/*
 * Reports StructureType.UNTYPED_ATOMIC as the type code of this object type.
 */
package app.codec;

public final class DefaultOptions extends Code11ObjectType {
   @Override
   public final int getTypeCode() {
      return StructureType.UNTYPED_ATOMIC;
   }
}
