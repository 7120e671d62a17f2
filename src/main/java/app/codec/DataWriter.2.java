package app.codec;

public final class DataWriter {
    private BinaryWriter out;

    public DataWriter(ByteChannel stream) throws Exception {
        this.out = new BinaryWriter(stream);
    }

    public final void writeByte(byte value) throws Exception {
        this.out.writeByte(value);
    }

    /**
     * The bytes are reversed before BinaryWriter writes them. Only the low 16 bits of value are
     * kept.
     */
    public final void writeShort(int value) throws Exception {
        this.out.writeShort(ByteOrderUtil.reverseShortBytes((short) value));
    }

    public final ByteChannel getOutput() throws Exception {
        return this.out.getStream();
    }

    public final void writeShortBE(int value) throws Exception {
        this.out.writeUnsignedShort(ByteOrderUtil.swapShortEndian((short) value));
    }

    public final void writeLong(long value) throws Exception {
        this.out.writeLong(ByteOrderUtil.reverseLongBytes(value));
    }

    public final void writeBytes(byte[] bytes) throws Exception {
        this.out.write(bytes, 0, bytes.length);
    }

    /**
     * Writes only bytes[0] up to bytes[length - 1].
     */
    public final void writeBytesLength(byte[] bytes, int length) throws Exception {
        this.out.write(bytes, 0, length);
    }

    /**
     * Writes the low 24 bits, most significant byte first. The top byte of value is dropped.
     */
    public final void writeMedium(int value) throws Exception {
        this.out.writeByte((byte) ((16711680 & value) >> 16));
        this.out.writeByte((byte) ((65280 & value) >> 8));
        this.out.writeByte((byte) (value & 255));
    }

    public final void writeFixed32(int value) throws Exception {
        this.out.writeInt((int) (ByteOrderUtil.reverseIntBytes(value) & 4294967295L));
    }

    public final void writeVarint(int value) throws Exception {
        this.out.writeInt(ByteOrderUtil.reverseUnsignedInt(value));
    }
}
