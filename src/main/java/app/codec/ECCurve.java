/*
 * Shared behaviour of elliptic curves over prime and binary fields: creating, checking, importing
 * and decoding points, and equality by field and coefficients. Subclasses supply the field
 * arithmetic through fromBigInteger, the point type through createRawPoint, the point at infinity,
 * and decompression; decodePoint and importPoint work only through these. The base constructor
 * stores only the field, so a and b stay null until the Fp and F2m constructors set them.
 * coordinateSystem starts affine, and the binary createPoint and decompressPoint consult it.
 */
package app.codec;

import java.math.BigInteger;

/**
 * An elliptic curve: over a prime field y^2 = x^3 + ax + b (PrimeCurveBase), over a binary field
 * y^2 + xy = x^3 + ax^2 + b (CurveConfig). The named curves are subclasses with their own field
 * and point classes; Fp and F2m serve curves given by explicit parameters.
 */
public abstract class ECCurve implements IntegerConstants {

    public static final int COORD_AFFINE = 0;
    public static final int COORD_HOMOGENEOUS = 1;
    public static final int COORD_JACOBIAN = 2;
    public static final int COORD_JACOBIAN_MODIFIED = 4;
    public static final int COORD_LAMBDA_PROJECTIVE = 6;

    protected NumberValue field;
    protected FieldElement a;
    protected FieldElement b;
    /**
     * Null for curves built with the constructors that take no order and cofactor.
     */
    protected BigInteger order;
    protected BigInteger cofactor;
    protected int coordinateSystem = COORD_AFFINE;

    protected ECCurve(NumberValue field) {
        this.field = field;
    }

    public abstract int getFieldSize();

    public abstract FieldElement fromBigInteger(BigInteger x);

    public abstract ECPoint getInfinity();

    protected abstract ECCurve cloneCurve();

    protected abstract ECPoint createRawPoint(FieldElement x, FieldElement y, boolean withCompression);

    /**
     * The point with the given x whose y has the given lowest bit (prime curves) or whose y/x has
     * it (binary curves).
     */
    protected abstract ECPoint decompressPoint(int yTilde, BigInteger x1);

    public boolean supportsCoordinateSystem(int coord) {
        return coord == COORD_AFFINE;
    }

    public NumberValue getField() {
        return field;
    }

    public FieldElement getA() {
        return a;
    }

    public FieldElement getB() {
        return b;
    }

    public BigInteger getOrder() {
        return order;
    }

    public BigInteger getCofactor() {
        return cofactor;
    }

    public int getCoordinateSystem() {
        return coordinateSystem;
    }

    /**
     * Builds the point without checking that it lies on the curve; validatePoint adds that check.
     */
    public ECPoint createPoint(BigInteger x, BigInteger y) {
        return createRawPoint(fromBigInteger(x), fromBigInteger(y), false);
    }

    /**
     * The point (x, y), checked to lie on the curve.
     */
    public ECPoint validatePoint(BigInteger x, BigInteger y) {
        ECPoint p = createPoint(x, y);
        if (!p.isValid()) {
            throw new IllegalArgumentException("Invalid point coordinates");
        }
        return p;
    }

    /**
     * The same point on this curve (normalized first when it is on an equal curve).
     */
    public ECPoint importPoint(ECPoint p) {
        // Only the same curve instance returns the point unchanged. An equal but distinct curve
        // gets a new point built from the normalized x and y, keeping the compression flag.
        if (this == p.getCurve()) {
            return p;
        }
        if (p.isInfinity()) {
            return getInfinity();
        }
        p = p.normalize();
        return createRawPoint(fromBigInteger(p.getXCoord().toBigInteger()),
            fromBigInteger(p.getYCoord().toBigInteger()), p.withCompression);
    }

    /**
     * Reads an encoded point (SEC 1 2.3.4): 00 for infinity, 02/03 compressed, 04 uncompressed,
     * 06/07 hybrid.
     */
    public ECPoint decodePoint(byte[] encoded) {
        ECPoint p;
        // Bytes per coordinate, rounded up. Example: a 256-bit field gives 32, so a compressed
        // encoding is 33 bytes and an uncompressed one 65; a 571-bit field gives 72.
        int expectedLength = (getFieldSize() + 7) / 8;
        byte type = encoded[0];
        switch (type) {
            case 0x00:
                if (encoded.length != 1) {
                    throw new IllegalArgumentException("Incorrect length for infinity encoding");
                }
                p = getInfinity();
                break;
            case 0x02:
            case 0x03: {
                if (encoded.length != (expectedLength + 1)) {
                    throw new IllegalArgumentException("Incorrect length for compressed encoding");
                }
                // The low bit of the type byte gives the expected y bit: 02 gives 0 and 03 gives
                // 1.
                int yTilde = type & 1;
                BigInteger x = new BigInteger(1, java.util.Arrays.copyOfRange(encoded, 1, 1 + expectedLength));
                p = decompressPoint(yTilde, x);
                break;
            }
            case 0x04:
            case 0x06:
            case 0x07: {
                if (encoded.length != (2 * expectedLength + 1)) {
                    throw new IllegalArgumentException("Incorrect length for uncompressed/hybrid encoding");
                }
                BigInteger x = new BigInteger(1, java.util.Arrays.copyOfRange(encoded, 1, 1 + expectedLength));
                BigInteger y = new BigInteger(1, java.util.Arrays.copyOfRange(encoded, 1 + expectedLength, 1 + 2 * expectedLength));
                p = validatePoint(x, y);
                // A hybrid encoding carries both coordinates and also claims a y bit in its type
                // (06 for 0, 07 for 1). That claim must agree with the decoded point.
                if (type != 0x04 && p.getCompressionYTilde() != (type == 0x07)) {
                    throw new IllegalArgumentException("Inconsistent Y coordinate in hybrid encoding");
                }
                break;
            }
            default:
                throw new IllegalArgumentException("Invalid point encoding 0x" + Integer.toString(type, 16));
        }
        // Only the single byte 00 may stand for infinity.
        if (type != 0x00 && p.isInfinity()) {
            throw new IllegalArgumentException("Invalid infinity encoding");
        }
        return p;
    }

