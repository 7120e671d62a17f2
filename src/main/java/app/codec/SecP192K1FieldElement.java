/*
 * Implements field arithmetic on six int limbs. Add, subtract, multiply, square, negate and addOne
 * call into ModularFieldOps, and inversion calls ModInverseHelper. Each operation writes into a
 * fresh six-int array and wraps it. Binary operations cast their argument to this class, so
 * passing another FieldElement subclass throws ClassCastException. sqrt runs a fixed chain of
 * squarings and multiplications and returns null when its result does not square back to the
 * input.
 */
package app.codec;

import java.math.BigInteger;

/**
 * Element of the prime field with modulus FieldCurve.FIELD_PRIME, held as six int limbs; every operation
 * returns a new element and leaves this one unchanged.
 */
public final class SecP192K1FieldElement extends FieldElement
{
    public static final BigInteger modulus = FieldCurve.FIELD_PRIME;

    /**
     * testBitZero reads limbs[0] as the word that holds bit zero.
     */
    protected int[] limbs;

    public SecP192K1FieldElement(BigInteger n)
    {
        // Only values in [0, modulus) are accepted, so the limbs start out holding a reduced
        // value; null, negative or too-large input throws.
        if (n == null || n.signum() < 0 || n.compareTo(modulus) >= 0)
            throw new IllegalArgumentException("x value invalid for SecP192K1FieldElement");
        this.limbs = ModularFieldOps.fromBigInteger(n);
    }

    /**
     * Starts with all six limbs set to zero.
     */
    public SecP192K1FieldElement()
    {
        this.limbs = new int[6];
    }

    /**
     * Keeps the given array as is without copying it, so the caller must not change that array
     * afterwards.
     */
    protected SecP192K1FieldElement(int[] limbs)
    {
        this.limbs = limbs;
    }

    @Override
    public final boolean testBitZero()
    {
       return (limbs[0] & 0x01) == 1;
    }

    @Override
    public final BigInteger toBigInteger()
    {
        return FieldArith2.toBigInteger(limbs);
    }

    @Override
    public final int getFieldSize()
    {
        // Reports the bit length of the modulus, not the bit length of this value.
        return modulus.bitLength();
    }

    @Override
    public final FieldElement add(FieldElement b)
    {
        int[] x = new int[6];
        ModularFieldOps.addReduced(this.limbs, ((SecP192K1FieldElement)b).limbs, x);
        return new SecP192K1FieldElement(x);
    }

    @Override
    public final FieldElement subtract(FieldElement b)
    {
        int[] x = new int[6];
        ModularFieldOps.subtractReduced(this.limbs, ((SecP192K1FieldElement)b).limbs, x);
        return new SecP192K1FieldElement(x);
    }

    @Override
    public final FieldElement multiply(FieldElement b)
    {
        int[] x = new int[6];
        ModularFieldOps.multiplyReduce(this.limbs,  ((SecP192K1FieldElement)b).limbs, x);
        return new SecP192K1FieldElement(x);
    }

    @Override
    public final FieldElement divide(FieldElement b)
    {
        int[] x = new int[6];
        // Writes the inverse of b into x, then multiplies x by this in place, giving this / b; x
        // serves as both input and output of multiplyReduce.
        ModInverseHelper.modInverse(ModularFieldOps.PRIME_WORDS, ((SecP192K1FieldElement)b).limbs, x);
        ModularFieldOps.multiplyReduce(x, this.limbs, x);
        return new SecP192K1FieldElement(x);
    }

    @Override
    public final FieldElement negate()
    {
        int[] x = new int[6];
        ModularFieldOps.negate(limbs, x);
        return new SecP192K1FieldElement(x);
    }

    @Override
    public final FieldElement square()
    {
        int[] x = new int[6];
        ModularFieldOps.squareReduced(limbs, x);
        return new SecP192K1FieldElement(x);
    }

