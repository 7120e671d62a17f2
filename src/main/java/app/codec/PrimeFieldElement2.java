/*
 * Represents an element of the prime field fixed by PrimeCurve2.prime as eight 32-bit limbs,
 * delegating the FieldElement arithmetic to PrimeField2, FieldOps and ModInverseHelper. Every
 * operation writes into a fresh eight-limb array and wraps it in a new element. Binary operations
 * cast their argument to this class, so passing another FieldElement type throws
 * ClassCastException. Square roots use a fixed chain of squarings and multiplications and are
 * checked by squaring back.
 */
package app.codec;

import java.math.BigInteger;

public final class PrimeFieldElement2 extends FieldElement
{
    public static final BigInteger modulus = PrimeCurve2.prime;

    /**
     * Eight 32-bit words, 256 bits in all; the protected constructor takes an array without
     * checking its length or range.
     */
    protected int[] limbs;

    public PrimeFieldElement2()
    {
        this.limbs = new int[8];
    }

    public PrimeFieldElement2(BigInteger x)
    {
        // Accepts only 0 <= x < modulus, so a value built here is already reduced.
        if (x == null || x.signum() < 0 || x.compareTo(modulus) >= 0)
        {
            throw new IllegalArgumentException("x value invalid for SecP256K1FieldElement");
        }

        this.limbs = PrimeField2.fromBigInteger(x);
    }

    protected PrimeFieldElement2(int[] limbs)
    {
        this.limbs = limbs;
    }

    @Override
    public final FieldElement add(FieldElement b)
    {
        int[] z = new int[8];
        PrimeField2.add(limbs, ((PrimeFieldElement2) b).limbs, z);
        return new PrimeFieldElement2(z);
    }

    @Override
    public final FieldElement divide(FieldElement b)
    {
        // Division is multiplication by the inverse of b: z first holds that inverse and is then
        // reused as the product's output.
        int[] z = new int[8];
        ModInverseHelper.modInverse(PrimeField2.PRIME, ((PrimeFieldElement2) b).limbs, z);
        PrimeField2.multiply(z, this.limbs, z);
        return new PrimeFieldElement2(z);
    }

    @Override
    public final boolean equals(Object other)
    {
        if (other == this)
        {
            return true;
        }

        if (!(other instanceof PrimeFieldElement2))
        {
            return false;
        }

        PrimeFieldElement2 o = (PrimeFieldElement2)other;
        return FieldOps.equal(limbs, o.limbs);
    }

    @Override
    public final int getFieldSize()
    {
        return modulus.bitLength();
    }

    @Override
    public final int hashCode()
    {
        // Mixes in the hash of the constant modulus, which stays consistent with equals comparing
        // limbs only.
        return modulus.hashCode() ^ HashUtil.hashCode(limbs, 8);
    }

    @Override
    public final FieldElement invert()
    {
        int[] z = new int[8];
        ModInverseHelper.modInverse(PrimeField2.PRIME, limbs, z);
        return new PrimeFieldElement2(z);
    }

    @Override
    public final FieldElement multiply(FieldElement b)
    {
        int[] z = new int[8];
        PrimeField2.multiply(this.limbs, ((PrimeFieldElement2) b).limbs, z);
        return new PrimeFieldElement2(z);
    }

    @Override
    public final FieldElement negate()
    {
        int[] z = new int[8];
        PrimeField2.negate(limbs, z);
        return new PrimeFieldElement2(z);
    }

    @Override
    public final FieldElement square()
    {
        int[] z = new int[8];
        PrimeField2.square(limbs, z);
        return new PrimeFieldElement2(z);
    }

    @Override
    public final FieldElement subtract(FieldElement b)
    {
        int[] z = new int[8];
        PrimeField2.subtract(limbs, ((PrimeFieldElement2) b).limbs, z);
        return new PrimeFieldElement2(z);
    }

    @Override
    public final boolean isOne()
    {
        return FieldOps.isOne(limbs);
    }

    @Override
    public final boolean isZero()
    {
        return FieldOps.isZero(limbs);
    }

    @Override
    public final boolean testBitZero()
    {
        return (limbs[0] & 1) == 1;
    }

    @Override
    public final BigInteger toBigInteger()
    {
        return FieldOps.toBigInteger(limbs);
    }

    @Override
    public final FieldElement twice()
    {
        int[] z = new int[8];
        PrimeField2.twice(this.limbs, z);
        return new PrimeFieldElement2(z);
    }

    @Override
    public final FieldElement sqrt()
    {
        // Zero and one are their own roots and are returned as they are.
        if (FieldOps.isOne(limbs) || FieldOps.isZero(limbs))
        {
            return this;
        }

        // Addition chain producing the candidate root in x3
        int[] x1 = new int[8];
        // Tracing exponents of the input a: x1 = a^3 and x2 = a^7, and the next steps bring x3 to
        // a^(2^11 - 1) = a^2047.
        PrimeField2.square(limbs, x1);
        PrimeField2.multiply(x1, limbs, x1);

        int[] x2 = new int[8];
        PrimeField2.square(x1, x2);
        PrimeField2.multiply(x2, limbs, x2);

        int[] x3 = new int[8];
        PrimeField2.squareN(x2, 3, x3);
        PrimeField2.multiply(x3, x2, x3);
        PrimeField2.squareN(x3, 3, x3);
        PrimeField2.multiply(x3, x2, x3);
        PrimeField2.squareN(x3, 2, x3);
        PrimeField2.multiply(x3, x1, x3);

        int[] x4 = new int[8];
        // Each squareN by k followed by a multiply extends the run of one bits: x4 = a^(2^22 - 1),
        // x3 = a^(2^44 - 1), x5 = a^(2^88 - 1), x6 = a^(2^176 - 1).
        PrimeField2.squareN(x3, 11, x4);
        PrimeField2.multiply(x4, x3, x4);
        PrimeField2.squareN(x4, 22, x3);
        PrimeField2.multiply(x3, x4, x3);

        int[] x5 = new int[8];
        PrimeField2.squareN(x3, 44, x5);
        PrimeField2.multiply(x5, x3, x5);

        int[] x6 = new int[8];
        PrimeField2.squareN(x5, 88, x6);
        PrimeField2.multiply(x6, x5, x6);

        // x5 becomes a^(2^220 - 1), then x3 becomes a^(2^223 - 1), before the last steps append
        // the remaining exponent bits.
        PrimeField2.squareN(x6, 44, x5);
        PrimeField2.multiply(x5, x3, x5);

        PrimeField2.squareN(x5, 3, x3);
        PrimeField2.multiply(x3, x2, x3);
        PrimeField2.squareN(x3, 23, x3);
        PrimeField2.multiply(x3, x4, x3);
        PrimeField2.squareN(x3, 6, x3);
        PrimeField2.multiply(x3, x1, x3);
        PrimeField2.squareN(x3, 2, x3);

        // Squaring the candidate back must reproduce the input for a real root
        PrimeField2.square(x3, x1);

        // Returns null when the input has no square root; otherwise it returns the root held in
        // x3.
        return FieldOps.equal(limbs, x1) ? new PrimeFieldElement2(x3) : null;
    }
}
