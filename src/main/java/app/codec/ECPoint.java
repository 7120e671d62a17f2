/*
 * Models a point on an elliptic curve whose coordinates are held as affine x and y, or as
 * projective X, Y plus Z values, depending on the curve's coordinate system. The arithmetic (add,
 * twice, negate) is left to subclasses, and the base class derives subtract, multiply, equality,
 * hashing and encoding from it. Those derived operations first call normalize to bring Z to one,
 * so they can compare or serialize plain affine values. The nested Fp and F2m classes do affine
 * chord-and-tangent arithmetic over prime and binary fields.
 */
package app.codec;

import java.math.BigInteger;

/**
 * A point on an elliptic curve, in the curve's coordinate system: affine (x, y), Jacobian
 * (X, Y, Z) with x = X/Z^2, y = Y/Z^3, or lambda-projective (X, L, Z) with x = X/Z, L = x + y/x
 * for binary curves. x and y null mean the point at infinity. PointBase is the base of the prime
 * curves' points, FixedPoint of the binary curves'; Fp and F2m are the affine points of curves
 * given by explicit parameters.
 */
public abstract class ECPoint implements IntegerConstants {

    /**
     * Shared by every affine point, which keeps no Z coordinates, so isInfinity and getZCoord see
     * a zero-length array.
     */
    protected static final FieldElement[] EMPTY_ZS = new FieldElement[0];

    protected ECCurve curve;
    protected FieldElement x;
    protected FieldElement y;
    protected FieldElement[] zs;
    protected boolean withCompression;

    /**
     * A null curve counts as affine and gets no Z values. Modified Jacobian points get Z = 1 plus
     * a second slot that starts at the curve's a. Every other projective system gets only Z = 1.
     */
    protected static FieldElement[] getInitialZCoords(ECCurve curve) {
        int coord = curve == null ? ECCurve.COORD_AFFINE : curve.getCoordinateSystem();
        if (coord == ECCurve.COORD_AFFINE) {
            return EMPTY_ZS;
        }
        FieldElement one = curve.fromBigInteger(ONE);
        if (coord == ECCurve.COORD_JACOBIAN_MODIFIED) {
            return new FieldElement[] {one, curve.getA()};
        }
        return new FieldElement[] {one};
    }

    protected ECPoint(ECCurve curve, FieldElement x, FieldElement y) {
        this(curve, x, y, getInitialZCoords(curve));
    }

    protected ECPoint(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs) {
        this.curve = curve;
        this.x = x;
        this.y = y;
        this.zs = zs;
    }

    public ECCurve getCurve() {
        return curve;
    }

    protected int getCurveCoordinateSystem() {
        return curve == null ? ECCurve.COORD_AFFINE : curve.getCoordinateSystem();
    }

    /**
     * The affine x; the point must be normalized.
     */
    public FieldElement getAffineXCoord() {
        checkNormalized();
        return getXCoord();
    }

    /**
     * The affine y; the point must be normalized.
     */
    public FieldElement getAffineYCoord() {
        checkNormalized();
        return getYCoord();
    }

    public FieldElement getXCoord() {
        return x;
    }

    public FieldElement getYCoord() {
        return y;
    }

    /**
     * Returns null rather than throwing for an index outside the array, so asking an affine point
     * for any Z gives null.
     */
    public FieldElement getZCoord(int index) {
        return (index < 0 || index >= zs.length) ? null : zs[index];
    }

    /**
     * The raw accessors are final, so arithmetic always reaches the stored values even where a
     * subclass overrides getYCoord, as FixedPoint does in lambda coordinates.
     */
    public final FieldElement getRawXCoord() {
        return x;
    }

    public final FieldElement getRawYCoord() {
        return y;
    }

    protected final FieldElement[] getRawZCoords() {
        return zs;
    }

    protected void checkNormalized() {
        if (!isNormalized()) {
            throw new IllegalStateException("point not in normal form");
        }
    }

    /**
     * For affine curves this returns before touching zs[0], which would not exist.
     */
    public boolean isNormalized() {
        int coord = getCurveCoordinateSystem();
        return coord == ECCurve.COORD_AFFINE || isInfinity() || zs[0].isOne();
    }

    /**
     * The same point with Z = 1, so that its coordinates are the affine ones.
     */
    public ECPoint normalize() {
        // Returns this unchanged for infinity, affine curves, or Z already one. Otherwise it
        // inverts Z once and scales by the inverse.
        if (isInfinity()) {
            return this;
        }
        if (getCurveCoordinateSystem() == ECCurve.COORD_AFFINE) {
            return this;
        }
        FieldElement z1 = getZCoord(0);
        if (z1.isOne()) {
            return this;
        }
        return normalize(z1.invert());
    }

