/*
 * Immutable holder for two scalars beta and lambda, two 2-component vectors stored as separate x
 * and y fields, two further values g1 and g2, and a bit count. The constructor checks both vector
 * arrays before it sets any field, so a malformed array throws IllegalArgumentException and no
 * object is created.
 */
package app.codec;

import java.math.BigInteger;

public final class BasisVectors
{
    protected final BigInteger beta;
    protected final BigInteger lambda;
    
    protected final BigInteger v1x, v1y, v2x, v2y;

    protected final BigInteger g1;
    protected final BigInteger g2;
    protected final int bits;

    public BasisVectors(
        final BigInteger beta,
        final BigInteger lambda,
        final BigInteger[] v1,
        final BigInteger[] v2,
        final BigInteger g1,
        final BigInteger g2,
        final int bits)
    {
        BasisVectors.checkPair(v1, "v1");
        BasisVectors.checkPair(v2, "v2");

        this.beta = beta;
        this.lambda = lambda;

        this.v1x = v1[0];
        this.v1y = v1[1];

        this.v2x = v2[0];
        this.v2y = v2[1];

        this.g1 = g1;
        this.g2 = g2;
        this.bits = bits;
    }

    /**
     * Rejects a null array, a length other than 2, or a null element, and puts the given name into
     * the message.
     */
    private static void checkPair(final BigInteger[] pair, final String objectName)
    {
        if (pair == null || pair.length != 2 || pair[0] == null || pair[1] == null)
        {
            throw new IllegalArgumentException("'" + objectName + "' must consist of exactly 2 (non-null) values");
        }
    }

    public final BigInteger getBeta() {
        return beta;
    }
}
