/*
 * Doubles, adds and negates curve points whose field elements are held as eight 32-bit limbs,
 * using Jacobian coordinates plus a second z value equal to the curve's a coefficient times z to
 * the fourth. That value sits in zs[1]. getPrecomputed fills it on first use, and twice and add
 * build it directly for the new points they return, so later doublings can use it without
 * recomputing. All field steps go through Curve25519Field and FieldOps, which write into arrays
 * the caller supplies.
 */
package app.codec;

/**
 * Curve point in Jacobian coordinates that also keeps a second z coordinate,
 * derived from the first one and cached in {@code zs[1]}.
 */
public final class JacobianPoint extends ECPoint.PointBase
{
    /**
     * Builds a point with both coordinates null, which passes the constructor's check because only
     * one null is rejected.
     */
    public JacobianPoint(ECCurve curve) {
        this(curve, null, null, false);
    }

    /**
     * Returns a times z1 to the fourth, where a is read through getA. If z2 is given, it must
     * already hold z1 squared, which saves one squaring. When z1 is one, the coefficient element
     * itself is returned and no arithmetic is done.
     */
    private Curve25519Element precompute(Curve25519Element z1, int[] z2) {
        Curve25519Element one = (Curve25519Element) getCurve().getA();

        if (z1.isOne()) {
            return one;
        } else {
            Curve25519Element z3 = new Curve25519Element();
            // Without a supplied square, z3's limbs hold z1 squared for a moment and are then
            // overwritten by the fourth power.
            int[] x1Squared = z2;
            if (z2 == null) {
                x1Squared = z3.limbs;
                Curve25519Field.square(z1.limbs, x1Squared);
            }

            Curve25519Field.square(x1Squared, z3.limbs);
            int[] z3x = z3.limbs;
            Curve25519Field.multiply(z3x, one.limbs, z3x);
            return z3;
        }
    }

    // Computed on first use from zs[0] and cached in zs[1].
    private Curve25519Element getPrecomputed() {
        Curve25519Element z = (Curve25519Element) zs[1];
        // A null slot means the value has not been computed yet; storing it lets later calls and
        // getZCoord(1) return the same element.
        if (z == null) {
            z = precompute((Curve25519Element) zs[0], null);
            zs[1] = z;
        }

        return z;
    }