    /**
     * Homogeneous and lambda coordinates divide X and the second coordinate by Z. Jacobian ones
     * divide by Z^2 and Z^3. For example, a Jacobian point X = 12, Y = 16, Z = 2 becomes x = 12/4
     * = 3, y = 16/8 = 2.
     */
    ECPoint normalize(FieldElement zInv) {
        switch (getCurveCoordinateSystem()) {
            case ECCurve.COORD_HOMOGENEOUS:
            case ECCurve.COORD_LAMBDA_PROJECTIVE:
                return createScaledPoint(zInv, zInv);
            case ECCurve.COORD_JACOBIAN:
            case ECCurve.COORD_JACOBIAN_MODIFIED: {
                FieldElement zInv2 = zInv.square(), zInv3 = zInv2.multiply(zInv);
                return createScaledPoint(zInv2, zInv3);
            }
            default:
                throw new IllegalStateException("not a projective coordinate system");
        }
    }

    /**
     * The curve builds the new point from the scaled raw x and y, and the point keeps its
     * compression flag.
     */
    protected ECPoint createScaledPoint(FieldElement sx, FieldElement sy) {
        return curve.createRawPoint(getRawXCoord().multiply(sx), getRawYCoord().multiply(sy), withCompression);
    }

    /**
     * Infinity shows either as missing affine coordinates or as a projective Z of zero.
     */
    public boolean isInfinity() {
        return x == null || y == null || (zs.length > 0 && zs[0].isZero());
    }

    public boolean isCompressed() {
        return withCompression;
    }

    /**
     * True for infinity and for points whose coordinates satisfy the curve equation.
     */
    public boolean isValid() {
        return isInfinity() || satisfiesCurveEquation();
    }

    protected abstract boolean satisfiesCurveEquation();

    protected abstract boolean getCompressionYTilde();

    public abstract ECPoint add(ECPoint b);

    public abstract ECPoint negate();

    public abstract ECPoint twice();

    /**
     * Skips negating an infinite b, since P - O = P.
     */
    public ECPoint subtract(ECPoint b) {
        return b.isInfinity() ? this : add(b.negate());
    }

    /**
     * A default built from twice and add, so subclasses with only those two operations still get
     * 2P + b and 3P.
     */
    public ECPoint twicePlus(ECPoint b) {
        return twice().add(b);
    }

    public ECPoint threeTimes() {
        return twicePlus(this);
    }

    /**
     * This point doubled e times.
     */
    public ECPoint timesPow2(int e) {
        // Doubling e times gives 2^e times the point, e.g. e = 3 gives 8P; e = 0 returns this
        // point itself.
        if (e < 0) {
            throw new IllegalArgumentException("'e' cannot be negative");
        }
        ECPoint p = this;
        while (--e >= 0) {
            p = p.twice();
        }
        return p;
    }

    /**
     * k times this point, by doubling and adding from the top bit of |k|.
     */
    public ECPoint multiply(BigInteger k) {
        // Scans |k| from its top bit: double, then add the point when the bit is set. For k = 5
        // (binary 101): bit 2 gives P, bit 1 gives 2P, bit 0 gives 4P + P = 5P. A negative k
        // negates the sum, and the result is normalized.
        int sign = k.signum();
        if (sign == 0 || isInfinity()) {
            return curve.getInfinity();
        }
        BigInteger e = k.abs();
        ECPoint q = curve.getInfinity();
        for (int i = e.bitLength() - 1; i >= 0; i--) {
            q = q.twice();
            if (e.testBit(i)) {
                q = q.add(this);
            }
        }
        return (sign > 0 ? q : q.negate()).normalize();
    }

    /**
     * Two infinities are equal unless both curves are known and differ. A finite point never
     * equals infinity. Other points are compared by their normalized coordinates as integers, so
     * different projective forms of one point compare equal.
     */
    public boolean equals(ECPoint other) {
        if (other == null) {
            return false;
        }
        if (this == other) {
            return true;
        }
        boolean i1 = isInfinity(), i2 = other.isInfinity();
        if (i1 || i2) {
            return i1 && i2 && (curve == null || other.curve == null || curve.equals(other.curve));
        }
        if (curve != null && other.curve != null && !curve.equals(other.curve)) {
            return false;
        }
        ECPoint p1 = normalize(), p2 = other.normalize();
        return p1.getXCoord().toBigInteger().equals(p2.getXCoord().toBigInteger())
            && p1.getYCoord().toBigInteger().equals(p2.getYCoord().toBigInteger());
    }

    /**
     * Delegates to the typed overload so that both forms of equals agree.
     */
    @Override
    public boolean equals(Object other) {
        return other == this || (other instanceof ECPoint && equals((ECPoint) other));
    }

