/*
 * Holds a prime-field value as four 32-bit int limbs, with limb 0 holding the lowest bits, as
 * testBitZero and toBigInteger show. Each arithmetic method passes the limbs to Field128Math with
 * a fresh array, so every result is a new element and this one is never changed. Values enter
 * through BigInteger and leave through a 16-byte big-endian buffer. Division and inversion go
 * through ModInverseHelper with Field128Math.PRIME, and sqrt checks the candidate it computes.
 */
package app.codec;

import java.math.BigInteger;

/**
 * Element of the SecP128R1 prime field, stored as four 32-bit limbs.
 */
public final class Field128Element extends FieldElement
{
    public static final BigInteger Q = Field128Math.MODULUS;
    protected int[] limbs;


    public Field128Element(BigInteger x)
    {
        // Only values in [0, Q) are accepted, so the limbs start out reduced.
        if (x == null || x.signum() < 0 || x.compareTo(Q) >= 0) {
            throw new IllegalArgumentException("x value invalid for SecP128R1FieldElement");
        }
        limbs = Field128Math.fromBigInteger(x);
    }

    /**
     * Keeps the given array itself, so the caller must not reuse it afterwards.
     */
    protected Field128Element(int[] x)
    {
        limbs = x;
    }

    /**
     * The new element is zero because Java zero-fills the array.
     */
    public Field128Element()
    {
        limbs = new int[4];
    }

    @Override
    public int getFieldSize()
    {
        return Q.bitLength();
    }

    @Override
    public BigInteger toBigInteger()
    {
        int[] x = limbs;
        // Limb i goes to byte offset (3 - i) * 4, so limb 3 fills bytes 0-3 and limb 0 fills bytes
        // 12-15. Zero limbs can be skipped because the buffer starts zeroed, and signum 1 keeps
        // the result non-negative.
        byte[] bs = new byte[16];
        for (int i = 0; i < 4; i++)
        {
            int limb = x[i];
            if (limb != 0)
            {
                Pack.writeInt(limb, bs, (3 - i) << 2);
            }
        }
        return new BigInteger(1, bs);
    }

    @Override
    public FieldElement add(FieldElement x)
    {
        int[] z = new int[4];
        // The argument must be a Field128Element, or the cast throws ClassCastException.
        Field128Math.add(limbs, ((Field128Element)x).limbs, z);
        return new Field128Element(z);
    }

    @Override
    public FieldElement negate()
    {
        int[] z = new int[4];
        Field128Math.negate(limbs, z);
        return new Field128Element(z);
    }

    @Override
    public FieldElement subtract(FieldElement x)
    {
        int[] z = new int[4];
        Field128Math.subtract(limbs, ((Field128Element)x).limbs, z);
        return new Field128Element(z);
    }

    @Override
    public FieldElement multiply(FieldElement x)
    {
        int[] z = new int[4];
        Field128Math.multiply(limbs, ((Field128Element)x).limbs, z);
        return new Field128Element(z);
    }

    @Override
    public FieldElement divide(FieldElement x)
    {
        int[] z = new int[4];
        // Puts the inverse of x in z, then multiplies it by this element, writing back into z.
        ModInverseHelper.modInverse(Field128Math.PRIME, ((Field128Element)x).limbs, z);
        Field128Math.multiply(z, limbs, z);
        return new Field128Element(z);
    }

    @Override
    public FieldElement square()
    {
        int[] z = new int[4];
        Field128Math.square(limbs, z);
        return new Field128Element(z);
    }

    public FieldElement halve()
    {
        int[] z = new int[4];
        Field128Math.half(limbs, z);
        return new Field128Element(z);
    }

    @Override
    public FieldElement invert()
    {
        int[] z = new int[4];
        ModInverseHelper.modInverse(Field128Math.PRIME, limbs, z);
        return new Field128Element(z);
    }

    @Override
    public FieldElement sqrt()
    {
        // Zero and one are their own roots, so they are returned as they are.
        if (IntArrayOps.isOne(limbs) || IntArrayOps.isZero(limbs))
        {
            return this;
        }

        /*
         * Raise this element to the exponent 2^126 - 2^95 with an addition chain,
         * then check that the result squares back to this element.
         */

        int[] x1 = limbs;
        int[] t1 = new int[4];
        // t1 = x^3.
        Field128Math.square(x1, t1);
        Field128Math.multiply(t1, x1, t1);

        int[] t2 = new int[4];
        // t2 = x^15.
        Field128Math.squareN(t1, 2, t2);
        Field128Math.multiply(t2, t1, t2);

        int[] t3 = new int[4];
        // t3 = x^255.
        Field128Math.squareN(t2, 4, t3);
        Field128Math.multiply(t3, t2, t3);

        // t2 = x^1023, which is x^(2^10 - 1).
        Field128Math.squareN(t3, 2, t2);
        Field128Math.multiply(t2, t1, t2);

        // t1 = x^(2^20 - 1).
        Field128Math.squareN(t2, 10, t1);
        Field128Math.multiply(t1, t2, t1);

        // t3 = x^(2^30 - 1).
        Field128Math.squareN(t1, 10, t3);
        Field128Math.multiply(t3, t2, t3);

        // t2 = x^(2^31 - 1).
        Field128Math.square(t3, t2);
        Field128Math.multiply(t2, x1, t2);

        // 95 more squarings shift the exponent to (2^31 - 1) * 2^95.
        Field128Math.squareN(t2, 95, t2);


        // The result is null when the candidate does not square back to this element, so callers
        // must handle null.
        int[] t6 = new int[4];
        Field128Math.square(t2, t6);
        return IntArrayOps.equal(x1, t6)
            ? new Field128Element(t2)
            : null;
    }

    @Override
    public boolean isZero()
    {
        return IntArrayOps.isZero(limbs);
    }

    @Override
    public boolean isOne()
    {
        return IntArrayOps.isOne(limbs);
    }

    @Override
    public boolean testBitZero()
    {
        return (limbs[0] & 1) == 1;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this)
        {
            return true;
        }

        if (!(other instanceof Field128Element))
        {
            return false;
        }

        Field128Element o = (Field128Element)other;
        return IntArrayOps.equal(limbs, o.limbs);
    }

    @Override
    public int hashCode()
    {
        // Equal limbs give equal hashes, which matches equals.
        return Q.hashCode() ^ HashUtil.hashCode(limbs, 4);
    }
}
