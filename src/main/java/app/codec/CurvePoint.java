package app.codec;

/**
 * A point on an elliptic curve.
 */
public final class CurvePoint extends ECPoint.FixedPoint
{

    /**
     * Constructor for point at infinity
     */
    public CurvePoint(ECCurve curve)
    {
        this(curve, null, null, false);
    }

    /**
     * Both coordinates null means the point at infinity. Mixing null with non-null throws.
     */
    public CurvePoint(ECCurve curve, FieldElement x, FieldElement y, boolean withCompression)
    {
        super(curve, x, y);
        if (x == null != (y == null))
        {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }

        this.withCompression = withCompression;
    }

    private CurvePoint(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean withCompression)
    {
        super(curve, x, y, zs);

        this.withCompression = withCompression;
    }

    /**
     * Doubles this point.
     */
    @Override
    public final ECPoint twice()
    {
        if (isInfinity())
        {
            return this;
        }

        ECCurve curve = this.getCurve();

        FieldElement x1 = this.x;
        if (x1.isZero())
        {
            // A point with X == 0 is it's own additive inverse
            return curve.getInfinity();
        }

        FieldElement y1 = this.y, z1 = this.zs[0];
        // When Z is one, the multiplications by Z are skipped.
        boolean z1Read = z1.isOne();

        FieldElement T1 = z1Read ? y1 : y1.multiply(z1);
        FieldElement T2 = z1Read ? z1 : z1.square();

        FieldElement T3 = y1.square().add(T1).add(T2);
        // A zero T3 gives the point with x 0 and y the square root of b, with no Z array.
        if (T3.isZero())
        {
            return new CurvePoint(curve, T3, curve.getB().sqrt(), withCompression);
        }

        FieldElement X3 = T3.square();
        FieldElement Z3 = z1Read ? T3 : T3.multiply(T2);
        FieldElement Y3 = (z1Read ? x1 : x1.multiply(z1)).squarePlusProduct(T3, T1).add(X3).add(Z3);

        return new CurvePoint(curve, X3, Y3, new FieldElement[] {Z3}, withCompression);
    }

    /**
     * Returns the affine Y coordinate.
     */
    @Override
    public final FieldElement getAffineYCoord()
    {
        // The stored y is not the affine y. The affine y is (y + x) * x, divided by Z unless Z is
        // one.
        FieldElement u = this.x, v = this.y;
        if (this.isInfinity() || u.isZero())
        {
            return v;
        }

        // (y + x) * x
        FieldElement ret = v.add(u).multiply(u);

        FieldElement Z = this.zs[0];
        if (!Z.isOne())
        {
            ret = ret.divide(Z);
        }

        return ret;
    }

    /**
     * Returns the negation of this point.
     */
    @Override
    public final ECPoint negate()
    {
        if (this.isInfinity())
        {
            return this;
        }

        FieldElement x1 = this.x;
        if (x1.isZero())
        {
            // A point with X == 0 is it's own additive inverse
            return this;
        }

        FieldElement Z1 = this.zs[0];

        // Negation keeps x and Z and adds Z to y.
        return new CurvePoint(curve, x1, this.y.add(Z1), new FieldElement[] {Z1}, withCompression);
    }

    /**
     * Adds the given point to this one.
     */
    @Override
    public final ECPoint add(ECPoint b)
    {
        if (this.isInfinity())
        {
            return b;
        }

        if (b.isInfinity())
        {
            return this;
        }

        ECCurve curve = this.getCurve();

        FieldElement X1 = this.x, Y1 = this.y;
        FieldElement X2 = b.getRawXCoord();

        if (X1.isZero())
        {
            if (X2.isZero())
            {
                // Both of the points are the same "zero"
                return curve.getInfinity();
            }
            // Swaps operands so the X2-is-zero branch below handles this case.
            return b.add(this);
        }

        FieldElement Z1 = this.zs[0], Y2 = b.getRawYCoord(), Z2 = b.getZCoord(0);

        FieldElement U2;
        FieldElement T2;
        boolean Z1One = Z1.isOne();
        if (!Z1One)
        {
            U2 = X2.multiply(Z1);
            T2 = Y2.multiply(Z1);
        }
        else
        {
            U2 = X2;
            T2 = Y2;
        }

        FieldElement T1;
        boolean Z2One = Z2.isOne();
        if (!Z2One)
        {
            X1 = X1.multiply(Z2);
            T1 = Y1.multiply(Z2);
        }
        else
        {
            T1 = Y1;
        }

        FieldElement U1 = T1.add(T2);
        FieldElement U3 = X1.add(U2);
        // Equal x after scaling by Z: equal y-terms mean the same point, so double it, otherwise
        // the sum is infinity.
        if (U3.isZero())
        {
            // Check if Y's are equal
            if (U1.isZero())
            {
                return this.twice();
            }

            // Points are inverses
            return curve.getInfinity();
        }

        FieldElement V1;
        FieldElement A, B;
        // When b has x zero, this point is normalized and affine formulas are used. The result
        // then has Z set to one.
        if (X2.isZero())
        {
            ECPoint aff = this.normalize();

            // Use affine way
            FieldElement affX = aff.getAffineXCoord();
            FieldElement affY = aff.getAffineYCoord();
            FieldElement L = affY.add(Y2).divide(affX);
            A = L.square().add(L).add(affX).addOne();
            if (A.isZero())
            {
                return new CurvePoint(curve, A, curve.getB().sqrt(), withCompression);
            }

            B = L.multiply(affX.add(A)).add(A).add(affY).divide(A).add(A);

            V1 = curve.fromBigInteger(IntegerConstants.ONE);
        }
        else
        {
            FieldElement U3Squared = U3.square();

            FieldElement W1 = U1.multiply(X1);
            FieldElement W2 = U1.multiply(U2);
            A = W1.multiply(W2);

            // A zero x in the result is returned as the point with y the square root of b.
            if (A.isZero())
            {
                return new CurvePoint(curve, A, curve.getB().sqrt(), withCompression);
            }

            FieldElement W = U1.multiply(U3Squared);
            if (!Z2One)
            {
                W = W.multiply(Z2);
            }

            B = W2.add(U3Squared).squarePlusProduct(W, Y1.add(Z1));

            V1 = !Z1One ? W.multiply(Z1) : W;
        }

        return new CurvePoint(curve, A, B, new FieldElement[] {V1}, withCompression);
    }
}
