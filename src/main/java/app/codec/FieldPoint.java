/*
 * Adds, doubles and negates elliptic-curve points in Jacobian coordinates, where (X, Y, Z) stands
 * for the affine point (X/Z², Y/Z³). The coordinates are P521FieldElement values, and their 17-int
 * limb arrays are worked on directly through P521Field and IntArrayMath, with scratch arrays made
 * on each call. Each operation returns a new FieldPoint built by the private constructor, which
 * carries over the curve and the withCompression flag.
 */
package app.codec;

public final class FieldPoint extends ECPoint.PointBase
{
    public FieldPoint(final ECCurve curve) {
        this(curve, null, null, false);
    }

    @Override
    public final ECPoint twice() {
        if (this.isInfinity()) {
            return this;
        }
        final ECCurve curve = this.getCurve();
        final P521FieldElement y1 = (P521FieldElement)this.y;
        // A point with Y = 0 is its own negative, so doubling it gives infinity.
        if (y1.isZero()) {
            return curve.getInfinity();
        }
        final P521FieldElement x1 = (P521FieldElement)this.x;
        final P521FieldElement z1 = (P521FieldElement)this.zs[0];
        int[] t1 = new int[17];
        int[] m = new int[17];
        int[] s = new int[17];
        // s = Y², then t = Y⁴.
        P521Field.square(y1.values, s);
        final int[] t = new int[17];
        P521Field.square(s, t);
        final boolean z1IsOne = z1.isOne();
        int[] z1Squared = z1.values;
        // When Z is one the squaring is skipped and Z's own limbs stand in for Z².
        if (!z1IsOne) {
            P521Field.square(z1Squared, m);
            z1Squared = m;
        }
        // Builds M = 3(X − Z²)(X + Z²) = 3X² − 3Z⁴, the slope numerator for a curve whose
        // coefficient a is −3.
        P521Field.subtract(x1.values, z1Squared, t1);
        P521Field.add(x1.values, z1Squared, m);
        P521Field.multiply(m, t1, m);
        IntArrayMath.addThreeInto(17, m, m, m);
        P521Field.reduce(m);
        // S = 4·X·Y², with the two-bit shift multiplying by 4.
        P521Field.multiply(s, x1.values, s);
        IntArrayMath.shiftLeftTwo(17, s, 0);
        P521Field.reduce(s);
        // t1 = 8·Y⁴, from shifting Y⁴ left by three bits.
        IntArrayMath.shiftLeftThree(17, t, 0, t1);
        P521Field.reduce(t1);
        // X3 = M² − 2S.
        final P521FieldElement x3 = new P521FieldElement(t);
        P521Field.square(m, x3.values);
        P521Field.subtract(x3.values, s, x3.values);
        P521Field.subtract(x3.values, s, x3.values);
        final P521FieldElement y3 = new P521FieldElement(s);
        // Y3 = M(S − X3) minus the term held in t1.
        P521Field.subtract(s, x3.values, y3.values);
        P521Field.multiply(y3.values, m, y3.values);
        P521Field.subtract(y3.values, t1, y3.values);
        final P521FieldElement z3 = new P521FieldElement(m);
        // Z3 = 2·Y·Z; the Z factor is skipped when Z is one.
        P521Field.twice(y1.values, z3.values);
        if (!z1IsOne) {
            P521Field.multiply(z3.values, z1.values, z3.values);
        }
        return new FieldPoint(curve, x3, y3, new FieldElement[] { z3 }, this.withCompression);
    }

    @Override
    public final ECPoint negate() {
        if (this.isInfinity()) {
            return this;
        }
        return new FieldPoint(this.curve, this.x, this.y.negate(), this.zs, this.withCompression);
    }

