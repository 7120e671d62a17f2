/*
 * Writes 32-bit ints byte by byte in either order and sets the buffer to big-endian on each reset,
 * including the base constructor's.
 */
package app.buffer.codec;

import java.nio.ByteOrder;

public class BigEndianWriter extends BufferWriter {
    /**
     * Most significant byte first: 0x01020304 becomes 01 02 03 04.
     */
    public void writeIntBE(int data) {
        writeByte((byte) ((data >> 24) & 0xFF));
        writeByte((byte) ((data >> 16) & 0xFF));
        writeByte((byte) ((data >> 8) & 0xFF));
        writeByte((byte) (data & 0xFF));
    }

    @Override
    public void reset(int capacity) {
        super.reset(capacity);
        buffer.order(ByteOrder.BIG_ENDIAN);
    }

    public void writeIntLE(int value) {
        writeByte((byte) (value & 0xFF));
        writeByte((byte) ((value >> 8) & 0xFF));
        writeByte((byte) ((value >> 16) & 0xFF));
        writeByte((byte) ((value >> 24) & 0xFF));
    }
}
