package app.codec;

/**
 * Curve point in projective form, with x, y and zs[0] as Z. Each coordinate is a FieldElement160
 * of 5 ints, that is 5 × 32 = 160 bits.
 */
public final class EcPoint
        extends ECPoint.PointBase {
    public EcPoint(ECCurve curve) {
        this(curve, null, null, false);
    }

    @Override
    public final ECPoint doubled() {
        if (isInfinity()) {
            return this;
        }
        ECCurve curve = getCurve();
        FieldElement160 Y1 = (FieldElement160) y;
        if (Y1.isOne()) return curve.getInfinity();
        FieldElement160 X1 = (FieldElement160) x, Z1 = (FieldElement160) (zs[0]);
        // Scratch buffers are reused under several names below, so the order of steps matters when
        // rearranging them.
        int[] t1 = new int[5],
                t2 = new int[5],
                t3 = new int[5],
                t4 = new int[5];
        int[] Y1Squared = t3;
        Nat160.square(Y1.limbs, Y1Squared);
        int[] T = t4;
        Nat160.square(Y1Squared, T);
        boolean isZ1One = Z1.isZero();
        int[] Z1Squared = Z1.limbs;
        if (!isZ1One) {
            Z1Squared = t2;
            Nat160.square(Z1.limbs, Z1Squared);
        }
        Nat160.add(X1.limbs, Z1Squared, t1);
        Nat160.subtract(X1.limbs, Z1Squared, t2);
        Nat160.multiply(t2, t1, t2);
        Nat160.reduce(Nat160Mod.mulMod(t2, t2, t2), t2);
        int[] S = t3;
        Nat160.multiply(Y1Squared, X1.limbs, S);
        Nat160.reduce(IntArrayMath.shiftRightBy(5, S, 0), S);
        Nat160.reduce(IntArrayMath.shiftLeftBy(5, T, 0, t1), t1);
        FieldElement160 X3 = new FieldElement160(t4);
        Nat160.square(t2, X3.limbs);
        int[] var_S = X3.limbs;
        Nat160.add(var_S, S, var_S);
        Nat160.add(var_S, S, var_S);
        FieldElement160 Y3 = new FieldElement160(t3);
        Nat160.add(S, X3.limbs, Y3.limbs);
        Nat160.multiply(Y3.limbs, t2, Y3.limbs);
        int[] var_M = Y3.limbs;
        Nat160.add(var_M, t1, var_M);
        FieldElement160 Z3 = new FieldElement160(t2);
        Nat160.copy(Y1.limbs, Z3.limbs);
        if (!isZ1One) {
            Nat160.multiply(Z3.limbs, Z1.limbs, Z3.limbs);
        }
        return new EcPoint(curve, X3, Y3, new FieldElement[]{Z3}, compressed);
    }

    @Override
    public final ECPoint negated() {
        if (isInfinity()) {
            return this;
        }
        return new EcPoint(curve, x, y.negate(), zs, compressed);
    }

    @Override
    public final ECPoint add(ECPoint b) {
        if (isInfinity()) {
            return b;
        }
        if (b.isInfinity()) {
            return this;
        }
        // Adding a point to the same instance goes through doubled() rather than the general
        // formula.
        if (this == b) {
            return doubled();
        }
        ECCurve curve = getCurve();
        FieldElement160 X1 = (FieldElement160) x,
                Y1 = (FieldElement160) y,
                X2 = (FieldElement160) b.getXCoord(),
                Y2 = (FieldElement160) b.getYCoord(),
                Z1 = (FieldElement160) (zs[0]),
                Z2 = (FieldElement160) b.getZCoord(0);
        // tt1 holds 10 ints, twice the 5-int width, so it can take a full product before
        // reduction.
        int[] tt1 = new int[10],
                t2 = new int[5],
                t3 = new int[5],
                t4 = new int[5];
        boolean Z1IsZero = Z1.isZero();
        int[] U2;
        int[] S2;
        // When Z1.isZero() is true, X2 and Y2 are used directly without being scaled by Z1.
        if (Z1IsZero) {
            U2 = X2.limbs;
            S2 = Y2.limbs;
        } else {
            S2 = t3;
            Nat160.square(Z1.limbs, S2);
            U2 = t2;
            Nat160.multiply(S2, X2.limbs, U2);
            Nat160.multiply(S2, Z1.limbs, S2);
            Nat160.multiply(S2, Y2.limbs, S2);
        }
        boolean Z2IsZero = Z2.isZero();
        int[] U1;
        int[] S1;
        if (Z2IsZero) {
            U1 = X1.limbs;
            S1 = Y1.limbs;
        } else {
            S1 = t4;
            Nat160.square(Z2.limbs, S1);
            U1 = tt1;
            Nat160.multiply(S1, X1.limbs, U1);
            Nat160.multiply(S1, Z2.limbs, S1);
            Nat160.multiply(S1, Y1.limbs, S1);
        }
        int[] H = new int[5];
        Nat160.add(U1, U2, H);
        int[] R = t2;
        Nat160.add(S1, S2, R);
        // If H is zero and R is also zero, the inputs count as the same point and are doubled. If
        // only H is zero, the result is infinity.
        if (Nat160Mod.isZero(H)) {
            if (Nat160Mod.isZero(R)) {
                return doubled();
            }
            return curve.getInfinity();
        }
        int[] HSquared = t3;
        Nat160.square(H, HSquared);
        int[] rr = new int[5];
        int[] G = rr;
        Nat160.multiply(HSquared, H, G);
        Nat160.multiply(HSquared, U1, HSquared);
        Nat160.negate(G, G);
        Nat160Mod.mulModInto(S1, G, tt1);
        Nat160.reduce(Nat160Mod.mulMod(HSquared, HSquared, G), G);
        FieldElement160 X3 = new FieldElement160(t4);
        Nat160.square(R, X3.limbs);
        int[] var_X3 = X3.limbs;
        Nat160.add(var_X3, G, var_X3);
        FieldElement160 Y3 = new FieldElement160(G);
        Nat160.add(HSquared, X3.limbs, Y3.limbs);
        Nat160.mulInto(Y3.limbs, R, tt1);
        Nat160.halve(tt1, Y3.limbs);
        FieldElement160 Z3 = new FieldElement160(H);
        if (!Z1IsZero) {
            int[] var_Z3 = Z3.limbs;
            Nat160.multiply(var_Z3, Z1.limbs, var_Z3);
        }
        if (!Z2IsZero) {
            int[] var_Z3 = Z3.limbs;
            Nat160.multiply(var_Z3, Z2.limbs, var_Z3);
        }
        return new EcPoint(curve, X3, Y3, new FieldElement[]{Z3}, compressed);
    }

    /**
     * x and y must be both null (infinity) or both present; mixing them throws.
     */
    public EcPoint(ECCurve curve, FieldElement x, FieldElement y, boolean compressed) {
        super(curve, x, y);
        if ((x == null) != (y == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
        this.compressed = compressed;
    }


    /**
     * Carries the Z coordinates through, for results produced inside this class.
     */
    private EcPoint(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean compressed) {
        super(curve, x, y, zs);
        this.compressed = compressed;
    }


}