    @Override
    public int hashCode() {
        // Hashes the curve and the normalized coordinates, the same values equals compares, so
        // equal points hash alike. Infinity hashes on the curve alone.
        int hc = curve == null ? 0 : ~curve.hashCode();
        if (!isInfinity()) {
            ECPoint p = normalize();
            hc ^= p.getXCoord().toBigInteger().hashCode() * 17;
            hc ^= p.getYCoord().toBigInteger().hashCode() * 257;
        }
        return hc;
    }

    @Override
    public String toString() {
        // Prints normalized coordinates, so projective representations of the same point print
        // identically.
        if (isInfinity()) {
            return "INF";
        }
        ECPoint p = normalize();
        return "(" + p.getXCoord() + "," + p.getYCoord() + ")";
    }

    /**
     * SEC 1 encoding: 00 for infinity, else 02/03 and x compressed, or 04, x and y.
     */
    public byte[] getEncoded(boolean compressed) {
        // Infinity encodes as the single byte 0. Otherwise, with a 32-byte field element, the
        // compressed form is 33 bytes and the uncompressed form is 65.
        if (isInfinity()) {
            return new byte[1];
        }
        ECPoint normed = normalize();
        byte[] xb = normed.getXCoord().getEncoded();
        if (compressed) {
            byte[] pe = new byte[xb.length + 1];
            // The 02/03 prefix carries the one bit needed to pick y from x when decoding.
            pe[0] = (byte) (normed.getCompressionYTilde() ? 0x03 : 0x02);
            System.arraycopy(xb, 0, pe, 1, xb.length);
            return pe;
        }
        byte[] yb = normed.getYCoord().getEncoded();
        byte[] pe = new byte[xb.length + yb.length + 1];
        pe[0] = 0x04;
        System.arraycopy(xb, 0, pe, 1, xb.length);
        System.arraycopy(yb, 0, pe, xb.length + 1, yb.length);
        return pe;
    }

    /**
     * Base of the points of curves over prime fields.
     */
    public abstract static class PointBase extends ECPoint {

        protected PointBase(ECCurve curve, FieldElement x, FieldElement y) {
            super(curve, x, y);
        }

        protected PointBase(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs) {
            super(curve, x, y, zs);
        }

        @Override
        protected boolean getCompressionYTilde() {
            // Reads the lowest bit of the affine y, so the point must be normalized first.
            // getEncoded ensures this by calling it on the normalized copy.
            return getAffineYCoord().testBitZero();
        }

        @Override
        protected boolean satisfiesCurveEquation() {
            // Checks y^2 = x^3 + ax + b, with the right side evaluated as (x^2 + a)x + b, on the
            // normalized point.
            ECPoint p = normalize();
            FieldElement px = p.getXCoord(), py = p.getYCoord();
            FieldElement lhs = py.square();
            FieldElement rhs = px.square().add(curve.getA()).multiply(px).add(curve.getB());
            return lhs.equals(rhs);
        }
    }

    /**
     * Base of the points of curves over binary fields. In lambda-projective coordinates the
     * stored y is L, from which getYCoord recovers y.
     */
    public abstract static class FixedPoint extends ECPoint {

        protected FixedPoint(ECCurve curve, FieldElement x, FieldElement y) {
            super(curve, x, y);
        }

        protected FixedPoint(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs) {
            super(curve, x, y, zs);
        }

        @Override
        public FieldElement getYCoord() {
            // In lambda coordinates the stored y is L = x + y/x, so (L + x)x gives y back, divided
            // by Z when Z is not one. For x zero or infinity the stored value is returned as is.
            if (getCurveCoordinateSystem() == ECCurve.COORD_LAMBDA_PROJECTIVE) {
                FieldElement px = x, l = y;
                if (isInfinity() || px.isZero()) {
                    return l;
                }
                FieldElement py = l.add(px).multiply(px);
                FieldElement z = zs[0];
                if (!z.isOne()) {
                    py = py.divide(z);
                }
                return py;
            }
            return y;
        }

        @Override
        protected boolean getCompressionYTilde() {
            // A zero x always gives false. Otherwise the bit is the lowest bit of y/x, which in
            // lambda coordinates equals the lowest bit of L xor that of x.
            FieldElement px = getRawXCoord();
            if (px.isZero()) {
                return false;
            }
            FieldElement py = getRawYCoord();
            if (getCurveCoordinateSystem() == ECCurve.COORD_LAMBDA_PROJECTIVE) {
                return py.testBitZero() != px.testBitZero();
            }
            return py.divide(px).testBitZero();
        }

        @Override
        protected boolean satisfiesCurveEquation() {
            // Checks the binary-curve equation y^2 + xy = x^3 + ax^2 + b, evaluated as (y + x)y on
            // the left and (x + a)x^2 + b on the right.
            ECPoint p = normalize();
            FieldElement px = p.getXCoord(), py = p.getYCoord();
            FieldElement lhs = py.add(px).multiply(py);
            FieldElement rhs = px.add(curve.getA()).multiply(px.square()).add(curve.getB());
            return lhs.equals(rhs);
        }
    }

