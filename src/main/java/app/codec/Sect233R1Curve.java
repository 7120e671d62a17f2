/*
 * Configures the binary-field curve named sect233r1: the values 233, 74, 0, 0 go to
 * ECCurve.CurveConfig, coefficient a is 1, b and the group order are decoded from hex, and the
 * cofactor is 2. Points are built as CurvePoint5 and field values as Field233Element, and only
 * coordinate system 6 is accepted.
 */
package app.codec;

import java.math.BigInteger;

public final class Sect233R1Curve extends ECCurve.CurveConfig {
    /**
     * The point at infinity is created once per curve instance and handed out by getInfinity.
     */
    protected CurvePoint5 infinity = new CurvePoint5(this);

    public Sect233R1Curve() {
        super(233, 74, 0, 0);
        // a and b go through fromBigInteger, so both are Field233Element values; the signum 1
        // constructor reads the hex bytes as unsigned.
        this.a = this.fromBigInteger(BigInteger.valueOf(1L));
        this.b = this.fromBigInteger(new BigInteger(1, HexCodec.decode("0066647EDE6C332C7F8C0923BB58213B333B20E9CE4281FE115F7D8F90AD")));
        this.order = new BigInteger(1, HexCodec.decode("01000000000000000000000000000013E974E72F8A6922031D2603CFE0D7"));
        this.cofactor = BigInteger.valueOf(2L);
        this.coordinateSystem = 6;
    }

    @Override
    public final ECPoint getInfinity() {
        return infinity;
    }

    @Override
    protected final ECPoint createRawPoint(FieldElement x, FieldElement y, boolean withCompression) {
        return new CurvePoint5(this, x, y, withCompression);
    }

    @Override
    protected final ECCurve cloneCurve() {
        // Cloning builds a fresh curve with the same fixed constants and copies no state.
        return new Sect233R1Curve();
    }

    @Override
    public final FieldElement fromBigInteger(BigInteger bigInteger) {
        return new Field233Element(bigInteger);
    }

    @Override
    public final int getFieldSize() {
        return 233;
    }

    @Override
    public final boolean supportsCoordinateSystem(int i) {
        return i == 6;
    }
}
