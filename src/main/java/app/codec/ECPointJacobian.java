/*
 * Doubles, negates and adds elliptic-curve points in Jacobian form, with a single Z in zs[0] and
 * every coordinate cast to SecP192K1FieldElement and worked on as six-int limb arrays through
 * ModularFieldOps. twice and add use no inversion and return a new point. They reuse spent scratch
 * arrays as the limbs of their result elements, so the order of their steps matters.
 */
package app.codec;

public final class ECPointJacobian extends ECPoint.PointBase {
    public ECPointJacobian(ECCurve curve) {
        this(curve, null, null, false);
    }

    public ECPointJacobian(ECCurve curve, FieldElement x, FieldElement y, boolean withCompression) {
        super(curve, x, y);
        // x and y must be both null, as the one-argument constructor passes, or both set; one
        // alone is rejected.
        if ((x == null) != (y == null)) throw new IllegalArgumentException("Exactly one of the field elements is null");

        this.withCompression = withCompression;
    }

    private ECPointJacobian(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean withCompression) {
        super(curve, x, y, zs);
        this.withCompression = withCompression;
    }

    @Override
    public final ECPoint twice() {
        if (isInfinity()) return this;
        ECCurve c = getCurve();
        SecP192K1FieldElement y1 = (SecP192K1FieldElement) y;
        if (y1.isZero()) return c.getInfinity();
        SecP192K1FieldElement x1 = (SecP192K1FieldElement) x;
        SecP192K1FieldElement z1 = (SecP192K1FieldElement) zs[0];
        int[] r = new int[6];
        ModularFieldOps.squareReduced(y1.limbs, r);
        int[] r2 = new int[6];
        ModularFieldOps.squareReduced(r, r2);
        int[] r3 = new int[6];
        ModularFieldOps.squareReduced(x1.limbs, r3);
        // addBothTo with r3 in every slot yields M = 3·X1², and its carry k is folded back by
        // reduceCarry, as after each shift below.
        int k = FieldArith2.addBothTo(r3, r3, r3);
        ModularFieldOps.reduceCarry(k, r3);
        // r becomes S = X1·Y1², shifted by two to 4·X1·Y1²; r5 then gets T = 8·Y1⁴ from r2 shifted
        // by three.
        ModularFieldOps.multiplyReduce(r, x1.limbs, r);
        int u = IntArrayMath.shiftLeftTwo(6, r, 0);
        ModularFieldOps.reduceCarry(u, r);
        int[] r5 = new int[6];
        u = IntArrayMath.shiftLeftThree(6, r2, 0, r5);
        ModularFieldOps.reduceCarry(u, r5);
        // x3 takes over r2 as its limbs, which works only because Y1⁴ was already copied into r5;
        // X3 = M² − 2S by subtracting S twice.
        SecP192K1FieldElement x3 = new SecP192K1FieldElement(r2);
        ModularFieldOps.squareReduced(r3, x3.limbs);
        ModularFieldOps.subtractReduced(x3.limbs, r, x3.limbs);
        int[] target = x3.limbs;
        ModularFieldOps.subtractReduced(target, r, target);
        // y3 reuses r, the buffer holding S, for Y3 = (S − X3)·M − T; the first subtraction reads
        // S as it overwrites it.
        SecP192K1FieldElement y3 = new SecP192K1FieldElement(r);
        ModularFieldOps.subtractReduced(r, x3.limbs, y3.limbs);
        target = y3.limbs;
        ModularFieldOps.multiplyReduce(target, r3, target);
        target = y3.limbs;
        ModularFieldOps.subtractReduced(target, r5, target);
        // z reuses r3 only after M's last use in y3; Z3 = 2·Y1·Z1, and the multiply is skipped
        // when Z1 is one.
        SecP192K1FieldElement z = new SecP192K1FieldElement(r3);
        ModularFieldOps.twice(y1.limbs, z.limbs);
        if (!z1.isOne()) {
            target = z.limbs;
            ModularFieldOps.multiplyReduce(target, z1.limbs, target);
        }
        FieldElement[] newZs = new FieldElement[]{z};
        return new ECPointJacobian(c, x3, y3, newZs, withCompression);
    }

    @Override
    public final ECPoint negate() {
        return isInfinity() ? this : new ECPointJacobian(curve, x, y.negate(), zs, withCompression);
    }

