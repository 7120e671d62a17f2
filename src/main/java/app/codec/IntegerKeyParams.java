/*
 * Key parameter type that passes true and the BigTriple to the DhKey constructor and keeps the
 * BigInteger in its own field.
 */
package app.codec;

import java.math.BigInteger;

public final class IntegerKeyParams extends DhKey
{

    private BigInteger integerValue;

    public IntegerKeyParams(BigInteger biginteger, BigTriple biguint)
    {
        super(true, biguint);
        integerValue = biginteger;
    }
}
