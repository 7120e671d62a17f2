/*
 * Wraps a signer identifier, either issuer plus serial number or a subject key identifier, in one
 * SerialKey. Equality and hashing are delegated to that key, and clone returns a new holder that
 * shares the same key object.
 */
package app.codec;

import java.math.BigInteger;

public final class ECKeyHolder implements Cloneable {

    private SerialKey impl;

    private ECKeyHolder(SerialKey impl) {
        this.impl = impl;
    }

    @Override
    public final Object clone() {
        return new ECKeyHolder(this.impl);
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof ECKeyHolder)) {
            return false;
        } else {
            ECKeyHolder holder = (ECKeyHolder) other;
            return this.impl.equals(holder.impl);
        }
    }

    @Override
    public final int hashCode() {
        return this.impl.hashCode();
    }

    public ECKeyHolder(byte[] subjectKeyId) {
        // A signer id built from a key identifier carries no issuer or serial number.
        this(null, null, subjectKeyId);
    }

    /**
     * Identifier by issuer and serial number, with no key identifier.
     */
    public ECKeyHolder(AttributeSet2 issuer, BigInteger serialNumber) {
        this(issuer, serialNumber, null);
    }

    private ECKeyHolder(AttributeSet2 issuer, BigInteger serialNumber, byte[] subjectKeyId) {
        this(new SerialKey(issuer, serialNumber, subjectKeyId));
    }
}
