package app.codec;

/**
 * Writes the sections of a CFF font through the big-endian writer: INDEX counts, offset arrays of
 * 1 to 4 bytes per offset, and raw section bytes.
 */
final class CffWriteContext {
    private final DataWriter writer;

    CffWriteContext(DataWriter writer) {
        this.writer = writer;
    }

    final void writeByte(int value) throws Exception {
        writer.writeByte((byte) value);
    }

    final void writeShort(short value) throws Exception {
        writer.writeShortBE(value);
    }

    /** Writes each offset in offSize bytes, most significant byte first. */
    final void writeOffsets(int[] offsets, int offSize) throws Exception {
        for (int offset : offsets) {
            for (int shift = (offSize - 1) * 8; shift >= 0; shift -= 8) {
                writer.writeByte((byte) (offset >>> shift));
            }
        }
    }

    final void writeBytes(byte[] data) throws Exception {
        writer.writeBytes(data);
    }
}