    @Override
    public final ECPoint twice() {
        if (this.isInfinity()) {
            return this;
        } else {
            ECCurve curve = this.getCurve();
            // A point with zero y doubles to infinity, so no field arithmetic is attempted.
            if (y.isZero()) {
                return curve.getInfinity();
            } else {
                Curve25519Element x1 = (Curve25519Element) x;
                Curve25519Element y1 = (Curve25519Element) y;
                Curve25519Element z1 = (Curve25519Element) this.zs[0];
                Curve25519Element zPrecomputed = this.getPrecomputed();

                // xSquared is turned into the value M used for both new coordinates: x squared is
                // combined with itself through addBothTo, and then the cached a·z⁴ is added limb
                // by limb below.
                int[] xSquared = new int[8];
                Curve25519Field.square(x1.limbs, xSquared);

                int xSquaredDoubledLow = FieldOps.addBothTo(xSquared, xSquared, xSquared);
                int i;
                long xp0 = zPrecomputed.limbs[0];
                long xp1 = zPrecomputed.limbs[1];
                long xp2 = zPrecomputed.limbs[2];
                long xp3 = zPrecomputed.limbs[3];
                long xp4 = zPrecomputed.limbs[4];
                long xp5 = zPrecomputed.limbs[5];
                long xp6 = zPrecomputed.limbs[6];
                long xp7 = zPrecomputed.limbs[7];
                long xs0 = xSquared[0];
                long xs1 = xSquared[1];
                long xs2 = xSquared[2];
                long xs3 = xSquared[3];
                long xs4 = xSquared[4];
                long xs5 = xSquared[5];
                long xs6 = xSquared[6];
                long xs7 = xSquared[7];
                // Masking with 4294967295L reads each limb as unsigned, the low 32 bits are
                // stored, and the shift leaves the carry. For example, 0xFFFFFFFF plus 1 gives cc
                // of 0x100000000, which stores 0 and carries 1 into the next limb.
                long cc = 0L;
                cc += (xp0 & 4294967295L) + (xs0 & 4294967295L);
                xSquared[0] = (int) cc;
                cc >>>= 32;
                cc += (xp1 & 4294967295L) + (xs1 & 4294967295L);
                xSquared[1] = (int) cc;
                cc >>>= 32;
                cc += (xp2 & 4294967295L) + (xs2 & 4294967295L);
                xSquared[2] = (int) cc;
                cc >>>= 32;
                cc += (xp3 & 4294967295L) + (xs3 & 4294967295L);
                xSquared[3] = (int) cc;
                cc >>>= 32;
                cc += (xp4 & 4294967295L) + (xs4 & 4294967295L);
                xSquared[4] = (int) cc;
                cc >>>= 32;
                cc += (xp5 & 4294967295L) + (xs5 & 4294967295L);
                xSquared[5] = (int) cc;
                cc >>>= 32;
                cc += (xp6 & 4294967295L) + (xs6 & 4294967295L);
                xSquared[6] = (int) cc;
                cc >>>= 32;
                cc += (xp7 & 4294967295L) + (xs7 & 4294967295L);
                xSquared[7] = (int) cc;
                cc >>>= 32;
                // The last carry is added to the one returned by addBothTo, so i counts every
                // overflow past the eighth limb.
                cc += (long) xSquaredDoubledLow;
                i = (int) cc;

                // Passes the overflow count i to reduce32 on the 8-limb sum.
                Curve25519Field.reduce32(i, xSquared);
                int[] yTwice = new int[8];
                Curve25519Field.twice(y1.limbs, yTwice);
                int[] r1t0 = new int[8];
                // r1t0 is the product of 2y and y. y1s then multiplies it by x, and r1t1
                // squares it.
                Curve25519Field.multiply(yTwice, y1.limbs, r1t0);
                int[] y1s = new int[8];
                Curve25519Field.multiply(r1t0, x1.limbs, y1s);
                // Doubling makes y1s equal 4·x·y², the term both new coordinates subtract from or
                // against.
                Curve25519Field.twice(y1s, y1s);
                int[] r1t1 = new int[8];
                Curve25519Field.square(r1t0, r1t1);
                // r1t1 ends as 8·y⁴, since (2y²)² is 4y⁴ and is then doubled.
                Curve25519Field.twice(r1t1, r1t1);
                // The new x is the square of xSquared minus y1s twice.
                Curve25519Element r1 = new Curve25519Element(r1t0);
                Curve25519Field.square(xSquared, r1.limbs);
                Curve25519Field.subtract(r1.limbs, y1s, r1.limbs);
                Curve25519Field.subtract(r1.limbs, y1s, r1.limbs);
                Curve25519Element r0 = new Curve25519Element(y1s);
                // The new y is (y1s - new x) times xSquared, minus r1t1.
                Curve25519Field.subtract(y1s, r1.limbs, r0.limbs);
                Curve25519Field.multiply(r0.limbs, xSquared, r0.limbs);
                Curve25519Field.subtract(r0.limbs, r1t1, r0.limbs);
                // The new z is 2y·z1.
                Curve25519Element z2 = new Curve25519Element(yTwice);
                // When z1 is one, the new z is just 2y, so the multiply is skipped.
                if (!FieldOps.isOne(z1.limbs)) {
                    Curve25519Field.multiply(z2.limbs, z1.limbs, z2.limbs);
                }

                // The new cached value is 16·y⁴·a·z⁴ from r1t1, the old cache and a doubling. This
                // equals a times the new z to the fourth, because (2yz)⁴ is 16y⁴z⁴, so no squaring
                // chain is needed later.
                Curve25519Element zSquaredPrecomputed = new Curve25519Element(r1t1);
                Curve25519Field.multiply(zSquaredPrecomputed.limbs, zPrecomputed.limbs, zSquaredPrecomputed.limbs);
                Curve25519Field.twice(zSquaredPrecomputed.limbs, zSquaredPrecomputed.limbs);
                return new JacobianPoint(curve, r1, r0, new FieldElement[]{z2, zSquaredPrecomputed}, withCompression);
            }
        }
    }

    @Override
    public final ECPoint negate() {
        if (this.isInfinity()) {
            return this;
        } else {
            // Negation changes only y, so the same zs array, including any cached value, is passed
            // on.
            return new JacobianPoint(getCurve(), x, y.negate(), zs, withCompression);
        }
    }

