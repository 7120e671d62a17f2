/*
 * Represents an element of a binary field of 193-bit polynomials, stored as four 64-bit words with
 * the constant term in bit 0 of values[0]. Each arithmetic method returns a new element built on a
 * fresh array. Multiplication, squaring, inversion and reduction are passed to Gf2mField2, while
 * addition, subtraction and negation come down to XOR or returning this. Operands of any other
 * FieldElement type fail with a ClassCastException on the cast.
 */
package app.codec;

import java.math.BigInteger;

public final class Field193Element extends FieldElement
{
    protected long[] values;

    public Field193Element(BigInteger x)
    {
        // Rejects null, negative values and values wider than 193 bits, so 2^193 (bitLength 194)
        // fails while 2^193 - 1 passes.
        if ((x == null) || (x.signum() < 0) || (x.bitLength() > 193))
            throw new IllegalArgumentException("x value invalid for SecT193FieldElement");

        this.values = Gf2mField2.fromBigInteger(x);
    }

    public Field193Element()
    {
        // Four zero words represent the zero element.
        this.values = new long[4];
    }

    private Field193Element(long[] z)
    {
        // Keeps the given array as is; every caller in this class passes an array it has just
        // built.
        this.values = z;
    }

    @Override
    public final boolean isZero()
    {
        return FieldOps.isZero(values);
    }

    @Override
    public final boolean isOne()
    {
        return FieldOps.isOne(values);
    }

    @Override
    public final boolean testBitZero()
    {
        return (values[0] & 1) != 0;
    }

    @Override
    public final boolean equals(Object another)
    {
        if (another == this)
            return true;
        if (!(another instanceof Field193Element))
            return false;
        Field193Element o = (Field193Element) another;
        return FieldOps.equal(this.values, o.values);
    }

    @Override
    public final int hashCode()
    {
        return HashUtil.hash(this.values, 4) ^ 0x1d731f;
    }

    @Override
    public final int getFieldSize()
    {
        return 193;
    }

    @Override
    public final FieldElement add(FieldElement b)
    {
        long[] z = new long[4];
        long[] a = this.values;
        long[] bv = ((Field193Element) b).values;

        // Addition is word-wise XOR with no carries, so the result needs no reduction; for example
        // 0b110 + 0b011 = 0b101.
        z[0] = a[0] ^ bv[0];
        z[1] = a[1] ^ bv[1];
        z[2] = a[2] ^ bv[2];
        z[3] = a[3] ^ bv[3];

        return new Field193Element(z);
    }

    @Override
    public final FieldElement addOne()
    {
        long[] z = new long[4];
        long[] a = this.values;

        // Adding one flips only the constant-term bit and copies the other words.
        z[0] = a[0] ^ 1L;
        z[1] = a[1];
        z[2] = a[2];
        z[3] = a[3];

        return new Field193Element(z);
    }

    @Override
    public final FieldElement subtract(FieldElement b)
    {
        // Subtraction is the same XOR as addition, because every element is its own additive
        // inverse here.
        return add(b);
    }

    @Override
    public final FieldElement multiply(FieldElement b)
    {
        long[] z = new long[4];
        Gf2mField2.multiplyReduce(this.values, ((Field193Element) b).values, z);

        return new Field193Element(z);
    }

    @Override
    public final FieldElement divide(FieldElement b)
    {
        // Division is multiplication by b's inverse, which is computed first.
        return this.multiply(b.invert());
    }

    @Override
    public final FieldElement invert()
    {
        long[] z = new long[4];
        Gf2mField2.invert(this.values, z);

        return new Field193Element(z);
    }

    @Override
    public final FieldElement square()
    {
        long[] z = new long[4];
        Gf2mField2.square(this.values, z);

        return new Field193Element(z);
    }

    @Override
    public final FieldElement sqrt()
    {
        long[] z = new long[4];
        long[] x = this.values;

        // combine the unshuffled halves of each word
        long u0 = Interleave.unshuffle(x[0]);
        long u1 = Interleave.unshuffle(x[1]);
        // odd0 gathers the high halves of the unshuffled words 0 and 1, while their low halves
        // form the even part written to z[0] below.
        long odd0 = u0 >>> 32 | u1 & ~0xFFFFFFFFL;
        long u2 = Interleave.unshuffle(x[2]);
        // A 193-bit value has at most bit 192 in x[3]; that bit is even and its root lands at bit
        // 96, which is bit 32 of word 1, so it is shifted in without unshuffling.
        long even1 = u2 & 0xFFFFFFFFL ^ x[3] << 32;
        long odd1 = u2 >>> 32;

        // The even part is taken as is, and each odd word is folded in at offsets 8 and 33; the
        // >>>56 and >>>31 terms carry the bits those left shifts push into the next word.
        z[0] = (u0 & 0xFFFFFFFFL | u1 << 32) ^ odd0 << 8;
        z[1] = odd1 << 8 ^ even1 ^ odd0 >>> 56 ^ odd0 << 33;
        z[2] = odd1 >>> 56 ^ odd1 << 33 ^ odd0 >>> 31;
        z[3] = odd1 >>> 31;

        return new Field193Element(z);
    }

    @Override
    public final FieldElement squarePlusProduct(FieldElement x, FieldElement y)
    {
        long[] aVals = this.values;
        long[] xVals = ((Field193Element) x).values;
        long[] yVals = ((Field193Element) y).values;
        // Eight words hold the double-width unreduced sum, so both terms are added up first and
        // reduced only once.
        long[] tt = new long[8];
        Gf2mField2.squareAdd(aVals, tt);
        Gf2mField2.multiplyAdd(xVals, yVals, tt);
        long[] z = new long[4];
        Gf2mField2.reduce(tt, z);
        return new Field193Element(z);
    }

    @Override
    public final FieldElement multiplyMinusProduct(FieldElement b, FieldElement x, FieldElement y)
    {
        // With XOR addition, minus and plus are the same, so this reuses multiplyPlusProduct.
        return multiplyPlusProduct(b, x, y);
    }

    @Override
    public final FieldElement multiplyPlusProduct(FieldElement b, FieldElement x, FieldElement y)
    {
        long[] aVals = this.values;
        long[] bVals = ((Field193Element) b).values;
        long[] xVals = ((Field193Element) x).values;
        long[] yVals = ((Field193Element) y).values;
        long[] tt = new long[8];
        Gf2mField2.multiplyAdd(aVals, bVals, tt);
        Gf2mField2.multiplyAdd(xVals, yVals, tt);
        long[] z = new long[4];
        Gf2mField2.reduce(tt, z);
        return new Field193Element(z);
    }

    @Override
    public final BigInteger toBigInteger()
    {
        return FieldOps.toBigInteger(values);
    }

    /**
     * Every element is its own negative, so the element itself is returned.
     */
    @Override
    public final FieldElement negate() { return this; }
}
