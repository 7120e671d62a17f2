/*
 * Converts ints and shorts to byte arrays and reads ints back, with the least significant byte at
 * the lowest index.
 */
package app.codec;

/**
 * Packs numbers into bytes and back, least significant byte first.
 */
public final class LittleEndian {
    private LittleEndian() {
    }

    public static int readInt(byte[] data, int offset) {
        // For example, bytes 01 02 03 04 read as 0x04030201. Four bytes from offset must exist.
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8 | (data[offset + 2] & 0xFF) << 16
                | (data[offset + 3] & 0xFF) << 24;
    }

    public static byte[] fromInt(int value) {
        // The reverse of readInt: 0x04030201 gives 01 02 03 04.
        return new byte[] { (byte) value, (byte) (value >>> 8), (byte) (value >>> 16), (byte) (value >>> 24) };
    }

    public static byte[] intToBytes(int value) {
        return fromInt(value);
    }

    public static byte[] fromShort(short value) {
        // The low byte comes first; the unsigned shift and the cast drop the sign extension.
        return new byte[] { (byte) value, (byte) (value >>> 8) };
    }
}
