/*
 * Element of the prime field that the exception message names SecP384R1, stored as twelve 32-bit
 * int limbs and computed through Prime384FieldOps and ModInverseHelper. Each arithmetic method
 * allocates a fresh twelve-limb result and wraps it in a new element, so an operation never writes
 * into either operand's limbs. A value can enter in three ways: checked from a BigInteger, as zero
 * from the no-argument constructor, or unchecked from a limb array that is kept without copying.
 */
package app.codec;

import java.math.BigInteger;

public final class P384FieldElement extends FieldElement
{
    /**
     * Field prime decoded from hex as an unsigned value; the constructor bound, getFieldSize and
     * hashCode all derive from it.
     */
    public static final BigInteger modulus = new BigInteger(1, HexCodec.decode("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFF0000000000000000FFFFFFFF"));

    protected int[] limbs;

    public P384FieldElement(BigInteger x)
    {
        // Rejects null, negative values and anything not strictly below the modulus, so every
        // element built here holds a value in range.
        if (x == null || x.signum() < 0 || x.compareTo(modulus) >= 0)
        {
            throw new IllegalArgumentException("x value invalid for SecP384R1FieldElement");
        }

        this.limbs = Prime384FieldOps.fromBigInteger(x);
    }

    public P384FieldElement()
    {
        this.limbs = new int[12];
    }

    /**
     * Takes ownership of the given array: callers must pass twelve limbs and must not change the
     * array afterwards.
     */
    protected P384FieldElement(int[] limbs)
    {
        this.limbs = limbs;
    }

    @Override
    public final FieldElement sqrt()
    {
        // Fixed exponentiation chain; the result is checked by squaring and null is returned if no root exists.
        int[] x1 = limbs;
        // Zero and one are their own square roots, so the element itself is returned.
        if (IntArrayMath.isZero(12, x1) || IntArrayMath.isOne(12, x1))
        {
            return this;
        }

        // Four scratch buffers hold intermediate powers, and several are overwritten and reused,
        // so the steps below cannot be reordered without changing the result.
        int[] x2 = new int[12];
        int[] x3 = new int[12];
        int[] x4 = new int[12];
        int[] x5 = new int[12];

        Prime384FieldOps.squareMod(x1, x2);
        Prime384FieldOps.multiplyMod(x2, x1, x2);

        Prime384FieldOps.squareRepeated(x2, 2, x3);
        Prime384FieldOps.multiplyMod(x3, x2, x3);

        Prime384FieldOps.squareMod(x3, x3);
        Prime384FieldOps.multiplyMod(x3, x1, x3);

        Prime384FieldOps.squareRepeated(x3, 5, x4);
        Prime384FieldOps.multiplyMod(x4, x3, x4);

        Prime384FieldOps.squareRepeated(x4, 5, x5);
        Prime384FieldOps.multiplyMod(x5, x3, x5);

        Prime384FieldOps.squareRepeated(x5, 15, x3);
        Prime384FieldOps.multiplyMod(x3, x5, x3);

        Prime384FieldOps.squareRepeated(x3, 2, x4);
        // x2 is overwritten here with a new power built from x4, while x4 itself carries on into
        // the next step.
        Prime384FieldOps.multiplyMod(x2, x4, x2);

        Prime384FieldOps.squareRepeated(x4, 28, x4);
        Prime384FieldOps.multiplyMod(x3, x4, x3);

        Prime384FieldOps.squareRepeated(x3, 60, x4);
        Prime384FieldOps.multiplyMod(x4, x3, x4);

        Prime384FieldOps.squareRepeated(x4, 120, x3);
        Prime384FieldOps.multiplyMod(x3, x4, x3);

        Prime384FieldOps.squareRepeated(x3, 15, x3);
        Prime384FieldOps.multiplyMod(x3, x5, x3);

        Prime384FieldOps.squareRepeated(x3, 33, x3);
        Prime384FieldOps.multiplyMod(x3, x2, x3);

        Prime384FieldOps.squareRepeated(x3, 64, x3);
        Prime384FieldOps.multiplyMod(x3, x1, x3);

        // The candidate lands in x2 and its square in x3, which the return line compares against
        // the original limbs.
        Prime384FieldOps.squareRepeated(x3, 30, x2);
        Prime384FieldOps.squareMod(x2, x3);

        return IntArrayMath.equalWords(12, x1, x3) ? new P384FieldElement(x2) : null;
    }

    @Override
    public final FieldElement negate()
    {
        int[] z = new int[12];
        Prime384FieldOps.negateMod(limbs, z);
        return new P384FieldElement(z);
    }

    @Override
    public final BigInteger toBigInteger()
    {
        return IntArrayMath.toBigInteger(12, limbs);
    }

    @Override
    public final FieldElement subtract(FieldElement b)
    {
        int[] z = new int[12];
        // Mixed operands are not supported: b must be a P384FieldElement, or the cast throws
        // ClassCastException.
        Prime384FieldOps.subMod(limbs, ((P384FieldElement)b).limbs, z);
        return new P384FieldElement(z);
    }

    @Override
    public final FieldElement addOne()
    {
        int[] z = new int[12];
        Prime384FieldOps.addOneMod(limbs, z);
        return new P384FieldElement(z);
    }

    @Override
    public final FieldElement multiply(FieldElement b)
    {
        int[] z = new int[12];
        Prime384FieldOps.multiplyMod(limbs, ((P384FieldElement)b).limbs, z);
        return new P384FieldElement(z);
    }

    @Override
    public final FieldElement square()
    {
        int[] z = new int[12];
        Prime384FieldOps.squareMod(limbs, z);
        return new P384FieldElement(z);
    }

    @Override
    public final FieldElement divide(FieldElement b)
    {
        int[] z = new int[12];
        // Division first writes the inverse of b modulo the prime into z, then multiplies it by
        // this element in place.
        ModInverseHelper.modInverse(Prime384FieldOps.primeLimbs, ((P384FieldElement)b).limbs, z);
        Prime384FieldOps.multiplyMod(z, limbs, z);
        return new P384FieldElement(z);
    }

    @Override
    public final FieldElement invert()
    {
        int[] z = new int[12];
        ModInverseHelper.modInverse(Prime384FieldOps.primeLimbs, limbs, z);
        return new P384FieldElement(z);
    }

    @Override
    public final FieldElement add(FieldElement b)
    {
        int[] z = new int[12];
        Prime384FieldOps.addMod(limbs, ((P384FieldElement)b).limbs, z);
        return new P384FieldElement(z);
    }

    @Override
    public final int getFieldSize()
    {
        return modulus.bitLength();
    }

    @Override
    public final boolean isOne()
    {
        return IntArrayMath.isOne(12, limbs);
    }

    @Override
    public final boolean isZero()
    {
        return IntArrayMath.isZero(12, limbs);
    }

    @Override
    public final boolean testBitZero()
    {
        return (limbs[0] & 1) == 1;
    }

    @Override
    public final boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }

        if (!(o instanceof P384FieldElement))
        {
            return false;
        }

        P384FieldElement other = (P384FieldElement)o;
        // Equality compares all twelve limbs, the same twelve that hashCode hashes.
        return IntArrayMath.equalWords(12, this.limbs, other.limbs);
    }

    @Override
    public final int hashCode()
    {
        return modulus.hashCode() ^ HashUtil.hash(limbs, 12);
    }
}
