package app.codec;

/**
 * Reads a little-endian 16-bit value from a byte array.
 */
public final class ByteOps {
    private ByteOps() {
    }

    public static short readShort(byte[] data, int offset) {
        return (short) ((data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8);
    }
}
