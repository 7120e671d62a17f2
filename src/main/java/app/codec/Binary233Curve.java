/*
 * Configures one fixed binary curve: the constructor fills the base class's coefficient, order,
 * cofactor and coordinate fields, and the overrides make elements come from Field233Element and
 * points from CurvePoint10.
 */
package app.codec;

import java.math.BigInteger;

/**
 * Binary elliptic curve over F(2^233) with a = 0, b = 1 and cofactor 4.
 */
public final class Binary233Curve
        extends ECCurve.CurveConfig {

    /**
     * One infinity point is made per curve instance and getInfinity returns that same object each
     * time.
     */
    protected CurvePoint10 infinity = new CurvePoint10(this);

    public Binary233Curve() {
        super(233, 74, 0, 0);
        // The coefficients go through fromBigInteger so they are Field233Element values like any
        // other element of this curve.
        this.a = fromBigInteger(BigInteger.valueOf(0));
        this.b = fromBigInteger(BigInteger.valueOf(1));
        this.order = new BigInteger(1, HexCodec.decode("8000000000000000000000000000069D5BB915BCD46EFB1AD5F173ABDF"));
        this.cofactor = BigInteger.valueOf(4);
        this.coordinateSystem = 6;
    }

    @Override
    public final ECPoint getInfinity() {
        return this.infinity;
    }

    @Override
    protected final ECPoint createRawPoint(FieldElement x,
                                           FieldElement y,
                                           boolean withCompression) {
        return new CurvePoint10(this, x, y, withCompression);
    }

    @Override
    protected final ECCurve cloneCurve() {
        // A copy is a new instance built by the constructor, so it gets its own infinity point.
        return new Binary233Curve();
    }

    @Override
    public final FieldElement fromBigInteger(BigInteger x) {
        return new Field233Element(x);
    }

    @Override
    public final int getFieldSize() {
        return 233;
    }

    /**
     * Only the value assigned to coordinateSystem in the constructor is accepted.
     */
    @Override
    public final boolean supportsCoordinateSystem(int coord) {
        return coord == 6;
    }

}
