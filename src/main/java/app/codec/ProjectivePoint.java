/*
 * Point stored as X, the lambda value and a single Z. twice and add work directly on these
 * coordinates and return new points that keep the withCompression flag; add switches to an affine
 * formula when the other point has x zero. getYCoord turns the stored lambda back into a y value.
 */
package app.codec;

// Point in lambda-projective coordinates: yCoord holds the lambda value, not the affine y.
public final class ProjectivePoint extends ECPoint.FixedPoint {
    
    /**
     * Builds a point with both coordinates null.
     */
    public ProjectivePoint(final ECCurve curve) {
        this(curve, null, null, false);
    }
    
    @Override
    public final ECPoint twice() {
        if (this.isInfinity()) {
            return this;
        }
        final ECCurve curve = this.getCurve();
        final FieldElement x1 = this.x;
        // negate returns a point with x zero unchanged, so such a point is its own negative and
        // doubling it gives infinity.
        if (x1.isZero()) {
            return curve.getInfinity();
        }
        final FieldElement y1 = this.y;
        final FieldElement z1 = this.zs[0];
        final boolean z1IsOne = z1.isOne();
        final FieldElement y1z1 = z1IsOne ? y1 : y1.multiply(z1);
        final FieldElement z1Sq = z1IsOne ? z1 : z1.square();
        final FieldElement a = curve.getA();
        final FieldElement aZ1Sq = z1IsOne ? a : a.multiply(z1Sq);
        // t = L^2 + L*Z + a*Z^2. With Z equal to one this becomes L^2 + L + a, and the z1IsOne
        // shortcuts skip the multiplications by one.
        final FieldElement t = y1.square().add(y1z1).add(aZ1Sq);
        if (t.isZero()) {
            // A zero t makes X3 = t^2 zero, so the result is the x-zero point, whose y is set to
            // the square root of b.
            return new ProjectivePoint(curve, t, curve.getB().sqrt(), this.withCompression);
        }
        final FieldElement x3 = t.square();
        final FieldElement z3 = z1IsOne ? t : t.multiply(z1Sq);
        final FieldElement x1z1 = z1IsOne ? x1 : x1.multiply(z1);
        // Y3 = (X*Z)^2 + t*(L*Z) + X3 + Z3, where squarePlusProduct fuses the square and the
        // product.
        final FieldElement y3 = x1z1.squarePlusProduct(t, y1z1).add(x3).add(z3);
        return new ProjectivePoint(curve, x3, y3, new FieldElement[] { z3 }, this.withCompression);
    }
    
    @Override
    public final FieldElement getYCoord() {
        final FieldElement x = this.x;
        final FieldElement y = this.y;
        // At infinity or at x zero, the stored y is returned unchanged; the x-zero point built in
        // twice and add already holds the square root of b there.
        if (this.isInfinity() || x.isZero()) {
            return y;
        }
        // Computes (L + X) * X, then divides by Z unless Z is one.
        final FieldElement r = y.add(x).multiply(x);
        final FieldElement z = this.zs[0];
        if (!z.isOne()) {
            return r.divide(z);
        }
        return r;
    }
    
    @Override
    public final ECPoint negate() {
        if (this.isInfinity()) {
            return this;
        }
        final FieldElement x = this.x;
        if (x.isZero()) {
            return this;
        }
        final FieldElement y = this.y;
        final FieldElement z = this.zs[0];
        // Keeps X and Z and adds Z to the lambda value, giving (X, L + Z, Z).
        return new ProjectivePoint(this.curve, x, y.add(z), new FieldElement[] { z }, this.withCompression);
    }
    
