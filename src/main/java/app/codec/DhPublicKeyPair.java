/*
 * Holds the value y next to the parameters kept by TypeKey; equality and hashing combine y with
 * the superclass's own, so two keys match only when both parts match.
 */
package app.codec;

import java.math.BigInteger;

/**
 * ElGamal public key: y = g^x mod p with its parameters.
 */
public final class DhPublicKeyPair extends TypeKey {

    private final BigInteger y;

    public DhPublicKeyPair(BigInteger y, IntegerPair2 params) {
        super(false, params);
        this.y = y;
    }

    public BigInteger getY() {
        return y;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DhPublicKeyPair && ((DhPublicKeyPair) obj).y.equals(y) && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return y.hashCode() ^ super.hashCode();
    }
}
