/*
 * Point on a binary-field curve that stores an X, a value used as L in place of y, and one extra
 * coordinate Z in zs[0]. twice, add and negate combine X, L and Z without division, except where
 * an operand has X equal to zero. The point with X zero is its own negative, so several methods
 * check for it first, and getAffineYCoord turns L back into an ordinary y.
 */
package app.codec;

public final class F2mPoint extends ECPoint.FixedPoint {
    /**
     * Both coordinates null marks the point at infinity.
     */
    public F2mPoint(ECCurve curve) {
        this(curve, null, null, false);
    }

    @Override
    public final ECPoint twice() {
        if (isInfinity())
            return this;

        ECCurve curve = getCurve();

        FieldElement X1 = this.x;
        if (X1.isZero())
        {
            // A point with X == 0 is its own additive inverse
            return curve.getInfinity();
        }

        FieldElement Y1 = this.y, Z1 = this.zs[0];

        boolean Z1IsOne = Z1.isOne();
        FieldElement Z1Squared = Z1IsOne ? Z1 : Z1.square();
        // T = Y² + Y·Z, which reduces to Y² + Y when Z is one.
        FieldElement T = Z1IsOne ? Y1.square().add(Y1) : Y1.add(Z1).multiply(Y1);
        // A zero T gives a result with X zero, which is built with y set to the curve's b.
        if (T.isZero())
        {
            return new F2mPoint(curve, T, curve.getB(), withCompression);
        }

        FieldElement X3 = T.square();
        // With Z1 = 1 the result is Z3 = T and X3 = T², which skips the multiplication by Z².
        FieldElement Z3 = Z1IsOne ? T : T.multiply(Z1Squared);

        FieldElement L3 = Y1.add(X1).square();
        FieldElement Z1Fourth = Z1IsOne ? Z1 : Z1Squared.square();
        // Y3 = (L3 + T + Z²)·L3 + Z⁴ + X3 + Z3, where L3 = (Y + X)².
        FieldElement Y3 = L3.add(T).add(Z1Squared).multiply(L3).add(Z1Fourth).add(X3).add(Z3);

        return new F2mPoint(curve, X3, Y3, new FieldElement[]{ Z3 }, withCompression);
    }

    @Override
    public final FieldElement getAffineYCoord() {
        FieldElement X = this.x, Y = this.y;
        // The point at infinity and the X-zero point keep their stored y unchanged.
        if (isInfinity() || X.isZero())
        {
            return Y;
        }

        // The affine y is (Y + X)·X, divided by Z when Z is not one.
        FieldElement L = Y.add(X).multiply(X);
        FieldElement Z = zs[0];
        if (!Z.isOne())
        {
            // L = L / Z
            L = L.divide(Z);
        }

        return L;
    }

    @Override
    public final ECPoint negate() {
        if (isInfinity())
            return this;

        FieldElement X = this.x;
        if (X.isZero())
            return this;

        FieldElement Y = this.y;
        FieldElement Z = zs[0];

        // Negation only changes L to L + Z; X and Z are kept.
        return new F2mPoint(curve, X, Y.add(Z), new FieldElement[]{ Z }, withCompression);
    }

    @Override
    public final ECPoint add(ECPoint b) {
        if (isInfinity())
            return b;
        if (b.isInfinity())
            return this;

        ECCurve curve = getCurve();

        FieldElement Y1 = this.y;
        FieldElement Y2 = b.getRawYCoord();

        FieldElement X1 = this.x;
        FieldElement X2 = b.getRawXCoord();

        // When this point has X zero, the operands are swapped so that the X-zero case is handled
        // by the argument's branch. Two X-zero points sum to infinity.
        if (X1.isZero())
        {
            if (X2.isZero())
                return curve.getInfinity();

            return b.add(this);
        }

        FieldElement L1 = Y1, Z1 = zs[0];
        FieldElement L2 = Y2, Z2 = b.getZCoord(0);

        boolean Z1IsOne = Z1.isOne();
        // Multiplying each point by the other's Z gives U1, U2, S1 and S2 on a common Z, so the
        // two points can be compared without inversion.
        FieldElement U2 = X2, S2 = L2;
        if (!Z1IsOne)
        {
            U2 = U2.multiply(Z1);
            S2 = S2.multiply(Z1);
        }

        boolean Z2IsOne = Z2.isOne();
        FieldElement U1 = X1, S1 = L1;
        if (!Z2IsOne)
        {
            U1 = U1.multiply(Z2);
            S1 = S1.multiply(Z2);
        }

        FieldElement A = S1.add(S2);
        FieldElement B = U1.add(U2);

        // Equal scaled X means the points are either equal (A is also zero, so the point is
        // doubled) or negatives of each other (the sum is infinity).
        if (B.isZero())
        {
            if (A.isZero())
                return twice();

            return curve.getInfinity();
        }

        FieldElement X3, L3, Z3;
        // This branch returns an affine result, with Z3 set to one.
        if (X2.isZero())
        {
            // The other point has X == 0: add using this point's normalized coordinates
            ECPoint p = normalize();
            X2 = p.getAffineXCoord();
            Y2 = p.getAffineYCoord();

            FieldElement L = Y2.add(L2).divide(X2);

            X3 = L.square().add(L).add(X2);

            if (X3.isZero())
            {
                return new F2mPoint(curve, X3, curve.getB(), withCompression);
            }

            FieldElement Y3 = L.multiply(X2.add(X3)).add(X3).add(Y2);
            L3 = Y3.divide(X3).add(X3);
            Z3 = curve.fromBigInteger(IntegerConstants.ONE);
        }
        else
        {
            // In the general case X3 = A²·U1·U2 and Z3 = A·B²·Z2·Z1, where B now holds the squared
            // difference.
            B = B.square();

            FieldElement AU1 = A.multiply(U1);
            FieldElement AU2 = A.multiply(U2);

            X3 = AU1.multiply(AU2);

            if (X3.isZero())
            {
                return new F2mPoint(curve, X3, curve.getB(), withCompression);
            }

            FieldElement ABZ2 = A.multiply(B);
            if (!Z2IsOne)
            {
                ABZ2 = ABZ2.multiply(Z2);
            }

            // L3 = (A·U2 + B²)² + A·B²·Z2·(L1 + Z1), computed with squarePlusProduct.
            L3 = AU2.add(B).squarePlusProduct(ABZ2, L1.add(Z1));

            Z3 = ABZ2;
            if (!Z1IsOne)
            {
                Z3 = Z3.multiply(Z1);
            }
        }

        return new F2mPoint(curve, X3, L3, new FieldElement[]{ Z3 }, withCompression);
    }

    public F2mPoint(ECCurve curve, FieldElement x, FieldElement y, boolean withCompression) {
        super(curve, x, y);

        // Both null is allowed, as for the point at infinity; only a single null throws.
        if ((x == null) != (y == null))
            throw new IllegalArgumentException("Exactly one of the field elements is null");

        this.withCompression = withCompression;
    }

    /**
     * Used for results that carry a computed Z.
     */
    private F2mPoint(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean withCompression) {
        super(curve, x, y, zs);

        this.withCompression = withCompression;
    }
}
