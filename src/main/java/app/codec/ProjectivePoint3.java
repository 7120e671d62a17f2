/*
 * Adds, doubles and negates elliptic curve points over a 384-bit prime field in Jacobian
 * coordinates, where (X, Y, Z) stands for the affine point (X/Z², Y/Z³). All arithmetic runs on
 * 12-int limb arrays through Prime384FieldOps. The add method handles infinity and identical
 * operands, then builds the general sum, returns infinity for opposite points, or falls back to
 * twice for equal ones. Both operations skip multiplications whenever a Z coordinate is one.
 */
package app.codec;

public final class ProjectivePoint3 extends ECPoint.PointBase {
    @Override // app.codec.ECPoint
    public final ECPoint twice() {
        if (isInfinity()) {
            return this;
        }
        ECCurve curve = getCurve();
        P384FieldElement t = (P384FieldElement) this.y;
        // A point with zero Y doubles to infinity.
        if (t.isZero()) {
            return curve.getInfinity();
        }
        P384FieldElement X1 = (P384FieldElement) this.x;
        P384FieldElement Z1 = (P384FieldElement) this.zs[0];
        int[] t1 = new int[12];
        int[] t2 = new int[12];
        int[] Y1Squared = new int[12];
        Prime384FieldOps.squareMod(t.limbs, Y1Squared);
        int[] T = new int[12];
        Prime384FieldOps.squareMod(Y1Squared, T);
        boolean Z1IsOne = Z1.isOne();
        // When Z1 is one, Z1² equals Z1, so its limbs are used directly and the squaring is
        // skipped.
        int[] Z1Squared = Z1.limbs;
        if (!Z1IsOne) {
            Z1Squared = t2;
            Prime384FieldOps.squareMod(Z1.limbs, Z1Squared);
        }
        // t2 becomes M: addThreeInto sums three copies of the product, and addWordReduce folds the
        // carry word back into the field.
        Prime384FieldOps.subMod(X1.limbs, Z1Squared, t1);
        Prime384FieldOps.addMod(X1.limbs, Z1Squared, t2);
        Prime384FieldOps.multiplyMod(t2, t1, t2);
        Prime384FieldOps.addWordReduce(IntArrayMath.addThreeInto(12, t2, t2, t2), t2);
        // S = 4·X1·Y1² overwrites the Y1² buffer, and t1 takes 8·Y1⁴ from T through a three-bit
        // shift.
        Prime384FieldOps.multiplyMod(Y1Squared, X1.limbs, Y1Squared);
        Prime384FieldOps.addWordReduce(IntArrayMath.shiftLeftTwo(12, Y1Squared, 0), Y1Squared);
        Prime384FieldOps.addWordReduce(IntArrayMath.shiftLeftThree(12, T, 0, t1), t1);
        P384FieldElement X3 = new P384FieldElement(T);
        // X3 = M² − 2S, computed as two subtractions of S.
        Prime384FieldOps.squareMod(t2, X3.limbs);
        Prime384FieldOps.subMod(X3.limbs, Y1Squared, X3.limbs);
        Prime384FieldOps.subMod(X3.limbs, Y1Squared, X3.limbs);
        P384FieldElement Y3 = new P384FieldElement(Y1Squared);
        // Y3 = M(S − X3) − 8·Y1⁴.
        Prime384FieldOps.subMod(Y1Squared, X3.limbs, Y3.limbs);
        Prime384FieldOps.multiplyMod(Y3.limbs, t2, Y3.limbs);
        Prime384FieldOps.subMod(Y3.limbs, t1, Y3.limbs);
        P384FieldElement Z3 = new P384FieldElement(t2);
        // Z3 = 2·Y1·Z1, skipping the multiply when Z1 is one.
        Prime384FieldOps.doubleMod(t.limbs, Z3.limbs);
        if (!Z1IsOne) {
            Prime384FieldOps.multiplyMod(Z3.limbs, Z1.limbs, Z3.limbs);
        }
        FieldElement[] fieldElementArr = {Z3};
        return new ProjectivePoint3(curve, X3, Y3, fieldElementArr, this.withCompression);
    }

    @Override // app.codec.ECPoint
    public final ECPoint negate() {
        if (isInfinity()) {
            return this;
        }
        // Only Y changes sign, since (X, −Y, Z) is the negative of (X, Y, Z) in Jacobian form.
        return new ProjectivePoint3(this.curve, this.x, this.y.negate(), this.zs, this.withCompression);
    }