    @Override
    public final FieldElement invert()
    {
        int[] x = new int[6];
        ModInverseHelper.modInverse(ModularFieldOps.PRIME_WORDS, limbs, x);
        return new SecP192K1FieldElement(x);
    }

    @Override
    public final FieldElement sqrt()
    {
        int[] x = this.limbs;
        // 0 and 1 are their own square roots, so both return this and skip the chain.
        if (FieldArith2.isOne(x) || FieldArith2.isZero(x))
            return this;

        // fixed exponentiation chain; the candidate root is verified by squaring at the end
        int[] x1 = new int[6];
        ModularFieldOps.squareReduced(x, x1);

        int[] t = x1;
        // t names the same array as x1, so this step overwrites x1 with x^3; x2 below becomes x^6
        // and then x^7.
        ModularFieldOps.multiplyReduce(t, x, t);

        int[] x2 = new int[6];
        ModularFieldOps.squareReduced(t, x2);

        ModularFieldOps.multiplyReduce(x2, x, x2);

        int[] x3 = new int[6];
        ModularFieldOps.powSquare(x2, 3, x3);

        ModularFieldOps.multiplyReduce(x3, x2, x3);

        ModularFieldOps.powSquare(x3, 2, x3);

        ModularFieldOps.multiplyReduce(x3, x1, x3);

        ModularFieldOps.powSquare(x3, 8, x1);

        ModularFieldOps.multiplyReduce(x1, x3, x1);

        ModularFieldOps.powSquare(x1, 3, x3);

        ModularFieldOps.multiplyReduce(x3, x2, x3);

        int[] x4 = new int[6];
        ModularFieldOps.powSquare(x3, 16, x4);

        ModularFieldOps.multiplyReduce(x4, x1, x4);

        ModularFieldOps.powSquare(x4, 35, x1);

        ModularFieldOps.multiplyReduce(x1, x4, x1);

        ModularFieldOps.powSquare(x1, 70, x4);

        ModularFieldOps.multiplyReduce(x4, x1, x4);

        ModularFieldOps.powSquare(x4, 19, x1);

        ModularFieldOps.multiplyReduce(x1, x3, x1);

        ModularFieldOps.powSquare(x1, 20, x1);

        ModularFieldOps.multiplyReduce(x1, x3, x1);

        ModularFieldOps.powSquare(x1, 4, x1);

        ModularFieldOps.multiplyReduce(x1, x2, x1);

        ModularFieldOps.powSquare(x1, 6, x1);

        ModularFieldOps.multiplyReduce(x1, x2, x1);

        // The first squaring writes back into x1, turning it into the candidate root; the second
        // squares that candidate into x2 for the check, so these two steps must stay in this
        // order.
        ModularFieldOps.squareReduced(x1, x1);
        ModularFieldOps.squareReduced(x1, x2);

        // When the candidate's square differs from x, x has no square root in the field and null
        // is returned.
        return FieldArith2.equal(x, x2) ? new SecP192K1FieldElement(x1) : null;
    }

    @Override
    public final boolean isZero()
    {
        return FieldArith2.isZero(limbs);
    }

    @Override
    public final boolean isOne()
    {
        return FieldArith2.isOne(limbs);
    }

    @Override
    public final boolean equals(Object other)
    {
        if (other == this)
        {
            return true;
        }
        if (!(other instanceof SecP192K1FieldElement))
        {
            return false;
        }
        SecP192K1FieldElement o = (SecP192K1FieldElement)other;
        return FieldArith2.equal(this.limbs, o.limbs);
    }

    @Override
    public final int hashCode()
    {
        // Combines the modulus hash with a hash over all six limbs; elements that are equal have
        // equal limbs and therefore equal hashes, which keeps hashCode consistent with equals.
        return modulus.hashCode() ^ HashUtil.hash(limbs, 6);
    }

    @Override
    public final FieldElement addOne()
    {
        int[] x = new int[6];
        ModularFieldOps.addOne(limbs, x);
        return new SecP192K1FieldElement(x);
    }
}
