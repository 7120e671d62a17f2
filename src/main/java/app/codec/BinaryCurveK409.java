/*
 * Defines a binary-field elliptic curve over a 409-bit field with coefficients a = 0 and b = 1, a
 * fixed group order and cofactor 4. Its points are F2mPoint objects and its field elements are
 * BinaryField409Element values. The constructor fills the inherited curve fields, and the
 * overrides supply the shared infinity point, new copies of the curve and the single accepted
 * coordinate system.
 */
package app.codec;

import java.math.BigInteger;

public final class BinaryCurveK409
extends ECCurve.CurveConfig {
    /**
     * The field initializer runs after super() but before the constructor body, so this point
     * exists before a and b are set.
     */
    protected F2mPoint infinity = new F2mPoint(this);

    public BinaryCurveK409() {
        super(409, 87, 0, 0);
        this.a = this.fromBigInteger(BigInteger.valueOf(0L));
        this.b = this.fromBigInteger(BigInteger.valueOf(1L));
        this.order = new BigInteger(1, HexCodec.decode("7FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFE5F83B2D4EA20400EC4557D5ED3E3E7CA5B4B5C83B8E01E5FCF"));
        this.cofactor = BigInteger.valueOf(4L);
        this.coordinateSystem = 6;
    }

    @Override
    public final ECPoint getInfinity() {
        return this.infinity;
    }

    @Override
    protected final ECPoint createRawPoint(FieldElement x, FieldElement y, boolean withCompression) {
        return new F2mPoint(this, x, y, withCompression);
    }

    @Override
    protected final ECCurve cloneCurve() {
        return new BinaryCurveK409();
    }

    @Override
    public final FieldElement fromBigInteger(BigInteger bigInteger) {
        return new BinaryField409Element(bigInteger);
    }

    @Override
    public final int getFieldSize() {
        return 409;
    }

    @Override
    public final boolean supportsCoordinateSystem(int n) {
        // Only coordinate system 6 is accepted, which matches the value the constructor stores.
        return n == 6;
    }
}
