/*
 * Doubles, adds and negates points whose coordinates are PrimeFieldElement values held in eight
 * 32-bit limbs, using Field256 arithmetic and a single z coordinate per point. add brings both
 * points to a shared scale (x times the other z², y times the other z³), compares the results and
 * then falls back to twice, returns the curve's infinity or builds a new point. Both twice and add
 * skip multiplications when a z coordinate is one. Computed results carry this point's curve and
 * withCompression flag.
 */
package app.codec;

public final class F2mPoint2 extends ECPoint.PointBase {
    public F2mPoint2(final ECCurve ecCurve) {
        this(ecCurve, null, null, false);
    }

    @Override
    public final ECPoint twice() {
        if (isInfinity()) {
            return this;
        }
        final ECCurve curve = getCurve();
        final PrimeFieldElement y1 = (PrimeFieldElement) y;
        // A point with y = 0 doubles to infinity, since its tangent is vertical.
        if (y1.isZero()) {
            return curve.getInfinity();
        }
        final PrimeFieldElement x1 = (PrimeFieldElement) x;
        final PrimeFieldElement z1 = (PrimeFieldElement) zs[0];
        final int[] t1 = new int[8];
        final int[] m = new int[8];
        final int[] s = new int[8];
        Field256.square(y1.limbs, s);
        final int[] t = new int[8];
        Field256.square(s, t);
        final boolean z1IsOne = z1.isOne();
        // When z is one, z² is z itself, so the squaring is skipped.
        int[] z1Squared = z1.limbs;
        if (!z1IsOne) {
            Field256.square(z1Squared, m);
            z1Squared = m;
        }
        // t1 must take x − z² before the next line overwrites m, which may be holding z².
        Field256.subtract(x1.limbs, z1Squared, t1);
        Field256.add(x1.limbs, z1Squared, m);
        Field256.multiply(m, t1, m);
        Field256.reduce32(FieldOps.addBothTo(m, m, m), m);
        Field256.multiply(s, x1.limbs, s);
        Field256.reduce32(IntArrayMath.shiftLeftTwo(8, s, 0), s);
        // t1 can be reused here because its x − z² value has already been multiplied into m.
        Field256.reduce32(IntArrayMath.shiftLeftThree(8, t, 0, t1), t1);
        final PrimeFieldElement x3 = new PrimeFieldElement(t);
        // x3 = m² − 2s, with s already carrying the factor x.
        Field256.square(m, x3.limbs);
        Field256.subtract(x3.limbs, s, x3.limbs);
        Field256.subtract(x3.limbs, s, x3.limbs);
        final PrimeFieldElement y3 = new PrimeFieldElement(s);
        // y3 = m(s − x3) − t1, so x3 must be finished first.
        Field256.subtract(s, x3.limbs, y3.limbs);
        Field256.multiply(y3.limbs, m, y3.limbs);
        Field256.subtract(y3.limbs, t1, y3.limbs);
        final PrimeFieldElement z3 = new PrimeFieldElement(m);
        // z3 is 2y, further multiplied by z when z is not one.
        Field256.twice(y1.limbs, z3.limbs);
        if (!z1IsOne) {
            Field256.multiply(z3.limbs, z1.limbs, z3.limbs);
        }
        return new F2mPoint2(curve, x3, y3, new FieldElement[]{z3}, withCompression);
    }

    @Override
    public final ECPoint negate() {
        if (isInfinity()) {
            return this;
        }
        // Negation flips only y and keeps x and the same z array.
        return new F2mPoint2(curve, x, y.negate(), zs, withCompression);
    }

