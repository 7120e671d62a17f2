/*
 * Serializes primitives, floats, colors, rectangles and affine transforms onto a BinaryWriter,
 * which is its only state, so every write is appended in the order the calls are made. Compound
 * values such as bounds, transforms and float arrays are built from the single-value writers, and
 * padToWord aligns the output with zero bytes. The header marker and the plain short and int
 * writers go straight to the BinaryWriter.
 */
package app.codec;

/**
 * Byte order is mixed. writeByte, writeShort(short) and writeInt use output's plain methods, while
 * floats, counts, colors and writeUnsignedShort use little-endian writes. A writer made over a
 * ByteChannel is used as the big-endian writer: writeShort(int), writeShortBE, writeLong,
 * writeMedium, writeFixed32 and writeIntBE write the most significant byte first.
 */
public final class DataWriter {

    /**
     * The single sink for every write; the channel constructor creates it, and getOutput hands
     * back its underlying channel.
     */
    private BinaryWriter output;

    public DataWriter(BinaryWriter output) {
        this.output = output;
    }

    public DataWriter(ByteChannel stream) throws Exception {
        this.output = new BinaryWriter(stream);
    }

    public final void writeByte(byte value) throws Exception {
        output.writeByte(value);
    }

    public final void writeShort(short value) throws Exception {
        output.writeShort(value);
    }

    public final void writeInt(int value) throws Exception {
        output.writeInt(value);
    }

    public final void writeUnsignedShort(short value) throws Exception {
        output.writeShortLE(value);
    }

    /**
     * Writes enough zero bytes to bring a length of value up to the next multiple of four; for
     * example 6 gives 6 % 4 = 2, then 4 - 2 = 2 zero bytes, while 8 gives a remainder of 0 and
     * writes nothing.
     */
    public final void padToWord(int value) throws Exception {
        int index = value % 4;
        index = index == 0 ? 0 : 4 - index;

        for (int i = 0; i < index; i++) {
            writeByte((byte) 0);
        }
    }

    public final void writeLongLE(long value) throws Exception {
        // The low 32 bits go first, then the high 32 bits, each as its raw little-endian float
        // bits.
        output.writeIntLE((int) value);
        // The unsigned shift keeps sign bits out of the high word; for example a value of 2^32 + 2
        // writes 2 and then 1.
        output.writeIntLE((int) (value >>> 32));
    }

    public final void writeByteRange(byte[] vector, int index, int length) throws Exception {
        output.writeBytesRange(vector, index, length);
    }

    public final void writeHeaderMarker() throws Exception {
        // Goes through the plain writeInt, so its byte order is BinaryWriter.writeInt's, not the
        // little-endian order used for counts and floats.
        output.writeInt(-608169982);
    }

    /**
     * Four little-endian floats in the order left, y, width, height, 16 bytes in all; a reader
     * must take them in the same order.
     */
    public final void writeBounds(FloatRectangle box) throws Exception {
        writeFloat(box.getLeft());
        writeFloat(box.getY());
        writeFloat(box.getWidth());
        writeFloat(box.getHeight());
    }

    public final void writeFloat(float value) throws Exception {
        output.writeIntLE(Float.floatToIntBits(value));
    }

    public final void writeBytes(byte[] vector) throws Exception {
        output.writeBytes(vector);
    }

    /**
     * A little-endian int count comes first, then each element, so an empty array writes only a
     * four-byte count of zero.
     */
    public final void writeFloatArray(float[] values) throws Exception {
        writeIntLE(values.length);
        for (float value : values) {
            writeFloat(value);
        }
    }

    public final void writeIntLE(int value) throws Exception {
        output.writeIntLE(value);
    }

    /**
     * The color's packed ARGB int is written as one little-endian int, four bytes.
     */
    public final void writeColor(ArgbColor color) throws Exception {
        output.writeIntLE(color.getArgb());
    }

    /**
     * Six floats, from getFirst through getSixth in that order, 24 bytes in all.
     */
    public final void writeTransform(AffineTransform info) throws Exception {
        writeFloat(info.getFirst());
        writeFloat(info.getSecond());
        writeFloat(info.getThird());
        writeFloat(info.getFourth());
        writeFloat(info.getFifth());
        writeFloat(info.getSixth());
    }

    public final void writeShort(int value) throws Exception {
        // The cast keeps only the low 16 bits before the bytes are reversed; for example 0x12345
        // is written as the short 0x2345.
        this.output.writeShort(BitUtils.reverseShortBytes((short) value));
    }

    public final ByteChannel getOutput() throws Exception {
        return this.output.getStream();
    }

    public final void writeShortBE(int value) throws Exception {
        this.output.writeShort(BitUtils.swapShortEndian((short) value));
    }

    public final void writeLong(long value) throws Exception {
        this.output.writeLong(BitUtils.reverseLongBytes(value));
    }

    /**
     * Writes the first length bytes of the array, always starting at index 0.
     */
    public final void writeBytesLength(byte[] bytes, int length) throws Exception {
        this.output.writeBytesRange(bytes, 0, length);
    }

    /**
     * Writes the low 24 bits as three bytes, high byte first, and the mask drops the top byte; for
     * example 0x01ABCDEF writes AB, CD, EF.
     */
    public final void writeMedium(int value) throws Exception {
        this.output.writeByte((byte) ((16711680 & value) >> 16));
        this.output.writeByte((byte) ((65280 & value) >> 8));
        this.output.writeByte((byte) (value & 255));
    }

    public final void writeFixed32(int value) throws Exception {
        // The long mask keeps all 32 bits of the reversed int, so casting back writes exactly the
        // reversed value.
        this.output.writeInt((int) (BitUtils.reverseIntBytes(value) & 4294967295L));
    }

    public final void writeIntBE(int value) throws Exception {
        this.output.writeInt(BitUtils.reverseUnsignedInt(value));
    }
}
