/*
 * Wraps a BigInteger as a type key. Two keys are equal only when their values match and the
 * superclass check also passes.
 */
package app.codec;

import java.math.BigInteger;

public final class PdfIntegerKey extends TypeKey
{
    private BigInteger value;

    public PdfIntegerKey(BigInteger value, IntegerPair2 type)
    {
        super(true, type);
        this.value = value;
    }

    @Override
    public final boolean equals(Object other)
    {
        if (!(other instanceof PdfIntegerKey))
            return false;
        if (!((PdfIntegerKey) other).value.equals(value))
            return false;
        return super.equals(other);
    }

    @Override
    public final int hashCode()
    {
        // Hashing uses only the value, so keys that compare equal always share a hash.
        return value.hashCode();
    }
}
