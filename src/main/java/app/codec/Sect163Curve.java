/*
 * Defines an elliptic curve over a binary field of degree 163. The constructor fixes its a and b
 * coefficients, group order and cofactor, and the curve creates points and field elements of its
 * own types. Coordinate system 6 is the only one supported, matching the value set at
 * construction.
 */
package app.codec;

import java.math.BigInteger;

public final class Sect163Curve extends ECCurve.CurveConfig {
    protected CurvePoint infinity;

    public Sect163Curve() {
        super(163, 3, 6, 7);

        // The point at infinity is made once per instance and returned by getInfinity.
        this.infinity = new CurvePoint(this);
        this.a = fromBigInteger(BigInteger.valueOf(1L));
        this.b = fromBigInteger(new BigInteger(1, HexCodec.decode("020A601907B8C953CA1481EB10512F78744A3205FD")));
        this.order = new BigInteger(1, HexCodec.decode("040000000000000000000292FE77E70C12A4234C33"));
        // With cofactor 2, the full number of points is twice the order set above.
        this.cofactor = BigInteger.valueOf(2L);
        this.coordinateSystem = 6;
    }

    @Override
    public final ECPoint getInfinity() {
        return this.infinity;
    }

    @Override
    protected final ECPoint createRawPoint(FieldElement x, FieldElement y, boolean compressed) {
        return new CurvePoint(this, x, y, compressed);
    }

    @Override
    protected final ECCurve cloneCurve() {
        // Cloning builds a fresh instance, which sets up every parameter again instead of sharing
        // them.
        return new Sect163Curve();
    }

    @Override
    public final FieldElement fromBigInteger(BigInteger value) {
        return new Sect163Element(value);
    }

    @Override
    public final int getFieldSize() {
        return 163;
    }

    @Override
    public final boolean supportsCoordinateSystem(int system) {
        return system == 6;
    }
}
