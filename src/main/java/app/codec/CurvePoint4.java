package app.codec;

/**
 * Elliptic curve point with a single z coordinate.
 */
public final class CurvePoint4 extends ECPoint.FixedPoint {

    /**
     * Construct a point without coordinates.
     * @param curve the curve this point is on
     */
    public CurvePoint4(ECCurve curve) {
        // Both coordinates are null, which the checking constructor accepts.
        this(curve, null, null, false);
    }

    /**
     * Construct a point from its x and y coordinates.
     * @param curve the curve this point is on
     * @param xCoord the x coordinate, or null together with yCoord
     * @param yCoord the y coordinate, or null together with xCoord
     * @param withZ flag kept by the point
     */
    public CurvePoint4(ECCurve curve, FieldElement xCoord,
            FieldElement yCoord, boolean withZ) {
        super(curve, xCoord, yCoord);
        boolean a = xCoord == null;
        boolean b = yCoord == null;
        // x and y must be both null or both set.
        if (a != b) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
        this.withCompression = withZ;
    }

    /**
     * Construct a point with z coordinates.
     * @param curve the curve this point is on
     * @param xCoord the x coordinate
     * @param yCoord the y coordinate
     * @param zs the z coordinates
     * @param withZ flag kept by the point
     */
    private CurvePoint4(ECCurve curve, FieldElement xCoord,
            FieldElement yCoord, FieldElement[] zs, boolean withZ) {
        super(curve, xCoord, yCoord, zs);
        this.withCompression = withZ;
    }

    @Override
    public final ECPoint twice() {
        if (isInfinity()) {
            return this;
        }

        ECCurve curve = getCurve();
        FieldElement X1 = x;
        // A point with zero x normalizes to the curve's infinity.
        if (X1.isZero()) {
            return curve.getInfinity();
        }
        FieldElement Y1 = y;
        FieldElement Z1 = zs[0];
        // When Z is one, every multiplication by Z or Z squared is skipped, because it would
        // return the same element.
        boolean ZIsOne = Z1.isOne();
        FieldElement Y1Z1 = Y1;
        if (!ZIsOne) {
            Y1Z1 = Y1.multiply(Z1);
        }
        FieldElement Z1Squared = Z1;
        if (!ZIsOne) {
            Z1Squared = Z1.square();
        }

        FieldElement a = curve.getA();
        FieldElement aZ1Squared = a;
        if (!ZIsOne) {
            aZ1Squared = a.multiply(Z1Squared);
        }
        FieldElement T = Y1.square().add(Y1Z1).add(aZ1Squared);
        // A zero T gives a point with x zero and y one, built without z coordinates.
        if (T.isZero()) {
            return new CurvePoint4(curve, T,
                    curve.getB().sqrt(), withCompression);
        }
        FieldElement TSquared = T.square();
        FieldElement L2 = T;
        if (!ZIsOne) {
            L2 = T.multiply(Z1Squared);
        }
        FieldElement X1Z1 = X1;
        if (!ZIsOne) {
            X1Z1 = X1.multiply(Z1);
        }
        FieldElement L1 = X1Z1.squarePlusProduct(T, Y1Z1).add(TSquared).add(L2);
        return new CurvePoint4(curve, TSquared, L1,
                new FieldElement[] { L2 }, withCompression);
    }

    @Override
    public final FieldElement getYCoord() {
        FieldElement X = x, L = y;

        // For infinity or a zero x, the raw y is returned unchanged.
        if ((isInfinity()) || X.isZero()) {
            return L;
        }

        FieldElement L1 = L.add(X).multiply(X), Z = zs[0];
        if (!Z.isOne()) {
            return L1.divide(Z);
        }
        return L1;
    }