    public F2mPoint2(final ECCurve curve, final FieldElement x, final FieldElement y, final boolean withCompression) {
        super(curve, x, y);
        // Both coordinates null is accepted, as the one-argument constructor passes; only a mix of
        // null and non-null is rejected.
        if ((x == null) != (y == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
        this.withCompression = withCompression;
    }

    private F2mPoint2(final ECCurve ecCurve, final FieldElement x, final FieldElement y, final FieldElement[] zs, final boolean withCompression) {
        super(ecCurve, x, y, zs);
        this.withCompression = withCompression;
    }

    @Override
    public final ECPoint add(final ECPoint ecPoint) {
        if (isInfinity()) {
            return ecPoint;
        }
        if (ecPoint.isInfinity()) {
            return this;
        }
        // Only the very same object goes to twice here; an equal point held in another object is
        // caught by the zero-difference test below.
        if (this == ecPoint) {
            return twice();
        }
        final ECCurve curve = getCurve();
        final PrimeFieldElement x1 = (PrimeFieldElement) x;
        final PrimeFieldElement y1 = (PrimeFieldElement) y;
        final PrimeFieldElement x2 = (PrimeFieldElement) ecPoint.getXCoord();
        final PrimeFieldElement y2 = (PrimeFieldElement) ecPoint.getYCoord();
        final PrimeFieldElement z1 = (PrimeFieldElement) zs[0];
        final PrimeFieldElement z2 = (PrimeFieldElement) ecPoint.getZCoord(0);
        // tt1 has sixteen limbs because it later holds the unreduced product s1·(−h³); before that
        // its low half may carry u1.
        final int[] tt1 = new int[16];
        final int[] t2 = new int[8];
        final int[] t3 = new int[8];
        final int[] t4 = new int[8];
        final boolean z1IsOne = z1.isOne();
        int[] u2;
        int[] s2;
        if (z1IsOne) {
            u2 = x2.limbs;
            s2 = y2.limbs;
        } else {
            // u2 = x2·z1² and s2 = y2·z1³, built in t2 and t3 by reusing z1² for the cube.
            Field256.square(z1.limbs, t3);
            Field256.multiply(t3, x2.limbs, t2);
            Field256.multiply(t3, z1.limbs, t3);
            Field256.multiply(t3, y2.limbs, t3);
            u2 = t2;
            s2 = t3;
        }
        final boolean z2IsOne = z2.isOne();
        int[] s1;
        int[] u1;
        if (z2IsOne) {
            u1 = x1.limbs;
            s1 = y1.limbs;
        } else {
            Field256.square(z2.limbs, t4);
            Field256.multiply(t4, x1.limbs, tt1);
            Field256.multiply(t4, z2.limbs, t4);
            Field256.multiply(t4, y1.limbs, t4);
            u1 = tt1;
            s1 = t4;
        }
        final int[] h = new int[8];
        Field256.subtract(u1, u2, h);
        Field256.subtract(s1, s2, t2);
        // Equal u and equal s mean the same point, so doubling is used; equal u with different s
        // means opposite points, whose sum is infinity.
        if (FieldOps.isZero(h)) {
            if (FieldOps.isZero(t2)) {
                return twice();
            }
            return curve.getInfinity();
        } else {
            Field256.square(h, t3);
            final int[] g = new int[8];
            Field256.multiply(t3, h, g);
            // This must run before tt1 is overwritten below, because u1 may live in tt1.
            Field256.multiply(t3, u1, t3);
            Field256.negate(g, g);
            FieldOps.multiplyWide(s1, g, tt1);
            Field256.reduce32(FieldOps.addBothTo(t3, t3, g), g);
            final PrimeFieldElement x3 = new PrimeFieldElement(t4);
            Field256.square(t2, x3.limbs);
            Field256.subtract(x3.limbs, g, x3.limbs);
            final PrimeFieldElement y3 = new PrimeFieldElement(g);
            Field256.subtract(t3, x3.limbs, y3.limbs);
            // y3 combines r·(u1h² − x3) with the wide s1·(−h³) term in tt1 before a single
            // reduction.
            Field256.multiplyAddWide(y3.limbs, t2, tt1);
            Field256.reduceWide(tt1, y3.limbs);
            final PrimeFieldElement z3 = new PrimeFieldElement(h);
            // z3 = h·z1·z2, skipping factors that equal one.
            if (!z1IsOne) {
                Field256.multiply(z3.limbs, z1.limbs, z3.limbs);
            }
            if (!z2IsOne) {
                Field256.multiply(z3.limbs, z2.limbs, z3.limbs);
            }
            final FieldElement[] zsOut = {z3};
            return new F2mPoint2(curve, x3, y3, zsOut, withCompression);
        }
    }
}
