package app.codec;

import java.math.BigInteger;

public final class BasisVectors
{
    protected final BigInteger field;
    protected final BigInteger order;
    
    protected final BigInteger v1x, v1y, v2x, v2y;

    protected final BigInteger cofactor;
    protected final BigInteger seed;
    protected final int bits;

    public BasisVectors(
        final BigInteger field,
        final BigInteger order,
        final BigInteger[] v1,
        final BigInteger[] v2,
        final BigInteger cofactor,
        final BigInteger seed,
        final int bits)
    {
        // Both vectors are validated before any field is assigned, so a bad pair throws before
        // anything is stored. The other arguments are not checked.
        BasisVectors.checkPair(v1, "v1");
        BasisVectors.checkPair(v2, "v2");

        this.field = field;
        this.order = order;

        // Each vector is split into its two components, which are stored separately.
        this.v1x = v1[0];
        this.v1y = v1[1];

        this.v2x = v2[0];
        this.v2y = v2[1];

        this.cofactor = cofactor;
        this.seed = seed;
        this.bits = bits;
    }

    private static void checkPair(final BigInteger[] pair, final String objectName)
    {
        if (pair == null || pair.length != 2 || pair[0] == null || pair[1] == null)
        {
            throw new IllegalArgumentException("'" + objectName + "' must consist of exactly 2 (non-null) values");
        }
    }

    public final BigInteger getField() {
        return field;
    }
}
