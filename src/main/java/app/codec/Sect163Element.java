/*
 * Holds an element of a 163-bit binary field as three 64-bit limbs and hands every operation to
 * Gf2mField or FieldArith2. Each operation writes into a fresh array that a new element takes
 * over. Because addition in this field needs no carries or signs, subtract and negate need no work
 * of their own. Combined products build up in a six-limb double-width buffer and are reduced once
 * at the end.
 */
package app.codec;

import java.math.BigInteger;

public final class Sect163Element extends FieldElement {

    /**
     * limbs[0] holds the lowest bits; 3 × 64 = 192 bits leaves room for 163.
     */
    protected long[] limbs;

    public Sect163Element(final BigInteger x) {
        // Rejects null, negative values and anything over 163 bits before conversion.
        if (x == null || x.signum() < 0 || x.bitLength() > 163)
            throw new IllegalArgumentException("x value invalid for SecT163FieldElement");
        this.limbs = Gf2mField.fromBigInteger(x);
    }

    @Override
    public final FieldElement sqrt() {
        final long[] z = new long[3];
        Gf2mField.sqrt(this.limbs, z);
        return new Sect163Element(z);
    }

    @Override
    public final FieldElement multiply(final FieldElement b) {
        final long[] z = new long[3];
        // Casting b throws ClassCastException for any other FieldElement type; the same holds for
        // every binary operation here.
        Gf2mField.multiply(this.limbs, ((Sect163Element) b).limbs, z);
        return new Sect163Element(z);
    }

    @Override
    public final FieldElement square() {
        final long[] z = new long[3];
        Gf2mField.square(this.limbs, z);
        return new Sect163Element(z);
    }

    @Override
    public final FieldElement add(final FieldElement b) {
        final long[] z = new long[3];
        Gf2mField.addShort(this.limbs, ((Sect163Element) b).limbs, z);
        return new Sect163Element(z);
    }

    @Override
    public final FieldElement squarePlusProduct(final FieldElement b, final FieldElement c) {
        final long[] a = this.limbs;
        final long[] aa = ((Sect163Element) b).limbs;
        final long[] bb = ((Sect163Element) c).limbs;
        // Computes this² + b·c: the square and the product both accumulate unreduced into tt, so
        // only one reduction is needed.
        final long[] tt = new long[6];
        Gf2mField.addSquare(a, tt);
        Gf2mField.multiplyAdd(aa, bb, tt);
        final long[] w = new long[3];
        Gf2mField.reduce(tt, w);
        return new Sect163Element(w);
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this)
            return true;
        if (!(o instanceof Sect163Element)) {
            return false;
        }
        final var i = (Sect163Element)o;
        return FieldArith2.equal(this.limbs, i.limbs);
    }

    @Override
    public final int hashCode() {
        return HashUtil.hash(this.limbs, 3) ^ 163763;
    }

    @Override
    public final FieldElement addOne() {
        final long[] z = new long[3];
        Gf2mField.addOne(this.limbs, z);
        return new Sect163Element(z);
    }

    @Override
    public final FieldElement invert() {
        final long[] z = new long[3];
        Gf2mField.invert(this.limbs, z);
        return new Sect163Element(z);
    }

    @Override
    public final boolean isZero() {
        return FieldArith2.isZero(this.limbs);
    }

    @Override
    public final FieldElement multiplyMinusProduct(final FieldElement b, final FieldElement c,
            final FieldElement d) {
        // In characteristic 2, minus equals plus, so this reuses multiplyPlusProduct.
        return this.multiplyPlusProduct(b, c, d);
    }

    @Override
    public final FieldElement subtract(final FieldElement b) {
        return this.add(b);
    }

    @Override
    public final boolean isOne() {
        return FieldArith2.isOne(this.limbs);
    }

    @Override
    public final BigInteger toBigInteger() {
        return FieldArith2.toBigInteger(this.limbs);
    }

    @Override
    public final FieldElement divide(final FieldElement b) {
        return this.multiply(b.invert());
    }

    @Override
    public final FieldElement multiplyPlusProduct(final FieldElement b, final FieldElement c, final FieldElement d) {
        final long[] a = this.limbs;
        final long[] aa = ((Sect163Element) b).limbs;
        final long[] bb = ((Sect163Element) c).limbs;
        final long[] cc = ((Sect163Element) d).limbs;
        // Computes this·b + c·d, with both products accumulated before one reduction.
        final var tt = new long[6];
        Gf2mField.multiplyAdd(a, aa, tt);
        Gf2mField.multiplyAdd(bb, cc, tt);
        final var w = new long[3];
        Gf2mField.reduce(tt, w);
        return new Sect163Element(w);
    }

    @Override
    public final boolean testBitZero() {
        // Reads bit 0 of the lowest limb.
        return (this.limbs[0] & 1L) != 0L;
    }

    @Override
    public final int getFieldSize() {
        return 163;
    }

    public Sect163Element() {
        // Three zero limbs, which is the zero element.
        this.limbs = new long[3];
    }

    private Sect163Element(final long[] limbs) {
        this.limbs = limbs;
    }

    @Override public final FieldElement negate() {
        // Every element is its own negative in characteristic 2.
        return this;
    }
}
