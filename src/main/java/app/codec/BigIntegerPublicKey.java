/*
 * Stores a BigInteger public value with its key parameters, passing true as the base constructor's
 * flag.
 */
package app.codec;

import java.math.BigInteger;

public final class BigIntegerPublicKey extends ECKeyParameters
{
    BigInteger publicValue;

    public BigIntegerPublicKey(BigInteger publicValue, ECPointKey params)
    {
        super(true, params);

        this.publicValue = publicValue;
    }
}
