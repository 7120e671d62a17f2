package app.codec;

import java.math.BigInteger;

/**
 * <p>BigTriple holds three big integers.</p>
 */
public final class BigTriple implements MarkerInterface
{
    private BigInteger modulus;
    private BigInteger base;
    private BigInteger exponent;

    /**
     * Creates a triple of the given values.
     *
     * @param a a BigInteger object.
     * @param b a BigInteger object.
     * @param modulus a BigInteger object.
     */
    public BigTriple(final BigInteger a, final BigInteger b, final BigInteger modulus)
    {
        this.modulus = modulus;
        this.base = a;
        this.exponent = b;
    }

    /**
     * Gets the a.
     *
     * @return the a.
     */
    public final BigInteger getBase()
    {
        return this.base;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean equals(Object obj)
    {
        // Also rejects null. A null field in either triple throws instead of returning false.
        if(!(obj instanceof BigTriple))
        {
            return false;
        }

        final BigTriple triple = (BigTriple)obj;

        return triple.base.equals(this.base) &&
            triple.exponent.equals(this.exponent) &&
            triple.modulus.equals(this.modulus);
    }

    /**
     * <p>hashCode.</p>
     *
     * @return a int.
     */
    @Override
    public final int hashCode()
    {
        // XOR is symmetric, so swapping base and exponent keeps the hash, while equals still tells
        // them apart.
        return this.base.hashCode() ^
               this.exponent.hashCode() ^
               this.modulus.hashCode();
    }

    /**
     * Gets the b.
     *
     * @return the b.
     */
    public final BigInteger getExponent()
    {
        return this.exponent;
    }
}
