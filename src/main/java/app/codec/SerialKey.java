package app.codec;

import java.math.BigInteger;

/**
 * Equality covers the key identifier, the serial number and the issuer, and two nulls compare equal.
 */
public final class SerialKey implements Cloneable {
    private AttributeSet2 issuer;
    private BigInteger serialNumber;
    private byte[] subjectKeyId;

    public SerialKey(AttributeSet2 issuer, BigInteger serialNumber, byte[] subjectKeyId) {
        this.issuer = issuer;
        this.serialNumber = serialNumber;
        this.subjectKeyId = subjectKeyId;
    }

    private static boolean objectsEqual(Object object, Object object2) {
        return object != null ? object.equals(object2) : object2 == null;
    }

    @Override
    public final Object clone() {
        // The copy refers to the same issuer, serial number and key identifier as this key.
        return new SerialKey(this.issuer, this.serialNumber, this.subjectKeyId);
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof SerialKey)) {
            return false;
        } else {
            SerialKey serialKey = (SerialKey) object;
            return HashUtil.arrayEquals(this.subjectKeyId, serialKey.subjectKeyId) && objectsEqual(this.serialNumber, serialKey.serialNumber) && objectsEqual(this.issuer, serialKey.issuer);
        }
    }

    @Override
    public final int hashCode() {
        // Null serial number or issuer add nothing to the hash, so keys that equals treats as equal
        // through both-null fields hash alike.
        int i = HashUtil.arrayHash(this.subjectKeyId);
        if (this.serialNumber != null) {
            i ^= this.serialNumber.hashCode();
        }

        if (this.issuer != null) {
            i ^= this.issuer.hashCode();
        }

        return i;
    }
}
