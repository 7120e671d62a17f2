/*
 * Represents a curve point in projective form, with each coordinate held as an 8-limb int array,
 * and implements doubling, negation and addition. Each operation casts the coordinates to
 * P256FieldElement and runs a fixed sequence of FieldElement2 and FieldOps limb routines over
 * scratch arrays. It then wraps those same arrays as the result's coordinates, so the order of the
 * steps decides which buffers are still free to overwrite. Infinity short-circuits all three
 * operations, and every new point keeps the receiver's compression flag.
 */
package app.codec;

/** Point in Jacobian projective coordinates (X, Y, Z). */
public final class ProjectivePoint2 extends ECPoint.PointBase
{
    public ProjectivePoint2(ECCurve curve)
    {
        this(curve, null, null, false);
    }

    public ProjectivePoint2(ECCurve curve, FieldElement x, FieldElement y, boolean normalized)
    {
        super(curve, x, y);

        // The one-argument constructor passes null for both coordinates, which this check allows;
        // a point with exactly one null coordinate is rejected.
        if ((x == null) != (y == null))
            throw new IllegalArgumentException("Exactly one of the field elements is null");

        this.withCompression = normalized;
    }

    /**
     * Used by the arithmetic to build results directly from a Z-coordinate array.
     */
    private ProjectivePoint2(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean normalized)
    {
        super(curve, x, y, zs);

        this.withCompression = normalized;
    }

    @Override
    public final ECPoint twice()
    {
        if (isInfinity())
            return this;

        ECCurve curve = getCurve();

        P256FieldElement Y1 = (P256FieldElement)this.y;
        // A zero Y gives a vertical tangent, so the double is the point at infinity.
        if (Y1.isZero())
            return curve.getInfinity();

        P256FieldElement X1 = (P256FieldElement)this.x, Z1 = (P256FieldElement)this.zs[0];

        int[] t1 = new int[8];
        int[] t2 = new int[8];
        int[] Y1Squared = new int[8];
        // Y1Squared holds Y1², and T then holds Y1⁴.
        FieldElement2.square(Y1.limbs, Y1Squared);
        int[] T = new int[8];
        FieldElement2.square(Y1Squared, T);
        boolean Z1IsOne = Z1.isZero();

        int[] Z1Squared = Z1.limbs;
        if (!Z1IsOne)
        {
            Z1Squared = t2;
            FieldElement2.square(Z1.limbs, Z1Squared);
        }

        // These steps build the doubling slope term from (X1 − Z1²)(X1 + Z1²) and keep it in t2.
        FieldElement2.subtract(X1.limbs, Z1Squared, t1);

        FieldElement2.add(X1.limbs, Z1Squared, t2);
        FieldElement2.multiplyReduced(t2, t1, t2);

        FieldElement2.addWord(FieldOps.addBothTo(t2, t2, t2), t2);

        // Y1Squared is turned into X1·Y1² shifted left two bits, i.e. 4·X1·Y1².
        FieldElement2.multiplyReduced(Y1Squared, X1.limbs, Y1Squared);
        FieldElement2.addWord(IntArrayMath.shiftLeftTwo(8, Y1Squared, 0), Y1Squared);

        // t1 receives Y1⁴ shifted left three bits, i.e. 8·Y1⁴, which frees T for reuse.
        FieldElement2.addWord(IntArrayMath.shiftLeftThree(8, T, 0, t1), t1);

        // X3 takes over T's array, giving the slope squared minus twice 4·X1·Y1².
        P256FieldElement X3 = new P256FieldElement(T);

        FieldElement2.square(t2, X3.limbs);
        FieldElement2.subtract(X3.limbs, Y1Squared, X3.limbs);
        FieldElement2.subtract(X3.limbs, Y1Squared, X3.limbs);

        // Y3 reuses Y1Squared's array, and the subtraction writes back into its own input.
        P256FieldElement Y3 = new P256FieldElement(Y1Squared);
        FieldElement2.subtract(Y1Squared, X3.limbs, Y3.limbs);
        FieldElement2.multiplyReduced(Y3.limbs, t2, Y3.limbs);
        FieldElement2.subtract(Y3.limbs, t1, Y3.limbs);

        // Z3 overwrites t2, which still holds the slope term, so this step must come after Y3 has
        // used it; Z3 = 2·Y1, times Z1 when that factor applies.
        P256FieldElement Z3 = new P256FieldElement(t2);
        FieldElement2.twice(Y1.limbs, Z3.limbs);
        if (!Z1IsOne)
        {
            FieldElement2.multiplyReduced(Z3.limbs, Z1.limbs, Z3.limbs);
        }

        return new ProjectivePoint2(curve, X3, Y3, new FieldElement[]{Z3}, withCompression);
    }

    @Override
    public final ECPoint negate()
    {
        if (isInfinity())
            return this;

        // Only Y changes sign; X and the Z array are passed through to the new point.
        return new ProjectivePoint2(curve, x, y.negate(), zs, withCompression);
    }

