/*
 * Prime-field curve over FIELD_PRIME with a = 0, b = 3, a fixed order and cofactor 1.
 * fromBigInteger wraps values as SecP192K1FieldElement, and points are ECPointJacobian in
 * coordinate system 2, the only system supportsCoordinateSystem accepts.
 */
package app.codec;

import java.math.BigInteger;

public final class FieldCurve extends ECCurve.PrimeCurveBase {

   public static final BigInteger FIELD_PRIME;
   protected ECPointJacobian infinity;


   public FieldCurve() {
      super(FIELD_PRIME);
      // The point at infinity is built once per curve, and every getInfinity call returns that
      // same object.
      this.infinity = new ECPointJacobian(this);
      this.a = this.fromBigInteger(IntegerConstants.ZERO);
      this.b = this.fromBigInteger(BigInteger.valueOf(3L));
      this.order = new BigInteger(1, HexCodec.decode("FFFFFFFFFFFFFFFFFFFFFFFE26F2FC170F69466A74DEFD8D"));
      this.cofactor = BigInteger.valueOf(1L);
      this.coordinateSystem = 2;
   }

   @Override
   public final ECPoint getInfinity() {
      return this.infinity;
   }

   @Override
   public final FieldElement fromBigInteger(BigInteger value) {
      return new SecP192K1FieldElement(value);
   }

   @Override
   public final boolean supportsCoordinateSystem(int coordinateSystem) {
      return coordinateSystem == 2;
   }

   @Override
   public final int getFieldSize() {
      // The field size is the bit length of the prime.
      return FIELD_PRIME.bitLength();
   }

   @Override
   protected final ECPoint createRawPoint(FieldElement x, FieldElement y, boolean withCompression) {
      return new ECPointJacobian(this, x, y, withCompression);
   }

   static {
      FIELD_PRIME = new BigInteger(1, HexCodec.decode("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFEE37"));
   }

   @Override
   protected final ECCurve cloneCurve() {
      // The copy is a new curve rebuilt from the same constants; none of this instance's fields
      // are copied.
      return new FieldCurve();
   }
}
