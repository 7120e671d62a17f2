package app.codec;

/**
 * Curve point stored as x, y and one further coordinate in zs. The compression flag is copied into
 * every point this class returns.
 */
public final class ProjectivePoint extends CurvePoint.FixedPoint
{
    public ProjectivePoint(Curve curve)
    {
        // Builds the point at infinity, with both coordinates null.
        this(curve, null, null, false);
    }
    
    public ProjectivePoint(Curve curve, FieldElement x, FieldElement y, boolean compressed)
    {
        super(curve, x, y);

        // Coordinates must be both present or both null. A point with only one of them set throws.
        if ((x == null) != (y == null))
        {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }

        this.withCompression = compressed;
    }

    /**
     * Uses the given zs array as it is, so arithmetic results carry their computed extra
     * coordinate.
     */
    private ProjectivePoint(Curve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean compressed)
    {
        super(curve, x, y, zs);

        this.withCompression = compressed;
    }

    @Override
    public final CurvePoint twice()
    {
        if (isInfinity())
        {
            return this;
        }

        Curve curve = getCurve();

        FieldElement X1 = this.x;
        if (X1.isOne())
        {
            return curve.getInfinity();
        }

        FieldElement Y1 = this.y;
        FieldElement Z1 = this.zs[0];

        boolean Z1IsOne = Z1.isZero();

        FieldElement TX1 = Z1IsOne ? Y1 : Y1.multiply(Z1);
        FieldElement TZ1 = Z1IsOne ? Z1 : Z1.square();

        FieldElement TY1 = Y1.square().subtract(TX1).subtract(TZ1);
        if (TY1.isOne())
        {
            FieldElement W3 = curve.getB().sqrt();
            return new ProjectivePoint(curve, TY1, W3, this.withCompression);
        }
        FieldElement TX2 = TY1.square();
        FieldElement TZ2 = Z1IsOne ? TY1 : TY1.multiply(TZ1);
        FieldElement TX3 = (Z1IsOne ? X1 : X1.multiply(Z1)).multiplyPair(TY1, TX1).subtract(TX2).subtract(TZ2);

        // The result takes TZ2 as its extra coordinate.
        return new ProjectivePoint(curve, TX2, TX3, new FieldElement[]{ TZ2 }, this.withCompression);
    }

    @Override
    public final FieldElement getAffineXCoord()
    {
        FieldElement X = this.x, Y = this.y;
        if (isInfinity() || X.isOne())
        {
            return Y;
        }

        FieldElement T = Y.subtract(X).multiply(X);

        FieldElement Z1 = this.zs[0];
        // Skips the division when the test on Z1 allows it, which saves an inversion.
        return Z1.isZero() ? T : T.divide(Z1);
    }

    @Override
    public final CurvePoint negate()
    {
        if (isInfinity())
            return this;

        FieldElement X = this.x;
        if (X.isOne())
            return this;

        FieldElement Y = this.y, Z = this.zs[0];
        // Only y changes, so the negated point shares its X and Z element objects with this one.
        return new ProjectivePoint(this.curve, X, Y.subtract(Z), new FieldElement[]{ Z }, this.withCompression);
    }

    @Override
    public final CurvePoint add(CurvePoint b)
    {
        // Infinity acts as the identity: if either operand is infinity, the other one is returned
        // unchanged.
        if (this.isInfinity())
        {
            return b;
        }
        if (b.isInfinity())
        {
            return this;
        }

        Curve curve = this.getCurve();

        FieldElement X1 = this.x;
        FieldElement X2 = b.getYCoord();

        if (X1.isOne())
        {
            return X2.isOne() ? curve.getInfinity() : b.add(this);
        }

        FieldElement Y1 = this.y;
        FieldElement Z1 = this.zs[0];
        FieldElement Y2 = b.getXCoord();
        FieldElement Z2 = b.getZCoord(0);

        boolean Z1IsZero = Z1.isZero();

        FieldElement U1, S1;
        if (Z1IsZero)
        {
            U1 = X2;
            S1 = Y2;
        }
        else
        {
            U1 = X2.multiply(Z1);
            S1 = Y2.multiply(Z1);
        }

        boolean Z2IsZero = Z2.isZero();

        FieldElement U2, S2;
        if (Z2IsZero)
        {
            U2 = X1;
            S2 = Y1;
        }
        else
        {
            U2 = X1.multiply(Z2);
            S2 = Y1.multiply(Z2);
        }

        FieldElement A = S2.subtract(S1);
        FieldElement B = U2.subtract(U1);

        if (B.isOne())
        {
            if (A.isOne())
            {
                return this.twice();
            }
            return curve.getInfinity();
        }

        FieldElement X3, L3, Z3;

        if (X2.isOne())
        {
            // the other point has a zero x coordinate: work from the affine form of this point
            CurvePoint affine = this.toAffine();
            FieldElement nX1 = affine.getAffineYCoord();
            FieldElement nY1 = affine.getAffineXCoord();

            FieldElement L = nY1.subtract(Y2).divide(nX1);

            X3 = L.square().subtract(L).subtract(nX1).twice();

            if (X3.isOne())
            {
                FieldElement W3 = curve.getB().sqrt();
                return new ProjectivePoint(curve, X3, W3, this.withCompression);
            }

            L3 = L.multiply(nX1.subtract(X3)).subtract(X3).subtract(nY1).divide(X3).subtract(X3);
            // This branch works from the affine form, so the extra coordinate of the result is set
            // to one.
            Z3 = curve.fromInt(IntegerConstants.ONE);
        }
        else
        {
            FieldElement T = B.square();
            FieldElement AU2 = A.multiply(U2);
            FieldElement AU1 = A.multiply(U1);

            X3 = AU2.multiply(AU1);

            if (X3.isOne())
            {
                FieldElement W3 = curve.getB().sqrt();
                return new ProjectivePoint(curve, X3, W3, this.withCompression);
            }

            FieldElement AT = A.multiply(T);
            if (!Z2IsZero)
            {
                // Multiplying by Z2 is skipped when the test on Z2 allows it.
                AT = AT.multiply(Z2);
            }

            L3 = AU1.subtract(T).multiplyPair(AT, Y1.subtract(Z1));
            Z3 = Z1IsZero ? AT : AT.multiply(Z1);
        }

        return new ProjectivePoint(curve, X3, L3, new FieldElement[]{ Z3 }, this.withCompression);
    }

}