    @Override
    public final ECPoint add(ECPoint b) {
        if (isInfinity())
            return b;
        if (b.isInfinity())
            return this;
        // The same object would make H and R zero below, so it goes straight to doubling.
        if (this == b)
            return twice();

        ECCurve curve = getCurve();

        P256FieldElement X1 = (P256FieldElement)this.x;
        P256FieldElement Y1 = (P256FieldElement)this.y;
        // The other point's coordinates must also be P256FieldElement, otherwise these casts throw
        // ClassCastException.
        P256FieldElement X2 = (P256FieldElement)b.getRawXCoord();
        P256FieldElement Y2 = (P256FieldElement)b.getRawYCoord();

        P256FieldElement Z1 = (P256FieldElement)zs[0];
        P256FieldElement Z2 = (P256FieldElement)b.getZCoord(0);

        // t1 has 16 limbs because it later holds the unreduced double-width product from
        // multiplyWide.
        int[] t1 = new int[16];
        int[] t2 = new int[8];
        int[] t3 = new int[8];
        int[] t4 = new int[8];

        boolean Z1IsOne = Z1.isZero();
        int[] U2;
        int[] S2;

        if (Z1IsOne)
        {
            U2 = X2.limbs;
            S2 = Y2.limbs;
        }
        else
        {
            // U2 = X2·Z1² lands in t2 and S2 = Y2·Z1³ in t3, putting the other point on this
            // point's Z.
            FieldElement2.square(Z1.limbs, t3);
            FieldElement2.multiplyReduced(t3, X2.limbs, t2);
            FieldElement2.multiplyReduced(t3, Z1.limbs, t3);
            FieldElement2.multiplyReduced(t3, Y2.limbs, t3);
            U2 = t2;
            S2 = t3;
        }

        boolean Z2IsOne = Z2.isZero();
        int[] U1;
        int[] S1;

        if (Z2IsOne)
        {
            U1 = X1.limbs;
            S1 = Y1.limbs;
        }
        else
        {
            // Likewise U1 = X1·Z2² in t1 and S1 = Y1·Z2³ in t4.
            FieldElement2.square(Z2.limbs, t4);
            FieldElement2.multiplyReduced(t4, X1.limbs, t1);
            FieldElement2.multiplyReduced(t4, Z2.limbs, t4);
            FieldElement2.multiplyReduced(t4, Y1.limbs, t4);
            U1 = t1;
            S1 = t4;
        }

        // H = U1 - U2, R = S1 - S2 (R kept in t2)
        int[] H = new int[8];
        FieldElement2.subtract(U1, U2, H);
        FieldElement2.subtract(S1, S2, t2);

        // Equal U values mean the same affine x: if R is also zero the points are equal and are
        // doubled, otherwise they are negatives and sum to infinity.
        if (FieldOps.isZero(H))
        {
            if (FieldOps.isZero(t2))
                return twice();

            return curve.getInfinity();
        }

        // t3 = H² and G = H³; t3 then becomes U1·H², and G is negated.
        FieldElement2.square(H, t3);
        int[] G = new int[8];
        FieldElement2.multiplyReduced(t3, H, G);
        FieldElement2.multiplyReduced(t3, U1, t3);
        FieldElement2.negate(G, G);
        // S1 times the negated H³ is kept wide in t1, so Y3 needs only one reduction later.
        FieldOps.multiplyWide(S1, G, t1);
        FieldElement2.addWord(FieldOps.addBothTo(t3, t3, G), G);

        // X3 reuses t4, which may be S1, so it must come after the multiplyWide above has consumed
        // S1.
        P256FieldElement X3 = new P256FieldElement(t4);
        FieldElement2.square(t2, X3.limbs);
        FieldElement2.subtract(X3.limbs, G, X3.limbs);

        P256FieldElement Y3 = new P256FieldElement(G);
        FieldElement2.subtract(t3, X3.limbs, Y3.limbs);
        // The product of (U1·H² − X3) and R is added into the wide t1 and then reduced once into
        // Y3.
        FieldElement2.multiplyAddWide(Y3.limbs, t2, t1);
        FieldElement2.reduceWide(t1, Y3.limbs);

        // Z3 reuses H's array and is scaled by Z1 and Z2 only where those branches were not
        // skipped.
        P256FieldElement Z3 = new P256FieldElement(H);
        if (!Z1IsOne)
        {
            FieldElement2.multiplyReduced(Z3.limbs, Z1.limbs, Z3.limbs);
        }

        if (!Z2IsOne)
        {
            FieldElement2.multiplyReduced(Z3.limbs, Z2.limbs, Z3.limbs);
        }

        FieldElement[] zs = new FieldElement[]{Z3};

        return new ProjectivePoint2(curve, X3, Y3, zs, withCompression);
    }
}
