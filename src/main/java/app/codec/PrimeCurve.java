/*
 * Defines a fixed short-Weierstrass curve over a prime field. The constructor sets the modulus,
 * coefficients, group order and cofactor, while the overrides build field elements as
 * Field224Element and points as CurvePoint6.
 */
package app.codec;

import java.math.BigInteger;

/**
 * Prime-field curve with a = 0, b = 5 and cofactor 1. Points are CurvePoint6 in coordinate system
 * 2, the only system supportsCoordinateSystem accepts.
 */
public final class PrimeCurve extends ECCurve.PrimeCurveBase {
    /**
     * Decoded as unsigned big-endian bytes; signum 1 keeps the value positive even though its top
     * bit is set.
     */
    public static final BigInteger modulus = new BigInteger(1, HexCodec.decode("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFE56D"));
    /**
     * The single point at infinity returned by getInfinity. Every curve object, including those
     * made by cloneCurve, gets its own.
     */
    protected CurvePoint6 infinity = new CurvePoint6(this);

    public PrimeCurve() {
        super(modulus);
        this.a = fromBigInteger(IntegerConstants.ZERO);
        this.b = fromBigInteger(BigInteger.valueOf(5L));
        // The group order, likewise read as an unsigned big-endian value.
        this.order = new BigInteger(1, HexCodec.decode("010000000000000000000000000001DCE8D2EC6184CAF0A971769FB1F7"));
        this.cofactor = BigInteger.valueOf(1L);
        this.coordinateSystem = 2;
    }

    @Override // app.codec.ECCurve
    public final int getFieldSize() {
        // The field size is the modulus's bit length, not a stored constant.
        return modulus.bitLength();
    }

    @Override // app.codec.ECCurve
    public final ECPoint getInfinity() {
        return this.infinity;
    }

    @Override // app.codec.ECCurve.PrimeCurveBase
    protected final ECPoint createRawPoint(FieldElement x, FieldElement y, boolean withCompression) {
        return new CurvePoint6(this, x, y, withCompression);
    }

    @Override // app.codec.ECCurve
    protected final ECCurve cloneCurve() {
        return new PrimeCurve();
    }

    @Override // app.codec.ECCurve
    public final FieldElement fromBigInteger(BigInteger x) {
        return new Field224Element(x);
    }

    @Override // app.codec.ECCurve
    public final boolean supportsCoordinateSystem(int coord) {
        return coord == 2;
    }
}