    @Override
    public final ECPoint add(ECPoint b) {
        if (isInfinity()) return b;
        if (b.isInfinity()) return this;
        // Reference check only; an equal but distinct point is caught below when both differences
        // are zero.
        if (this == b) return twice();
        ECCurve curve = getCurve();
        SecP192K1FieldElement X1 = (SecP192K1FieldElement) x;
        SecP192K1FieldElement Y1 = (SecP192K1FieldElement) y;
        SecP192K1FieldElement X2 = (SecP192K1FieldElement) b.getRawXCoord();
        SecP192K1FieldElement Y2 = (SecP192K1FieldElement) b.getRawYCoord();
        SecP192K1FieldElement Z1 = (SecP192K1FieldElement) zs[0];
        SecP192K1FieldElement Z2 = (SecP192K1FieldElement) b.getZCoord(0);
        int[] p = new int[12];
        int[] z1s = new int[6];
        int[] z2s = new int[6];
        int[] u1 = new int[6];
        boolean Z1IsOne = Z1.isOne();
        int[] x2 = X2.limbs, y2 = Y2.limbs;
        // Scales the second point to Z1: u1 = U2 = X2·Z1² and z1s = S2 = Y2·Z1³. Likewise U1 goes
        // into p and S1 into z2s below, and unscaled limbs are used when a Z is one.
        if (!Z1IsOne) {
            ModularFieldOps.squareReduced(Z1.limbs, z1s);
            ModularFieldOps.multiplyReduce(z1s, X2.limbs, u1);
            ModularFieldOps.multiplyReduce(z1s, Z1.limbs, z1s);
            ModularFieldOps.multiplyReduce(z1s, Y2.limbs, z1s);
            x2 = u1;
            y2 = z1s;
        }
        boolean Z2IsOne = Z2.isOne();
        int[] x1 = X1.limbs, y1 = Y1.limbs;
        if (!Z2IsOne) {
            ModularFieldOps.squareReduced(Z2.limbs, z2s);
            ModularFieldOps.multiplyReduce(z2s, X1.limbs, p);
            ModularFieldOps.multiplyReduce(z2s, Z2.limbs, z2s);
            ModularFieldOps.multiplyReduce(z2s, Y1.limbs, z2s);
            x1 = p;
            y1 = z2s;
        }
        int[] r = new int[6];
        // r = H = U1 − U2 is taken before u1 is overwritten with R = S1 − S2, since x2 may alias
        // u1.
        ModularFieldOps.subtractReduced(x1, x2, r);
        ModularFieldOps.subtractReduced(y1, y2, u1);
        // Same affine x: a zero R means the same point, which is doubled; otherwise the points are
        // inverses and the sum is infinity.
        if (FieldArith2.isZero(r)) {
            if (FieldArith2.isZero(u1)) return twice();
            return curve.getInfinity();
        }
        // z1s, free once y2 has been read, holds H² and then V = H²·U1; r1 holds −H³, and p gets
        // the wide product S1·(−H³), after which r1 becomes 2V − H³.
        ModularFieldOps.squareReduced(r, z1s);
        int[] r1 = new int[6];
        ModularFieldOps.multiplyReduce(z1s, r, r1);
        ModularFieldOps.multiplyReduce(z1s, x1, z1s);
        ModularFieldOps.negate(r1, r1);
        FieldArith2.mul(y1, r1, p);
        int k = FieldArith2.addBothTo(z1s, z1s, r1);
        ModularFieldOps.reduceCarry(k, r1);
        // iz reuses z2s, which y1 may alias; this is allowed only because S1 was already consumed
        // into p. X3 = R² − (2V − H³).
        SecP192K1FieldElement iz = new SecP192K1FieldElement(z2s);
        ModularFieldOps.squareReduced(u1, iz.limbs);
        ModularFieldOps.subtractReduced(iz.limbs, r1, iz.limbs);
        SecP192K1FieldElement y31 = new SecP192K1FieldElement(r1);
        ModularFieldOps.subtractReduced(z1s, iz.limbs, y31.limbs);
        // Y3 = R·(V − X3) − S1·H³ is accumulated wide in p and reduced once into y31; Z3 = H·Z1·Z2
        // follows, skipping each multiply by a Z that is one.
        ModularFieldOps.multiplyAddWide(y31.limbs, u1, p);
        ModularFieldOps.reduce384(p, y31.limbs);
        SecP192K1FieldElement z3 = new SecP192K1FieldElement(r);
        if (!Z1IsOne) {
            int[] target = z3.limbs;
            ModularFieldOps.multiplyReduce(target, Z1.limbs, target);
        }
        if (!Z2IsOne) {
            int[] target = z3.limbs;
            ModularFieldOps.multiplyReduce(target, Z2.limbs, target);
        }
        FieldElement[] zs = {z3};
        return new ECPointJacobian(curve, iz, y31, zs, withCompression);
    }
}
