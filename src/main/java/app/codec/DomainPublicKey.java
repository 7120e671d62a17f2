/*
 * Holds a Diffie-Hellman public value y with its domain parameters, which are passed up to
 * ValueKey.
 */
package app.codec;

import java.math.BigInteger;

/**
 * Diffie-Hellman public key: y = g^x mod p with its domain parameters.
 */
public final class DomainPublicKey extends ValueKey {

    private final BigInteger y;

    public DomainPublicKey(BigInteger y, DomainParameters params) {
        super(false, params);
        this.y = y;
    }

    public BigInteger getY() {
        return y;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality needs both an equal y and ValueKey's own equality; hashCode combines the same
        // two parts.
        return obj instanceof DomainPublicKey && ((DomainPublicKey) obj).y.equals(y) && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return y.hashCode() ^ super.hashCode();
    }
}
