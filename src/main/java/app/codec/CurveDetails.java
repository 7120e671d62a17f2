package app.codec;

import java.math.BigInteger;

/**
 * Elliptic-curve domain parameters (ANSI X9.62 ECParameters): the curve, its base point G, the
 * order n of G, the cofactor h and the seed the curve was generated from, if any.
 */
public final class CurveDetails {

    private final ECCurve curve;
    private final ECPoint g;
    private final BigInteger n;
    private final BigInteger h;
    private final byte[] seed;

    public CurveDetails(ECCurve curve, ECPoint g, BigInteger n, BigInteger h, byte[] seed) {
        this.curve = curve;
        this.g = g.normalize();
        this.n = n;
        this.h = h;
        this.seed = seed;
    }

    /**
     * Reads ECParameters: SEQUENCE { version 1, fieldID, curve, base OCTET STRING, order,
     * cofactor OPTIONAL }.
     */
    public static CurveDetails fromOctets(Object obj) {
        if (obj instanceof CurveDetails) {
            return (CurveDetails) obj;
        }
        AsnSequence seq = AsnSequence.getInstance(obj);
        if (!(seq.getObjectAt(0) instanceof Asn1Algorithm) || !((Asn1Algorithm) seq.getObjectAt(0)).getValue().equals(BigInteger.ONE)) {
            throw new IllegalArgumentException("bad version in X9ECParameters");
        }
        EcKeyParams x9c = new EcKeyParams(FieldDescriptor.getInstance(seq.getObjectAt(1)), AsnSequence.getInstance(seq.getObjectAt(2)));
        ECCurve curve = x9c.getCurve();
        ECPoint g = new ByteStreamParser(curve, Asn1Primitive.getInstance(seq.getObjectAt(3))).getPoint();
        BigInteger n = Asn1Algorithm.getInstance(seq.getObjectAt(4)).getValue();
        BigInteger h = seq.size() == 6 ? Asn1Algorithm.getInstance(seq.getObjectAt(5)).getValue() : null;
        return new CurveDetails(curve, g, n, h, x9c.getPointBytes());
    }

    /**
     * A curve given as a class of its own, its generator as hex x and y.
     */
    static CurveDetails named(ECCurve curve, String gx, String gy) {
        ECPoint g = curve.validatePoint(new BigInteger(gx, 16), new BigInteger(gy, 16));
        return new CurveDetails(curve, g, curve.getOrder(), curve.getCofactor(), null);
    }

    /**
     * y^2 = x^3 + ax + b over GF(p), all values in hex.
     */
    static CurveDetails prime(String p, String a, String b, String gx, String gy, String n, int h) {
        BigInteger order = new BigInteger(n, 16), cofactor = BigInteger.valueOf(h);
        ECCurve curve = new ECCurve.Fp(new BigInteger(p, 16), new BigInteger(a, 16), new BigInteger(b, 16), order, cofactor);
        return new CurveDetails(curve, curve.validatePoint(new BigInteger(gx, 16), new BigInteger(gy, 16)), order, cofactor, null);
    }

    /**
     * y^2 + xy = x^3 + ax^2 + b over GF(2^m) with the reduction polynomial's exponents k1, k2,
     * k3, values in hex.
     */
    static CurveDetails binary(int m, int k1, int k2, int k3, String a, String b, String gx, String gy, String n, int h) {
        BigInteger order = new BigInteger(n, 16), cofactor = BigInteger.valueOf(h);
        ECCurve curve = new ECCurve.F2m(m, k1, k2, k3, new BigInteger(a, 16), new BigInteger(b, 16), order, cofactor);
        return new CurveDetails(curve, curve.validatePoint(new BigInteger(gx, 16), new BigInteger(gy, 16)), order, cofactor, null);
    }

    public ECCurve getCurve() {
        return curve;
    }

    public ECPoint getG() {
        return g;
    }

    public BigInteger getN() {
        return n;
    }

    public BigInteger getH() {
        return h;
    }

    public byte[] getSeed() {
        return seed == null ? null : seed.clone();
    }
}
