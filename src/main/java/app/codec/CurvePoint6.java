/*
 * Represents a point on a curve over a 224-bit prime field in Jacobian-style coordinates (x, y and
 * one z in zs[0]). It implements doubling, addition and negation with Nat224 arithmetic on 7-word
 * limb arrays. twice and add read the raw coordinates and skip multiplications wherever a z equals
 * one. Each result is a new point that carries the compression flag forward. add falls back to
 * twice when both inputs describe the same point, and returns the curve's infinity when they are
 * negatives of each other.
 */
package app.codec;

public final class CurvePoint6 extends ECPoint.PointBase {

    public CurvePoint6(ECCurve curve) {
        this(curve, null, null, false);
    }

    public CurvePoint6(ECCurve curve, FieldElement x, FieldElement y, boolean compressed) {
        super(curve, x, y);
        // Both coordinates must be null together or set together; a mix is rejected before the
        // flag is stored.
        if (x == null != (y == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
        this.withCompression = compressed;
    }

    /**
     * Used by the arithmetic to attach the z coordinates it computed.
     */
    private CurvePoint6(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean compressed) {
        super(curve, x, y, zs);
        this.withCompression = compressed;
    }

    @Override
    public final ECPoint twice() {
        if (isInfinity()) {
            return this;
        }

        ECCurve curve = getCurve();

        Field224Element Y = (Field224Element) y;
        // A zero y doubles to infinity, since the tangent there is vertical.
        if (Y.isZero()) {
            return curve.getInfinity();
        }

        Field224Element X = (Field224Element) x;
        Field224Element Z = (Field224Element) zs[0];

        int[] t1 = new int[7];
        int[] t2 = new int[7];
        int[] Y2 = new int[7];
        Nat224.square(Y.limbs, Y2);
        int[] Y4 = new int[7];
        Nat224.square(Y2, Y4);

        // When z is one, z^2 is z's own limbs and the final multiplication by z is skipped.
        boolean zIsOne = Z.isOne();
        int[] Z2 = Z.limbs;
        if (!zIsOne) {
            Nat224.square(Z.limbs, t2);
            Z2 = t2;
        }

        if (curve.getA().isZero()) {
            // a = 0 (secp224k1): the slope term is 3x^2.
            Nat224.square(X.limbs, t2);
        } else {
            // Computes (x - z^2)(x + z^2), so after the tripling below t2 holds M = 3(x^2 - z^4).
            Nat224.subtract(X.limbs, Z2, t1);
            Nat224.add(X.limbs, Z2, t2);
            Nat224.multiply(t2, t1, t2);
        }
        // the carry word of the tripled value is folded back in
        Nat224.reduce32(IntArrayOps.addBothTo(t2, t2, t2), t2);

        // Y2 becomes S = 4·x·y^2: the product is shifted left by two bits and the overflow word is
        // reduced back into 7 words.
        Nat224.multiply(Y2, X.limbs, Y2);
        Nat224.reduce32(IntArrayMath.shiftLeftTwo(7, Y2, 0), Y2);

        // t1 becomes 8·y^4, with the carry of the three-bit shift reduced the same way.
        Nat224.reduce32(IntArrayMath.shiftLeftThree(7, Y4, 0, t1), t1);

        // x' = M^2 - 2S.
        Field224Element zzX = new Field224Element(Y4);
        Nat224.square(t2, zzX.limbs);
        Nat224.subtract(zzX.limbs, Y2, zzX.limbs);
        Nat224.subtract(zzX.limbs, Y2, zzX.limbs);

        Field224Element zzY = new Field224Element(Y2);
        // y' = M(S - x') - 8y^4, which needs M in t2 still intact here.
        Nat224.subtract(Y2, zzX.limbs, zzY.limbs);
        Nat224.multiply(zzY.limbs, t2, zzY.limbs);
        Nat224.subtract(zzY.limbs, t1, zzY.limbs);

        // z' = 2·y·z.
        Field224Element zzZ = new Field224Element(t2);
        Nat224.twice(Y.limbs, zzZ.limbs);
        if (!zIsOne) {
            Nat224.multiply(zzZ.limbs, Z.limbs, zzZ.limbs);
        }

        return new CurvePoint6(curve, zzX, zzY, new FieldElement[]{zzZ}, this.withCompression);
    }

    @Override
    public final ECPoint negate() {
        if (isInfinity()) {
            return this;
        }

        // only the y coordinate is negated
        return new CurvePoint6(curve, x, y.negate(), zs, withCompression);
    }
    @Override
    public final ECPoint add(ECPoint o) {
        if (this.isInfinity()) {
            return o;
        }
        if (o.isInfinity()) {
            return this;
        }
        // This is reference equality only; equal points held in separate objects reach twice
        // through the zero-difference check below.
        if (this == o) {
            return twice();
        }

        ECCurve curve = getCurve();

        Field224Element X1 = (Field224Element) x;
        Field224Element Y1 = (Field224Element) y;
        Field224Element X2 = (Field224Element) o.getRawXCoord();
        Field224Element Y2 = (Field224Element) o.getRawYCoord();

        Field224Element Z1 = (Field224Element) zs[0];
        Field224Element Z2 = (Field224Element) o.getZCoord(0);

        int d_limbs[] = new int[14];

        int[] tt2 = new int[7];
        int[] tt3 = new int[7];
        int[] tt4 = new int[7];

        boolean z1IsOne = Z1.isOne();
        int[] tt2s, tt3s;
        // With z1 = 1, x2·z1^2 and y2·z1^3 are just x2 and y2.
        if (z1IsOne) {
            tt2s = X2.limbs;
            tt3s = Y2.limbs;
        } else {
            // Otherwise tt2 = x2·z1^2 and tt3 = y2·z1^3, built from z1^2 and then z1^3.
            Nat224.square(Z1.limbs, tt3);
            Nat224.multiply(tt3, X2.limbs, tt2);
            Nat224.multiply(tt3, Z1.limbs, tt3);
            Nat224.multiply(tt3, Y2.limbs, tt3);
            tt2s = tt2;
            tt3s = tt3;
        }

        boolean z2IsOne = Z2.isOne();
        int[] tt6s, tt7s;
        if (z2IsOne) {
            tt6s = X1.limbs;
            tt7s = Y1.limbs;
        } else {
            Nat224.square(Z2.limbs, tt4);
            // x1·z2^2 sits in the low words of d_limbs, which the full-width product further down
            // overwrites, so it must be read before that.
            Nat224.multiply(tt4, X1.limbs, d_limbs);
            Nat224.multiply(tt4, Z2.limbs, tt4);
            Nat224.multiply(tt4, Y1.limbs, tt4);
            tt6s = d_limbs;
            tt7s = tt4;
        }

        int[] U1 = new int[7];
        // U1 = x1·z2^2 - x2·z1^2, and U2 (written over tt2 once its x term is consumed) = y1·z2^3
        // - y2·z1^3.
        Nat224.subtract(tt6s, tt2s, U1);

        int[] U2 = tt2;
        Nat224.subtract(tt7s, tt3s, U2);

        // U1 = 0 with U2 = 0 means the same point, so it is doubled; U1 = 0 alone means opposite
        // points, whose sum is infinity.
        if (IntArrayOps.isZero(U1)) {
            if (IntArrayOps.isZero(U2)) {
                return twice();
            }
            return curve.getInfinity();
        }

        int[] t1 = tt3;
        // t1 = U1^2; then A = -U1^3 and t1 = V = U1^2·x1·z2^2.
        Nat224.square(U1, t1);

        int[] A = new int[7];
        Nat224.multiply(t1, U1, A);
        Nat224.multiply(t1, tt6s, t1);
        Nat224.negate(A, A);

        // full-width product into the 14-word buffer
        IntArrayOps.mul(tt7s, A, d_limbs);
        // A becomes 2V - U1^3, with the carry folded in, while d_limbs keeps y1·z2^3·(-U1^3)
        // unreduced.
        Nat224.reduce32(IntArrayOps.addBothTo(t1, t1, A), A);

        Field224Element U3X = new Field224Element(tt4);
        // x3 = U2^2 - (2V - U1^3).
        Nat224.square(U2, U3X.limbs);
        Nat224.subtract(U3X.limbs, A, U3X.limbs);

        Field224Element BY = new Field224Element(A);
        Nat224.subtract(t1, U3X.limbs, BY.limbs);
        // y3 = (V - x3)·U2 plus the stored y1·z2^3·(-U1^3), accumulated at full width and reduced
        // once.
        Nat224.multiplyAddToExt(BY.limbs, U2, d_limbs);
        Nat224.reduce(d_limbs, BY.limbs);

        // z3 = U1·z1·z2, and each factor is skipped when that z is one.
        Field224Element X3VX = new Field224Element(U1);

        if (!z1IsOne) {
            Nat224.multiply(X3VX.limbs, Z1.limbs, X3VX.limbs);
        }

        if (!z2IsOne) {
            Nat224.multiply(X3VX.limbs, Z2.limbs, X3VX.limbs);
        }

        FieldElement[] yrList = new FieldElement[]{X3VX};

        return new CurvePoint6(curve, U3X, BY, yrList, this.withCompression);
    }
}
