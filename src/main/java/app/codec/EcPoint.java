/*
 * Point arithmetic in Jacobian coordinates (x, y and one Z in zs) over the five-limb field of
 * Secp160Field. twice and add work on raw int arrays, reuse a few scratch arrays between steps,
 * and wrap the results in new FieldElement160 objects with a new Z. add hands equal points to
 * twice and opposite points to the curve's infinity.
 */
package app.codec;

public final class EcPoint
        extends ECPoint.PointBase {
    public EcPoint(ECCurve curve) {
        this(curve, null, null, false);
    }

    @Override
    public final ECPoint twice() {
        if (isInfinity()) {
            return this;
        }
        ECCurve curve = getCurve();
        FieldElement160 Y1 = (FieldElement160) y;
        // A zero Y means the tangent is vertical, so the double is infinity.
        if (Y1.isZero()) return curve.getInfinity();
        FieldElement160 X1 = (FieldElement160) x, Z1 = (FieldElement160) (zs[0]);
        int[] t1 = new int[5],
                t2 = new int[5],
                t3 = new int[5],
                t4 = new int[5];
        int[] Y1Squared = t3;
        Secp160Field.square(Y1.limbs, Y1Squared);
        int[] T = t4;
        Secp160Field.square(Y1Squared, T);
        boolean isZ1One = Z1.isOne();
        int[] Z1Squared = Z1.limbs;
        if (!isZ1One) {
            Z1Squared = t2;
            Secp160Field.square(Z1.limbs, Z1Squared);
        }
        // These steps build M = 3(X1 − Z1²)(X1 + Z1²) in t2, with reduce32 folding the carry left
        // by addBothTo.
        Secp160Field.subtract(X1.limbs, Z1Squared, t1);
        Secp160Field.add(X1.limbs, Z1Squared, t2);
        Secp160Field.multiply(t2, t1, t2);
        Secp160Field.reduce32(IntArrayOps.addBothTo(t2, t2, t2), t2);
        int[] S = t3;
        Secp160Field.multiply(Y1Squared, X1.limbs, S);
        Secp160Field.reduce32(IntArrayMath.shiftLeftTwo(5, S, 0), S);
        Secp160Field.reduce32(IntArrayMath.shiftLeftThree(5, T, 0, t1), t1);
        // X3 takes t4, whose Y1⁴ is no longer needed once t1 holds 8·Y1⁴; X3 = M² − 2S with S =
        // 4·X1·Y1².
        FieldElement160 X3 = new FieldElement160(t4);
        Secp160Field.square(t2, X3.limbs);
        int[] var_S = X3.limbs;
        Secp160Field.subtract(var_S, S, var_S);
        Secp160Field.subtract(var_S, S, var_S);
        // Y3 = (S − X3)·M − 8·Y1⁴, built in the array that held S.
        FieldElement160 Y3 = new FieldElement160(t3);
        Secp160Field.subtract(S, X3.limbs, Y3.limbs);
        Secp160Field.multiply(Y3.limbs, t2, Y3.limbs);
        int[] var_M = Y3.limbs;
        Secp160Field.subtract(var_M, t1, var_M);
        // Z3 = 2·Y1·Z1 goes into t2 only after M has been read for Y3, since writing it earlier
        // would overwrite M.
        FieldElement160 Z3 = new FieldElement160(t2);
        Secp160Field.twice(Y1.limbs, Z3.limbs);
        if (!isZ1One) {
            Secp160Field.multiply(Z3.limbs, Z1.limbs, Z3.limbs);
        }
        return new EcPoint(curve, X3, Y3, new FieldElement[]{Z3}, withCompression);
    }

    @Override
    public final ECPoint negate() {
        if (isInfinity()) {
            return this;
        }
        // Negation in Jacobian form flips only Y, so x and zs are passed on unchanged.
        return new EcPoint(curve, x, y.negate(), zs, withCompression);
    }

    @Override
    public final ECPoint add(ECPoint b) {
        if (isInfinity()) {
            return b;
        }
        if (b.isInfinity()) {
            return this;
        }
        // Adding a point to the same instance goes through twice() rather than the general
        // formula.
        if (this == b) {
            return twice();
        }
        ECCurve curve = getCurve();
        FieldElement160 X1 = (FieldElement160) x,
                Y1 = (FieldElement160) y,
                X2 = (FieldElement160) b.getRawXCoord(),
                Y2 = (FieldElement160) b.getRawYCoord(),
                Z1 = (FieldElement160) (zs[0]),
                Z2 = (FieldElement160) b.getZCoord(0);
        int[] tt1 = new int[10],
                t2 = new int[5],
                t3 = new int[5],
                t4 = new int[5];
        boolean Z1IsZero = Z1.isOne();
        int[] U2;
        int[] S2;
        // When Z1.isOne() is true, X2 and Y2 are used directly without being scaled by Z1.
        if (Z1IsZero) {
            U2 = X2.limbs;
            S2 = Y2.limbs;
        } else {
            // U2 = X2·Z1² and S2 = Y2·Z1³ put the second point on the first point's Z scale.
            S2 = t3;
            Secp160Field.square(Z1.limbs, S2);
            U2 = t2;
            Secp160Field.multiply(S2, X2.limbs, U2);
            Secp160Field.multiply(S2, Z1.limbs, S2);
            Secp160Field.multiply(S2, Y2.limbs, S2);
        }
        boolean Z2IsZero = Z2.isOne();
        int[] U1;
        int[] S1;
        if (Z2IsZero) {
            U1 = X1.limbs;
            S1 = Y1.limbs;
        } else {
            // U1 = X1·Z2² and S1 = Y1·Z2³; U1 lives in tt1, which has ten limbs because it later
            // holds a double-width product.
            S1 = t4;
            Secp160Field.square(Z2.limbs, S1);
            U1 = tt1;
            Secp160Field.multiply(S1, X1.limbs, U1);
            Secp160Field.multiply(S1, Z2.limbs, S1);
            Secp160Field.multiply(S1, Y1.limbs, S1);
        }
        int[] H = new int[5];
        Secp160Field.subtract(U1, U2, H);
        // R overwrites t2, which may hold U2, but U2 has already been read for H.
        int[] R = t2;
        Secp160Field.subtract(S1, S2, R);
        // H and R both zero means the points are equal, so doubling applies; H zero with R nonzero
        // means they are negatives, whose sum is infinity.
        if (IntArrayOps.isZero(H)) {
            if (IntArrayOps.isZero(R)) {
                return twice();
            }
            return curve.getInfinity();
        }
        int[] HSquared = t3;
        Secp160Field.square(H, HSquared);
        int[] rr = new int[5];
        int[] G = rr;
        Secp160Field.multiply(HSquared, H, G);
        // V = H²·U1 must be taken before the next step overwrites tt1, where U1 may live.
        Secp160Field.multiply(HSquared, U1, HSquared);
        Secp160Field.negate(G, G);
        // tt1 becomes the unreduced product S1·(−H³), which is added to later and reduced only
        // once.
        IntArrayOps.mul(S1, G, tt1);
        // G becomes 2V − H³, so X3 = R² − G.
        Secp160Field.reduce32(IntArrayOps.addBothTo(HSquared, HSquared, G), G);
        FieldElement160 X3 = new FieldElement160(t4);
        Secp160Field.square(R, X3.limbs);
        int[] var_X3 = X3.limbs;
        Secp160Field.subtract(var_X3, G, var_X3);
        FieldElement160 Y3 = new FieldElement160(G);
        Secp160Field.subtract(HSquared, X3.limbs, Y3.limbs);
        // Y3 = R·(V − X3) − S1·H³.
        Secp160Field.multiplyAddToExt(Y3.limbs, R, tt1);
        Secp160Field.reduce(tt1, Y3.limbs);
        // Z3 = H·Z1·Z2, skipping any factor that is one.
        FieldElement160 Z3 = new FieldElement160(H);
        if (!Z1IsZero) {
            int[] var_Z3 = Z3.limbs;
            Secp160Field.multiply(var_Z3, Z1.limbs, var_Z3);
        }
        if (!Z2IsZero) {
            int[] var_Z3 = Z3.limbs;
            Secp160Field.multiply(var_Z3, Z2.limbs, var_Z3);
        }
        return new EcPoint(curve, X3, Y3, new FieldElement[]{Z3}, withCompression);
    }

    /**
     * Both coordinates null or both set are accepted; one of each throws.
     */
    public EcPoint(ECCurve curve, FieldElement x, FieldElement y, boolean compressed) {
        super(curve, x, y);
        if ((x == null) != (y == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
        this.withCompression = compressed;
    }


    /**
     * Used by the arithmetic to carry a result's Z coordinate, without the null check.
     */
    private EcPoint(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean compressed) {
        super(curve, x, y, zs);
        this.withCompression = compressed;
    }


}