    @Override
    public final ECPoint negate() {
        if (isInfinity()) {
            return this;
        }

        // Infinity and points with zero x negate to themselves.
        FieldElement X = x;
        if (X.isZero()) {
            return this;
        }

        FieldElement Y = y, Z = zs[0];
        // Negation keeps x and Z and adds Z to y.
        return new CurvePoint4(curve, X, Y.add(Z),
                new FieldElement[] { Z }, withCompression);
    }

    @Override
    public final ECPoint add(ECPoint b) {
        if (isInfinity()) {
            return b;
        }
        if (b.isInfinity()) {
            return this;
        }

        ECCurve curve = getCurve();
        FieldElement X1 = x;
        FieldElement Y1 = y;

        FieldElement X2 = b.getRawXCoord(), Y2 = b.getRawYCoord();
        // When this point's x is zero, the work is handed to b. That cannot bounce back, because
        // b's x is non-zero on that path.
        if (X1.isZero()) {
            if (X2.isZero()) {
                return curve.getInfinity();
            }
            return b.add(this);
        }

        FieldElement Z1 = zs[0];
        FieldElement Z2 = b.getZCoord(0);

        boolean Z1IsOne = Z1.isOne();
        FieldElement U2 = Y2, V2 = X2;
        FieldElement U1Z2 = Y1, V1Z2 = X1;
        // Each side is scaled by the other point's Z so that both are compared over a common
        // factor. A Z of one skips the scaling.
        if (!Z1IsOne) {
            U2 = Y2.multiply(Z1);
            V2 = X2.multiply(Z1);
        }
        boolean Z2IsOne = Z2.isOne();
        if (!Z2IsOne) {
            U1Z2 = Y1.multiply(Z2);
            V1Z2 = X1.multiply(Z2);
        }
        FieldElement U = U1Z2.add(U2), zF;
        FieldElement V = V1Z2.add(V2);
        // Equal x and y after scaling returns twice() of this point. Equal x alone returns
        // infinity.
        if (V.isZero()) { // same x coordinate after scaling
            if (U.isZero()) {
                return twice();
            }
            return curve.getInfinity();
        }
        if (X2.isZero()) {
            ECPoint dMultiplicand = normalize();
            FieldElement DMultiplicandX = dMultiplicand.getXCoord();
            FieldElement DMultiplicandY = dMultiplicand.getYCoord();
            FieldElement M = DMultiplicandY.add(Y2)
                    .divide(DMultiplicandX);
            FieldElement M2 = M.square().add(M).add(DMultiplicandX).add(curve.getA());
            if (M2.isZero()) {
                return new CurvePoint4(curve, M2,
                        curve.getB().sqrt(), withCompression);
            }
            FieldElement M3 = M.multiply(DMultiplicandX.add(M2))
                    .add(M2).add(DMultiplicandY);
            M3 = M3.divide(M2).add(M2);
            // The result of this branch always carries a z of one.
            zF = curve.fromBigInteger(IntegerConstants.ONE);
            return new CurvePoint4(curve, M2, M3,
                    new FieldElement[] { zF }, withCompression);

        }

        FieldElement VSquared = V.square();
        FieldElement UV1Z2 = U.multiply(V1Z2);
        FieldElement UV2 = U.multiply(V2);

        FieldElement X3 = UV1Z2.multiply(UV2);

        // A zero x product gives the point with x zero and y one, built without z coordinates.
        if (X3.isZero()) {
            return new CurvePoint4(curve, X3, curve.getB().sqrt(), withCompression);
        }

        FieldElement UVSquared = U.multiply(VSquared);
        if (!Z2IsOne) {
            UVSquared = UVSquared.multiply(Z2);
        }
        FieldElement L = UV2.add(VSquared).squarePlusProduct(UVSquared, Y1.add(Z1));
        zF = UVSquared;
        // The result's z is U times V squared times Z2 times Z1, with factors equal to one
        // skipped.
        if (!Z1IsOne) {
            zF = zF.multiply(Z1);
        }
        return new CurvePoint4(curve, X3, L,
                new FieldElement[] { zF }, withCompression);
    }

}
