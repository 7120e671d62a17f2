package app.codec;

/**
 * Only the reported kind differs; all other behaviour comes from the superclass.
 */
public final class DefaultOptions extends Secp192K1Curve {
   @Override
   public final int getKind() {
      return StructureType.CODE_12;
   }
}
