/*
 * Defines an elliptic curve over the prime field given by the modulus constant, with coefficient a
 * set to zero, b set to seven, the order taken from the second hex constant and a cofactor of one.
 * The constructor hands the modulus to the base class and then sets these values. Points and field
 * elements are built through the curve-specific point and field-element classes.
 */
package app.codec;

import java.math.BigInteger;

public final class PrimeCurve3 extends ECCurve.PrimeCurveBase {
    public static final BigInteger modulus = new BigInteger(1, HexCodec.decode("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFAC73"));
    
    /**
     * Each curve instance owns its own point at infinity, built from that instance.
     */
    protected PrimeCurve3Point infinity = new PrimeCurve3Point(this);
    
    @Override
    public final int getFieldSize() { return modulus.bitLength(); }
    
    @Override
    public final ECPoint getInfinity() { return infinity; }
    
    public PrimeCurve3() {
        super(modulus);
        
        a = fromBigInteger(IntegerConstants.ZERO);
        b = fromBigInteger(BigInteger.valueOf(7));
        
        order = new BigInteger(1, HexCodec.decode("0100000000000000000001B8FA16DFAB9ACA16B6B3"));
        cofactor = BigInteger.valueOf(1);
        // This is the only coordinate system that supportsCoordinateSystem accepts.
        coordinateSystem = 2;
    }

    @Override
    protected final ECPoint createRawPoint(FieldElement x, FieldElement y, boolean withCompression) { return new PrimeCurve3Point(this, x, y, withCompression); }

    @Override
    protected final ECCurve cloneCurve() { return new PrimeCurve3(); }
    
    @Override
    public final FieldElement fromBigInteger(BigInteger x) { return new PrimeCurve3FieldElement(x); }
    
    @Override
    public final boolean supportsCoordinateSystem(int coord) {
        switch (coord) {
            case 2: return true;
            default: return false;
        }
    }
    
}
