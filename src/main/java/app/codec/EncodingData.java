/*
 * Captures a CFF encoding block as raw bytes. It reads just enough to learn the block's total
 * length, then rereads the whole span from its start, and write emits those bytes unchanged.
 */
package app.codec;

final class EncodingData extends ValueCodec {
    private byte[] data;

    private EncodingData() {
    }

    public static EncodingData read(OffsetReader reader) throws Exception {
        EncodingData enc = new EncodingData();
        long offset = reader.getStream().getPosition();
        long offset2 = reader.getStream().getPosition();
        short format = reader.readByte();
        // The low seven bits give the format, and the top bit flags a supplement list after the
        // main data.
        int format2 = format & 127;
        boolean hasSuppl = (format & 128) != 0;
        int size;
        if (format2 == 0) {
            size = reader.readByte();
        } else if (format2 != 1) {
            throw new IllegalStateException("Unknown CFF encoding format.");
        } else {
            size = reader.readByte() * 2;
        }
        // format byte and count byte
        size += 2;
        if (hasSuppl) {
            reader.getStream().seek(offset2 + size);
            size += reader.readByte() * 3 + 1;
        }
        reader.getStream().seek(offset);
        enc.data = reader.readBytes(size);
        return enc;
    }

    @Override
    public final int size() {
        return this.data.length;
    }

    @Override
    public final void write(CffWriteContext context) throws Exception {
        context.writeBytes(this.data);
    }

    @Override
    public final int encodedLength(int ptr) {
        return ptr;
    }
}