    @Override
    public final ECPoint add(final ECPoint ecPoint) {
        if (this.isInfinity()) {
            return ecPoint;
        }
        if (ecPoint.isInfinity()) {
            return this;
        }
        // Only the identical object goes straight to twice; an equal point held in another object
        // is caught later, when H and R both come out zero.
        if (this == ecPoint) {
            return this.twice();
        }
        final ECCurve curve = this.getCurve();
        final P521FieldElement x1 = (P521FieldElement)this.x;
        final P521FieldElement y1 = (P521FieldElement)this.y;
        final P521FieldElement x2 = (P521FieldElement)ecPoint.getRawXCoord();
        final P521FieldElement y2 = (P521FieldElement)ecPoint.getRawYCoord();
        final P521FieldElement z1 = (P521FieldElement)this.zs[0];
        final P521FieldElement z2 = (P521FieldElement)ecPoint.getZCoord(0);
        int[] t1 = new int[17];
        int[] t2 = new int[17];
        final int[] t3 = new int[17];
        final int[] t4 = new int[17];
        final boolean z1IsOne = z1.isOne();
        int[] u2;
        int[] s2;
        // Bring the other point onto this Z: U2 = X2·Z1² and S2 = Y2·Z1³. This is skipped when Z1
        // is one.
        if (z1IsOne) {
            u2 = x2.values;
            s2 = y2.values;
        }
        else {
            P521Field.square(z1.values, t3);
            P521Field.multiply(t3, x2.values, t2);
            P521Field.multiply(t3, z1.values, t3);
            P521Field.multiply(t3, y2.values, t3);
            u2 = t2;
            s2 = t3;
        }
        final boolean z2IsOne = z2.isOne();
        int[] u1;
        int[] s1;
        if (z2IsOne) {
            u1 = x1.values;
            s1 = y1.values;
        }
        else {
            P521Field.square(z2.values, t4);
            P521Field.multiply(t4, x1.values, t1);
            P521Field.multiply(t4, z2.values, t4);
            P521Field.multiply(t4, y1.values, t4);
            u1 = t1;
            s1 = t4;
        }
        // H = U1 − U2 and R = S1 − S2, with R kept in t2. Both are zero when the points are equal.
        // When only H is zero, the points are negatives of each other and the sum is infinity.
        final int[] h = new int[17];
        P521Field.subtract(u1, u2, h);
        P521Field.subtract(s1, s2, t2);
        if (IntArrayMath.isZero(17, h)) {
            if (IntArrayMath.isZero(17, t2)) {
                return this.twice();
            }
            return curve.getInfinity();
        }
        else {
            // t3 becomes V = H²·U1, g becomes G = H³ and t1 becomes S1·G. Because H is U1 − U2, G
            // has the opposite sign to the usual U2 − U1 form, which is why X3 = R² + G − 2V adds
            // G.
            P521Field.square(h, t3);
            final int[] g = new int[17];
            P521Field.multiply(t3, h, g);
            P521Field.multiply(t3, u1, t3);
            P521Field.multiply(s1, g, t1);
            final P521FieldElement x3 = new P521FieldElement(t4);
            P521Field.square(t2, x3.values);
            P521Field.add(x3.values, g, x3.values);
            P521Field.subtract(x3.values, t3, x3.values);
            P521Field.subtract(x3.values, t3, x3.values);
            // Y3 = R(V − X3) − S1·G. Y3 and Z3 both come out negated compared with the U2 − U1
            // form, and the Jacobian scaling by −1 cancels this.
            final P521FieldElement y3 = new P521FieldElement(g);
            P521Field.subtract(t3, x3.values, y3.values);
            P521Field.multiply(y3.values, t2, t2);
            P521Field.subtract(t2, t1, y3.values);
            // Z3 = H·Z1·Z2, with each factor skipped when that Z is one.
            final P521FieldElement z3 = new P521FieldElement(h);
            if (!z1IsOne) {
                P521Field.multiply(z3.values, z1.values, z3.values);
            }
            if (!z2IsOne) {
                P521Field.multiply(z3.values, z2.values, z3.values);
            }
            return new FieldPoint(curve, x3, y3, new FieldElement[] { z3 }, this.withCompression);
        }
    }

    /**
     * Builds a point with no explicit Z array, and stores the flag in withCompression.
     */
    public FieldPoint(final ECCurve curve, final FieldElement x, final FieldElement y, final boolean normalized) {
        super(curve, x, y);
        // Either both coordinates are given or both are null; the one-argument constructor passes
        // two nulls.
        if ((x == null) != (y == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
        this.withCompression = normalized;
    }

    /**
     * Used by the arithmetic methods to pass on the Z array they computed.
     */
    private FieldPoint(final ECCurve ecCurve, final FieldElement x, final FieldElement y, final FieldElement[] zs, final boolean normalized) {
        super(ecCurve, x, y, zs);
        this.withCompression = normalized;
    }
}
