/*
 * Defines one fixed binary-field curve of field size 409. The constructor fills in a, b, the group
 * order, cofactor 2 and coordinate system 6. The overrides make the curve produce
 * BinaryField409Element values and CurvePoint8 points, and cloneCurve builds a fresh instance from
 * the same constants.
 */
package app.codec;

import java.math.BigInteger;

public final class Binary409Curve extends ECCurve.CurveConfig {
    /**
     * Field initializers run after super() but before the constructor body, so this point is built
     * before a and b are assigned.
     */
    protected CurvePoint8 infinity = new CurvePoint8(this);

    public Binary409Curve() {
        super(409, 87, 0, 0);

        this.a = fromBigInteger(BigInteger.valueOf(1));
        this.b = fromBigInteger(new BigInteger(1, HexCodec.decode("0021A5C2C8EE9FEB5C4B9A753B7B476B7FD6422EF1F3DD674761FA99D6AC27C8A9A197B272822F6CD57A55AA4F50AE317B13545F")));
        this.order = new BigInteger(1, HexCodec.decode("010000000000000000000000000000000000000000000000000001E2AAD6A612F33307BE5FA47C3C9E052F838164CD37D9A21173"));
        this.cofactor = BigInteger.valueOf(2);

        this.coordinateSystem = 6;
    }

    @Override
    public final ECPoint getInfinity() {
        return infinity;
    }

    @Override
    protected final ECPoint createRawPoint(FieldElement x, FieldElement y, boolean withCompression) {
        return new CurvePoint8(this, x, y, withCompression);
    }

    @Override
    protected final ECCurve cloneCurve() {
        return new Binary409Curve();
    }

    @Override
    public final FieldElement fromBigInteger(BigInteger x) {
        return new BinaryField409Element(x);
    }

    @Override
    public final int getFieldSize() {
        return 409;
    }

    @Override
    public final boolean supportsCoordinateSystem(int coord) {
        // Only system 6, the one set in the constructor, is accepted.
        return coord == 6;
    }
}
