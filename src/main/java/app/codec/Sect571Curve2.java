/*
 * Fixed binary elliptic curve over GF(2^571) with a = 1, b = B_VALUE, cofactor 2 and the order set
 * in the constructor. Field elements are BinaryField571Element and points are BinaryCurvePoint,
 * and supportsCoordinateSystem accepts only system 6, the one the constructor selects.
 */
package app.codec;

import java.math.BigInteger;

/**
 * Binary curve over GF(2^571) with reduction polynomial x^571 + x^10 + x^5 + x^2 + 1.
 */
public final class Sect571Curve2 extends ECCurve.CurveConfig {
    static final BinaryField571Element B_VALUE = new BinaryField571Element(new BigInteger(1, HexCodec.decode("02F40E7E2221F295DE297117B7F3D62F5C6A97FFCB8CEFF1CD6BA8CE4A9A18AD84FFABBD8EFA59332BE7AD6756A66E294AFD185A78FF12AA520E4DE739BACA0C7FFEFF7F2955727A")));
    /**
     * Field square root of B_VALUE, computed once when the class loads.
     */
    static final BinaryField571Element B_COPY = (BinaryField571Element) B_VALUE.sqrt();
    /**
     * The field initializer runs after super(...) but before the constructor body sets a and b, so
     * this point is built while those are unset.
     */
    protected BinaryCurvePoint identityPoint = new BinaryCurvePoint(this);

    public Sect571Curve2() {
        super(571, 2, 5, 10);
        this.a = this.fromBigInteger(BigInteger.valueOf(1L));
        this.b = B_VALUE;
        this.order = new BigInteger(1, HexCodec.decode("03FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFE661CE18FF55987308059B186823851EC7DD9CA1161DE93D5174D66E8382E9BB2FE84E47"));
        this.cofactor = BigInteger.valueOf(2L);
        this.coordinateSystem = 6;
    }

    @Override
    public final ECPoint getInfinity() {
        return this.identityPoint;
    }

    @Override
    protected final ECPoint createRawPoint(FieldElement x, FieldElement y, boolean withCompression) {
        return new BinaryCurvePoint(this, x, y, withCompression);
    }

    @Override
    protected final ECCurve cloneCurve() {
        // Returns a fresh curve with its own identity point instead of copying this one.
        return new Sect571Curve2();
    }

    @Override
    public final FieldElement fromBigInteger(BigInteger bigInteger) {
        return new BinaryField571Element(bigInteger);
    }

    @Override
    public final int getFieldSize() {
        return 571;
    }

    @Override
    public final boolean supportsCoordinateSystem(int n) {
        return n == 6;
    }
}