    /**
     * Compares the field and the integer values of a and b; order, cofactor and coordinate system
     * are ignored. hashCode uses the same three parts.
     */
    public boolean equals(ECCurve other) {
        return this == other
            || (null != other
                && field.equals(other.field)
                && a.toBigInteger().equals(other.a.toBigInteger())
                && b.toBigInteger().equals(other.b.toBigInteger()));
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof ECCurve && equals((ECCurve) obj));
    }

    @Override
    public int hashCode() {
        // Rotating a and b by different amounts keeps equal coefficient hashes from cancelling
        // each other in the XOR.
        return field.hashCode() ^ Integer.rotateLeft(a.toBigInteger().hashCode(), 8)
            ^ Integer.rotateLeft(b.toBigInteger().hashCode(), 16);
    }

    /**
     * Curve over the prime field of characteristic q.
     */
    public abstract static class PrimeCurveBase extends ECCurve {

        protected PrimeCurveBase(BigInteger q) {
            super(new BigIntegerValue2(q));
        }

        @Override
        protected ECPoint decompressPoint(int yTilde, BigInteger x1) {
            // The right-hand side is built as (x^2 + a)x + b, which equals x^3 + ax + b. A missing
            // square root means no point has this x.
            FieldElement x = fromBigInteger(x1);
            FieldElement rhs = x.square().add(a).multiply(x).add(b);
            FieldElement y = rhs.sqrt();
            if (y == null) {
                throw new IllegalArgumentException("Invalid point compression");
            }
            // For odd q, y and its negation differ in their lowest bit, so negating selects the
            // root with the requested bit.
            if (y.testBitZero() != (yTilde == 1)) {
                y = y.negate();
            }
            return createRawPoint(x, y, true);
        }
    }

    /**
     * Curve over GF(2^m), reduced by x^m + x^k1 + 1 (k2 = k3 = 0) or x^m + x^k3 + x^k2 + x^k1 + 1.
     */
    public abstract static class CurveConfig extends ECCurve {

        protected final int m;
        protected final int k1;
        protected final int k2;
        protected final int k3;

        protected CurveConfig(int m, int k1, int k2, int k3) {
            // The exponents of the reduction polynomial are stored in ascending order. Example: m
            // = 163, k1 = 3, k2 = 6, k3 = 7 gives {0, 3, 6, 7, 163}, and a trinomial with m = 233,
            // k1 = 74 gives {0, 74, 233}.
            super(new SizedNumber(new BigIntegerValue2(TWO),
                new IntArrayElement(k2 == 0 ? new int[] {0, k1, m} : new int[] {0, k1, k2, k3, m})));
            this.m = m;
            this.k1 = k1;
            this.k2 = k2;
            this.k3 = k3;
        }

        public int getM() {
            return m;
        }

        public boolean isTrinomial() {
            return k2 == 0 && k3 == 0;
        }

        /** In lambda-projective coordinates a point stores L = x + y/x in place of y. */
        @Override
        public ECPoint createPoint(BigInteger x, BigInteger y) {
            FieldElement px = fromBigInteger(x), py = fromBigInteger(y);
            // The lambda form needs y/x, so x = 0 keeps y as given to avoid dividing by zero.
            if (coordinateSystem == COORD_LAMBDA_PROJECTIVE && !px.isZero()) {
                py = py.divide(px).add(px);
            }
            return createRawPoint(px, py, false);
        }

        @Override
        protected ECPoint decompressPoint(int yTilde, BigInteger x1) {
            FieldElement x = fromBigInteger(x1), y;
            // With x = 0 the curve equation reduces to y^2 = b.
            if (x.isZero()) {
                y = b.sqrt();
            } else {
                // Dividing y^2 + xy = x^3 + ax^2 + b by x^2 and setting z = y/x gives z^2 + z = x
                // + a + b/x^2, which is this beta.
                FieldElement beta = x.square().invert().multiply(b).add(a).add(x);
                FieldElement z = solveQuadraticEquation(beta);
                if (z == null) {
                    throw new IllegalArgumentException("Invalid point compression");
                }
                // If z solves the equation, so does z + 1; addOne picks the solution whose lowest
                // bit matches yTilde.
                if (z.testBitZero() != (yTilde == 1)) {
                    z = z.addOne();
                }
                // The lambda form stores z + x, that is x + y/x; otherwise y is recovered as z
                // times x.
                if (coordinateSystem == COORD_LAMBDA_PROJECTIVE) {
                    y = z.add(x);
                } else {
                    y = z.multiply(x);
                }
            }
            return createRawPoint(x, y, true);
        }

        /**
         * A solution z of z^2 + z = beta (IEEE P1363 A.4.7), or null when there is none.
         */
        FieldElement solveQuadraticEquation(FieldElement beta) {
            // z = 0 solves z^2 + z = 0.
            if (beta.isZero()) {
                return beta;
            }
            FieldElement zeroElement = fromBigInteger(ZERO);
            FieldElement z, gamma;
            java.util.Random rand = new java.util.Random();
            // After the inner loop, w holds beta + beta^2 + ... + beta^(2^(m-1)); a nonzero sum
            // means the equation has no solution. When gamma is zero, z is 0 or 1 and is useless,
            // so another random t is tried.
            do {
                FieldElement t = fromBigInteger(new BigInteger(m, rand));
                z = zeroElement;
                FieldElement w = beta;
                for (int i = 1; i < m; i++) {
                    FieldElement w2 = w.square();
                    z = z.square().add(w2.multiply(t));
                    w = w2.add(beta);
                }
                if (!w.isZero()) {
                    return null;
                }
                gamma = z.square().add(z);
            } while (gamma.isZero());
            return z;
        }
    }

    /**
     * A prime curve given by its parameters, in affine coordinates.
     */
    public static class Fp extends PrimeCurveBase {

        /**
         * Kept separately because the field is stored only as a NumberValue.
         */
        private final BigInteger q;
        private final ECPoint.Fp infinity;

        public Fp(BigInteger q, BigInteger a, BigInteger b) {
            this(q, a, b, null, null);
        }

        public Fp(BigInteger q, BigInteger a, BigInteger b, BigInteger order, BigInteger cofactor) {
            super(q);
            this.q = q;
            // Created before a and b are set. This single instance is what getInfinity returns for
            // this curve.
            this.infinity = new ECPoint.Fp(this, null, null, false);
            this.a = fromBigInteger(a);
            this.b = fromBigInteger(b);
            this.order = order;
            this.cofactor = cofactor;
        }

        public BigInteger getQ() {
            return q;
        }

        @Override
        public int getFieldSize() {
            return q.bitLength();
        }

        @Override
        public FieldElement fromBigInteger(BigInteger x) {
            return new FieldElement.Prime(q, x);
        }

        @Override
        public ECPoint getInfinity() {
            return infinity;
        }

        @Override
        protected ECCurve cloneCurve() {
            // Builds a new curve with the same parameters, rebuilding a and b from their integer
            // values; order and cofactor are shared references.
            return new Fp(q, a.toBigInteger(), b.toBigInteger(), order, cofactor);
        }

        @Override
        protected ECPoint createRawPoint(FieldElement x, FieldElement y, boolean withCompression) {
            return new ECPoint.Fp(this, x, y, withCompression);
        }
    }

    /**
     * A binary curve given by its parameters, in affine coordinates.
     */
    public static class F2m extends CurveConfig {

        private final ECPoint.F2m infinity;

        public F2m(int m, int k1, int k2, int k3, BigInteger a, BigInteger b) {
            this(m, k1, k2, k3, a, b, null, null);
        }

        public F2m(int m, int k1, int k2, int k3, BigInteger a, BigInteger b, BigInteger order, BigInteger cofactor) {
            super(m, k1, k2, k3);
            // The same single infinity instance is returned by every getInfinity call on this
            // curve.
            this.infinity = new ECPoint.F2m(this, null, null, false);
            this.a = fromBigInteger(a);
            this.b = fromBigInteger(b);
            this.order = order;
            this.cofactor = cofactor;
        }

        @Override
        public int getFieldSize() {
            return m;
        }

        @Override
        public FieldElement fromBigInteger(BigInteger x) {
            // Each element carries m and the k values, so it can reduce by this curve's
            // polynomial.
            return new FieldElement.Binary(m, k1, k2, k3, x);
        }

        @Override
        public ECPoint getInfinity() {
            return infinity;
        }

        @Override
        protected ECCurve cloneCurve() {
            return new F2m(m, k1, k2, k3, a.toBigInteger(), b.toBigInteger(), order, cofactor);
        }

        @Override
        protected ECPoint createRawPoint(FieldElement x, FieldElement y, boolean withCompression) {
            return new ECPoint.F2m(this, x, y, withCompression);
        }
    }
}