    @Override
    public final ECPoint add(final ECPoint b) {
        if (this.isInfinity()) {
            return b;
        }
        if (b.isInfinity()) {
            return this;
        }
        final ECCurve curve = this.getCurve();
        FieldElement x1 = this.x;
        final FieldElement x2 = b.getRawXCoord();
        if (x1.isZero()) {
            if (x2.isZero()) {
                return curve.getInfinity();
            }
            // Swaps the operands so the x-zero point is always the argument, which the branch
            // below handles.
            return b.add(this);
        }
        final FieldElement y1 = this.y;
        final FieldElement z1 = this.zs[0];
        final FieldElement y2 = b.getRawYCoord();
        final FieldElement z2 = b.getZCoord(0);
        final boolean z1IsOne = z1.isOne();
        final FieldElement u2;
        final FieldElement s2;
        // Brings both points to a common denominator: U2 = X2*Z1 and S2 = L2*Z1 here, then X1*Z2
        // and S1 = L1*Z2 below, skipping multiplications by one.
        if (!z1IsOne) {
            u2 = x2.multiply(z1);
            s2 = y2.multiply(z1);
        }
        else {
            u2 = x2;
            s2 = y2;
        }
        final boolean z2IsOne = z2.isOne();
        final FieldElement s1;
        if (!z2IsOne) {
            x1 = x1.multiply(z2);
            s1 = y1.multiply(z2);
        }
        else {
            s1 = y1;
        }
        final FieldElement sSum = s1.add(s2);
        final FieldElement uSum = x1.add(u2);
        // Equal scaled x with equal lambda means the same point, so the code doubles it. Equal x
        // with a different lambda means the points are negatives, so the sum is infinity.
        if (uSum.isZero()) {
            if (sSum.isZero()) {
                return this.twice();
            }
            return curve.getInfinity();
        }
        final FieldElement x3;
        final FieldElement y3;
        final FieldElement z3;
        // Here b is the x-zero point and its stored y is plain, so this point is normalized and
        // the affine chord formula with slope (y + y2) / x is used; the result has Z equal to one.
        if (x2.isZero()) {
            final ECPoint normalize = this.normalize();
            final FieldElement x4 = normalize.getRawXCoord();
            final FieldElement y4 = normalize.getYCoord();
            final FieldElement l1 = y4.add(y2).divide(x4);
            x3 = l1.square().add(l1).add(x4).add(curve.getA());
            if (x3.isZero()) {
                return new ProjectivePoint(curve, x3, curve.getB().sqrt(), this.withCompression);
            }
            final FieldElement y5 = l1.multiply(x4.add(x3)).add(x3).add(y4);
            // Converts the affine y back to lambda form as y / x + x.
            y3 = y5.divide(x3).add(x3);
            z3 = curve.fromBigInteger(IntegerConstants.ONE);
        }
        else {
            final FieldElement uSumSq = uSum.square();
            final FieldElement au1 = sSum.multiply(x1);
            final FieldElement au2 = sSum.multiply(u2);
            // With S = S1 + S2, A = S*X1, B = S*U2, and X3 = A*B.
            x3 = au1.multiply(au2);
            if (x3.isZero()) {
                return new ProjectivePoint(curve, x3, curve.getB().sqrt(), this.withCompression);
            }
            FieldElement abz2 = sSum.multiply(uSumSq);
            if (!z2IsOne) {
                abz2 = abz2.multiply(z2);
            }
            y3 = au2.add(uSumSq).squarePlusProduct(abz2, y1.add(z1));
            z3 = !z1IsOne ? abz2.multiply(z1) : abz2;
        }
        return new ProjectivePoint(curve, x3, y3, new FieldElement[] { z3 }, this.withCompression);
    }
    
    public ProjectivePoint(final ECCurve curve, final FieldElement x, final FieldElement y, final boolean withCompression) {
        super(curve, x, y);
        if (x == null != (y == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
        this.withCompression = withCompression;
    }
    
    private ProjectivePoint(final ECCurve curve, final FieldElement x, final FieldElement y, final FieldElement[] zs, final boolean withCompression) {
        super(curve, x, y, zs);
        this.withCompression = withCompression;
    }
}