    /**
     * Affine point of an Fp curve given by explicit parameters.
     */
    public static class Fp extends PointBase {

        public Fp(ECCurve curve, FieldElement x, FieldElement y, boolean withCompression) {
            super(curve, x, y);
            // Both coordinates null means infinity; only one null is rejected.
            if ((x == null) != (y == null)) {
                throw new IllegalArgumentException("Exactly one of the field elements is null");
            }
            this.withCompression = withCompression;
        }

        @Override
        public ECPoint add(ECPoint b) {
            // Handles infinity operands first, and hands the same object to twice because the
            // chord formula would divide by zero.
            if (isInfinity()) {
                return b;
            }
            if (b.isInfinity()) {
                return this;
            }
            if (this == b) {
                return twice();
            }
            FieldElement x1 = x, y1 = y, x2 = b.getRawXCoord(), y2 = b.getRawYCoord();
            FieldElement dx = x2.subtract(x1), dy = y2.subtract(y1);
            // Equal x means either the same point, which doubles, or its negation, which sums to
            // infinity.
            if (dx.isZero()) {
                return dy.isZero() ? twice() : curve.getInfinity();
            }
            // The chord slope (y2 - y1)/(x2 - x1) gives x3 = slope^2 - x1 - x2 and y3 = slope(x1 -
            // x3) - y1.
            FieldElement gamma = dy.divide(dx);
            FieldElement x3 = gamma.square().subtract(x1).subtract(x2);
            FieldElement y3 = gamma.multiply(x1.subtract(x3)).subtract(y1);
            return new Fp(curve, x3, y3, withCompression);
        }

        @Override
        public ECPoint twice() {
            if (isInfinity()) {
                return this;
            }
            // A zero y has a vertical tangent, so doubling gives infinity.
            if (y.isZero()) {
                return curve.getInfinity();
            }
            FieldElement x1sq = x.square();
            // The tangent slope (3x^2 + a)/(2y), with 3x^2 and 2y formed by additions.
            FieldElement gamma = x1sq.add(x1sq).add(x1sq).add(curve.getA()).divide(y.add(y));
            FieldElement x3 = gamma.square().subtract(x.add(x));
            FieldElement y3 = gamma.multiply(x.subtract(x3)).subtract(y);
            return new Fp(curve, x3, y3, withCompression);
        }

        @Override
        public ECPoint negate() {
            // Over a prime field, -(x, y) = (x, -y).
            return isInfinity() ? this : new Fp(curve, x, y.negate(), withCompression);
        }
    }

    /**
     * Affine point of an F2m curve given by explicit parameters.
     */
    public static class F2m extends FixedPoint {

        public F2m(ECCurve curve, FieldElement x, FieldElement y, boolean withCompression) {
            super(curve, x, y);
            if ((x == null) != (y == null)) {
                throw new IllegalArgumentException("Exactly one of the field elements is null");
            }
            this.withCompression = withCompression;
        }

        @Override
        public ECPoint add(ECPoint b) {
            if (isInfinity()) {
                return b;
            }
            if (b.isInfinity()) {
                return this;
            }
            FieldElement x1 = x, y1 = y, x2 = b.getRawXCoord(), y2 = b.getRawYCoord();
            // In characteristic two, addition is also subtraction, so these sums are the
            // coordinate differences.
            FieldElement dx = x1.add(x2), dy = y1.add(y2);
            if (dx.isZero()) {
                return dy.isZero() ? twice() : curve.getInfinity();
            }
            // With slope l = (y1 + y2)/(x1 + x2): x3 = l^2 + l + x1 + x2 + a, and y3 = l(x1 + x3)
            // + x3 + y1.
            FieldElement l = dy.divide(dx);
            FieldElement x3 = l.square().add(l).add(dx).add(curve.getA());
            FieldElement y3 = l.multiply(x1.add(x3)).add(x3).add(y1);
            return new F2m(curve, x3, y3, withCompression);
        }

        @Override
        public ECPoint twice() {
            if (isInfinity()) {
                return this;
            }
            // A point with x zero is its own negative, so doubling it gives infinity.
            if (x.isZero()) {
                return curve.getInfinity();
            }
            // With l1 = x + y/x: x3 = l1^2 + l1 + a, and y3 = x^2 + x3(l1 + 1).
            FieldElement l1 = y.divide(x).add(x);
            FieldElement x3 = l1.square().add(l1).add(curve.getA());
            FieldElement y3 = x.square().add(x3.multiply(l1.addOne()));
            return new F2m(curve, x3, y3, withCompression);
        }

        @Override
        public ECPoint negate() {
            // Over a binary field, -(x, y) = (x, x + y).
            return isInfinity() ? this : new F2m(curve, x, x.add(y), withCompression);
        }
    }
}
