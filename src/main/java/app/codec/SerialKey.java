package app.codec;

import java.math.BigInteger;

/**
 * Equality covers the byte contents, the value and the attributes, and two nulls compare equal.
 */
public final class SerialKey implements Cloneable {
    private AttributeSet2 attributes;
    private BigInteger value;
    private byte[] data;

    public SerialKey(AttributeSet2 attributeSet, BigInteger bigInteger, byte[] bytes) {
        this.attributes = attributeSet;
        this.value = bigInteger;
        this.data = bytes;
    }

    private static boolean objectsEqual(Object object, Object object2) {
        return object != null ? object.equals(object2) : object2 == null;
    }

    @Override
    public final Object clone() {
        // The copy refers to the same attributes, BigInteger and byte array as this key.
        return new SerialKey(this.attributes, this.value, this.data);
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof SerialKey)) {
            return false;
        } else {
            SerialKey serialKey = (SerialKey) object;
            return HashUtil.arrayEquals(this.data, serialKey.data) && objectsEqual(this.value, serialKey.value) && objectsEqual(this.attributes, serialKey.attributes);
        }
    }

    @Override
    public final int hashCode() {
        // Null value or attributes add nothing to the hash, so keys that equals treats as equal
        // through both-null fields hash alike.
        int i = HashUtil.arrayHash(this.data);
        if (this.value != null) {
            i ^= this.value.hashCode();
        }

        if (this.attributes != null) {
            i ^= this.attributes.hashCode();
        }

        return i;
    }
}