    @Override // app.codec.ECPoint
    public final ECPoint add(ECPoint b) {
        if (isInfinity()) {
            return b;
        }
        if (b.isInfinity()) {
            return this;
        }
        // This is an identity check only; equal but distinct points reach the branch where H and R
        // are both zero and are doubled there. The coordinates of b are cast to P384FieldElement,
        // so b must lie on this field.
        if (this == b) {
            return twice();
        }
        ECCurve curve = getCurve();
        P384FieldElement X1 = (P384FieldElement) this.x;
        P384FieldElement Y1 = (P384FieldElement) this.y;
        P384FieldElement X2 = (P384FieldElement) b.getRawXCoord();
        P384FieldElement Y2 = (P384FieldElement) b.getRawYCoord();
        P384FieldElement Z1 = (P384FieldElement) this.zs[0];
        P384FieldElement Z2 = (P384FieldElement) b.getZCoord(0);
        // t1 and t2 hold 24 ints so they can carry double-width products before reduction.
        int[] t1 = new int[24];
        int[] t2 = new int[24];
        int[] T = new int[12];
        int[] Y1Squared = new int[12];
        boolean Z1IsOne = Z1.isOne();
        // U2 = X2·Z1² and S2 = Y2·Z1³ are formed only when Z1 is not one; otherwise X2 and Y2
        // serve unchanged.
        int[] X2Z1Squared = X2.limbs;
        int[] Y2Z1Cubed = Y2.limbs;
        if (!Z1IsOne) {
            Prime384FieldOps.squareMod(Z1.limbs, T);
            Prime384FieldOps.multiplyMod(T, X2.limbs, t2);
            X2Z1Squared = t2;
            Prime384FieldOps.multiplyMod(T, Z1.limbs, T);
            Prime384FieldOps.multiplyMod(T, Y2.limbs, T);
            Y2Z1Cubed = T;
        }
        boolean Z2IsOne = Z2.isOne();
        // Likewise, U1 = X1·Z2² and S1 = Y1·Z2³.
        int[] X1Z2Squared = X1.limbs;
        int[] Y1Z2Cubed = Y1.limbs;
        if (!Z2IsOne) {
            Prime384FieldOps.squareMod(Z2.limbs, Y1Squared);
            int[] X1Z2Squared2 = t1;
            Prime384FieldOps.multiplyMod(Y1Squared, X1.limbs, X1Z2Squared2);
            X1Z2Squared = X1Z2Squared2;
            Prime384FieldOps.multiplyMod(Y1Squared, Z2.limbs, Y1Squared);
            Prime384FieldOps.multiplyMod(Y1Squared, Y1.limbs, Y1Squared);
            Y1Z2Cubed = Y1Squared;
        }
        int[] X1Z2Squared3 = new int[12];
        // H = U1 − U2 and R = S1 − S2 select the case: a nonzero H gives the general sum, zero H
        // with nonzero R means opposite points, and both zero means the same point.
        Prime384FieldOps.subMod(X1Z2Squared, X2Z1Squared, X1Z2Squared3);
        int[] Y1Z2Cubed2 = new int[12];
        Prime384FieldOps.subMod(Y1Z2Cubed, Y2Z1Cubed, Y1Z2Cubed2);
        if (!IntArrayMath.isZero(12, X1Z2Squared3)) {
            // With G = H³ and V = U1·H², G is negated, t1 receives the wide product −S1·G, and G's
            // buffer is replaced by 2V − G.
            Prime384FieldOps.squareMod(X1Z2Squared3, T);
            int[] HCubed = new int[12];
            Prime384FieldOps.multiplyMod(T, X1Z2Squared3, HCubed);
            Prime384FieldOps.multiplyMod(T, X1Z2Squared, T);
            Prime384FieldOps.negateMod(HCubed, HCubed);
            IntArrayOps.mul(Y1Z2Cubed, HCubed, t1);
            Prime384FieldOps.addWordReduce(IntArrayMath.addThreeInto(12, T, T, HCubed), HCubed);
            P384FieldElement X3 = new P384FieldElement(Y1Squared);
            // X3 = R² − (2V − G).
            Prime384FieldOps.squareMod(Y1Z2Cubed2, X3.limbs);
            Prime384FieldOps.subMod(X3.limbs, HCubed, X3.limbs);
            P384FieldElement Y3 = new P384FieldElement(HCubed);
            // Y3 = R(V − X3) − S1·G, summed at double width and reduced once.
            Prime384FieldOps.subMod(T, X3.limbs, Y3.limbs);
            IntArrayOps.mul(Y3.limbs, Y1Z2Cubed2, t2);
            Prime384FieldOps.addWideMod(t1, t2, t1);
            Prime384FieldOps.reduceWide(t1, Y3.limbs);
            // Z3 = H·Z1·Z2, with each factor skipped when it is one.
            P384FieldElement Z3 = new P384FieldElement(X1Z2Squared3);
            if (!Z1IsOne) {
                Prime384FieldOps.multiplyMod(Z3.limbs, Z1.limbs, Z3.limbs);
            }
            if (!Z2IsOne) {
                Prime384FieldOps.multiplyMod(Z3.limbs, Z2.limbs, Z3.limbs);
            }
            FieldElement[] fieldElementArr = {Z3};
            return new ProjectivePoint3(curve, X3, Y3, fieldElementArr, this.withCompression);
        } else if (!IntArrayMath.isZero(12, Y1Z2Cubed2)) {
            // Same x but different y means P + (−P), which is infinity.
            return curve.getInfinity();
        } else {
            return twice();
        }
    }

    public ProjectivePoint3(ECCurve curve) {
        this(curve, null, null, false);
    }

    /**
     * x and y must both be null, which gives the point at infinity, or both be set.
     */
    public ProjectivePoint3(ECCurve curve, FieldElement x, FieldElement y, boolean withCompression) {
        super(curve, x, y);
        if ((x == null) != (y == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
        this.withCompression = withCompression;
    }

    /**
     * Used by the arithmetic to carry the Z coordinate array along with x and y.
     */
    private ProjectivePoint3(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean withCompression) {
        super(curve, x, y, zs);
        this.withCompression = withCompression;
    }
}