    @Override
    public final ECPoint add(ECPoint other) {
        if (this.isInfinity()) {
            return other;
        } else if (other.isInfinity()) {
            return this;
        } else if (this == other) {
            return this.twice();
        } else {
            ECCurve curve = this.getCurve();
            Curve25519Element x1 = (Curve25519Element)this.x;
            Curve25519Element y1 = (Curve25519Element)this.y;
            Curve25519Element z1 = (Curve25519Element)this.zs[0];
            Curve25519Element x2 = (Curve25519Element)other.getRawXCoord();
            Curve25519Element y2 = (Curve25519Element)other.getRawYCoord();
            Curve25519Element z2 = (Curve25519Element)other.getZCoord(0);
            int[] wide = new int[16];
            int[] t1 = new int[8];
            int[] t2 = new int[8];
            int[] t3 = new int[8];
            boolean z1IsOne = z1.isOne();
            int[] s1 = t3;
            int[] u2;
            int[] s2;
            // With z1 of one, the other point's coordinates are used as they are. Otherwise u2
            // becomes z1²·x2 and s2 becomes z1³·y2, putting both points on a common scale.
            if (z1IsOne) {
                u2 = x2.limbs;
                s2 = y2.limbs;
            } else {
                Curve25519Field.square(z1.limbs, t2);
                Curve25519Field.multiply(t2, x2.limbs, t1);
                Curve25519Field.multiply(t2, z1.limbs, t2);
                Curve25519Field.multiply(t2, y2.limbs, t2);
                u2 = t1;
                s2 = t2;
            }

            boolean z2IsOne = z2.isOne();
            int[] u1;
            // In the same way, u1 becomes z2²·x1, kept in the wide array, and s1 becomes z2³·y1.
            if (z2IsOne) {
                u1 = x1.limbs;
                s1 = y1.limbs;
            } else {
                Curve25519Field.square(z2.limbs, t3);
                Curve25519Field.multiply(t3, x1.limbs, wide);
                Curve25519Field.multiply(t3, z2.limbs, t3);
                Curve25519Field.multiply(t3, y1.limbs, t3);
                u1 = wide;
            }

            int[] h = new int[8];
            Curve25519Field.subtract(u1, u2, h);
            Curve25519Field.subtract(s1, s2, t1);
            // Equal u values mean equal affine x. If s matches as well, it is the same point and
            // is doubled; otherwise the points are negatives of each other and sum to infinity.
            if (FieldOps.isZero(h)) {
                return FieldOps.isZero(t1) ? this.twice() : curve.getInfinity();
            } else {
                int[] hSquared = new int[8];
                Curve25519Field.square(h, hSquared);
                int[] g = new int[8];
                Curve25519Field.multiply(hSquared, h, g);
                int[] v = t2;
                Curve25519Field.multiply(hSquared, u1, v);
                // g becomes −h³, and wide holds s1·(−h³) unreduced for the y step. addBothTo
                // combines v twice with g, and reduce32 absorbs the carry it returns, so that x3
                // is r² minus the result.
                Curve25519Field.negate(g, g);
                FieldOps.multiplyWide(s1, g, wide);
                int carry = FieldOps.addBothTo(v, v, g);
                Curve25519Field.reduce32(carry, g);
                Curve25519Element x3 = new Curve25519Element(t3);
                Curve25519Field.square(t1, x3.limbs);
                Curve25519Field.subtract(x3.limbs, g, x3.limbs);
                Curve25519Element y3 = new Curve25519Element(g);
                // y3 is (v − x3)·r added to the wide s1·(−h³), then reduced once from the 16-limb
                // sum.
                Curve25519Field.subtract(v, x3.limbs, y3.limbs);
                Curve25519Field.multiplyAddWide(y3.limbs, t1, wide);
                Curve25519Field.reduceWide(wide, y3.limbs);
                // The new z is h multiplied by each input z that is not one.
                Curve25519Element z3 = new Curve25519Element(h);
                if (!z1IsOne) {
                    Curve25519Field.multiply(z3.limbs, z1.limbs, z3.limbs);
                }

                if (!z2IsOne) {
                    Curve25519Field.multiply(z3.limbs, z2.limbs, z3.limbs);
                }

                // When both z values are one, z3 equals h, so hSquared is already z3 squared and
                // is passed in to skip a squaring.
                FieldElement[] newZs = new FieldElement[]{z3, this.precompute(z3, z1IsOne && z2IsOne ? hSquared : null)};
                return new JacobianPoint(curve, x3, y3, newZs, this.withCompression);
            }
        }
    }

    @Override
    public final FieldElement getZCoord(int index) {
        // Index 1 goes through the cache, so callers never see an unfilled slot.
        return index == 1 ? this.getPrecomputed() : super.getZCoord(index);
    }
    
    
    public JacobianPoint(ECCurve curve, FieldElement x, FieldElement y, boolean withCompression)
    {
        super(curve, x, y);
        // Both coordinates null is accepted; only a mix of one null and one non-null is rejected.
        int nulls = (x == null ? 1 : 0) + (y == null ? 1 : 0);
        if (nulls == 1)
        {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }

        this.withCompression = withCompression;
    }

    
    /**
     * Used by the arithmetic methods to hand over a ready z array, including the cached second
     * entry.
     */
    private JacobianPoint(ECCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean withCompression)
    {
        super(curve, x, y, zs);
        this.withCompression = withCompression;
    }
}
