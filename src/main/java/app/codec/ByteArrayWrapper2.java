/*
 * Wraps a byte array so that equality and hashing go by its contents rather than by identity.
 */
package app.codec;

public final class ByteArrayWrapper2 {
    private byte[] bytes;

    public ByteArrayWrapper2(byte[] bytes) {
        // A null array becomes ten zero bytes, so it equals EMPTY.
        this.bytes = (bytes == null) ? new byte[10] : bytes;
    }

    public final byte[] getBytes() {
        return bytes;
    }

    @Override
    public final boolean equals(Object o) {
        if (IdentityUtils.isSame(null, o))
            return false;
        if (IdentityUtils.isSame(this, o))
            return true;
        // The exact class must match; subclasses never compare equal.
        if (o.getClass() != ByteArrayWrapper2.class)
            return false;
        ByteArrayWrapper2 other = (ByteArrayWrapper2) o;
        return ArrayUtils3.areEqualBytes(bytes, other.bytes);
    }

    @Override
    public final int hashCode() {
        byte[] buf = bytes;
        int hash = 0;
        for (byte b : buf) {
            // This is (hash * 397) ^ (b & 0xff), so the bytes {1, 2} give 1, then 397 ^ 2 = 399.
            hash = hash * 397 ^ b & 0xff;
        }
        return hash;
    }

    public static ByteArrayWrapper2 EMPTY = new ByteArrayWrapper2(new byte[10]);
}
