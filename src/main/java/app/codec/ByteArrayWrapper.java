/*
 * Lets a byte array plus an offset act as a map or set key, with equality and hash taken from
 * array contents and offset rather than array identity.
 */
package app.codec;

public final class ByteArrayWrapper {

    /**
     * the byte[] array, that is wrapped.
     */
    private byte[] bytes;

    private int offset;

    public ByteArrayWrapper(byte[] data,
                            int off) {
        // The array is stored, not copied, so later writes to it change equality and hash.
        this.bytes = data;
        this.offset = off;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ByteArrayWrapper)) {
            return false;
        }

        ByteArrayWrapper other = (ByteArrayWrapper) o;

        if (other.offset != this.offset) {
            return false;
        }

        return HashUtil.areEqual(this.bytes, other.bytes);
    }

    @Override
    public final int hashCode() {
        return this.offset ^ HashUtil.hashCode(bytes);
    }

}
