package app.codec;

/**
 * The FDSelect table of a CID-keyed CFF font, which assigns each glyph to a font dictionary. It is
 * kept as read (format 0: one byte per glyph; format 3: ranges and a sentinel) and written back
 * unchanged.
 */
final class CffHeader {
    private byte[] data;

    private CffHeader(byte[] data) {
        this.data = data;
    }

    static CffHeader read(OffsetReader reader, int glyphCount) throws Exception {
        short format = reader.readUnsignedByte();
        int length;
        byte[] rest;
        switch (format) {
            case 0:
                rest = reader.readBytes(glyphCount);
                break;
            case 3: {
                byte[] count = reader.readBytes(2);
                int ranges = ((count[0] & 0xFF) << 8) | (count[1] & 0xFF);
                // Three bytes per range, then the two-byte sentinel.
                byte[] body = reader.readBytes(ranges * 3 + 2);
                rest = new byte[2 + body.length];
                System.arraycopy(count, 0, rest, 0, 2);
                System.arraycopy(body, 0, rest, 2, body.length);
                break;
            }
            default:
                throw new IllegalStateException("Invalid CFF data.");
        }
        length = 1 + rest.length;
        byte[] all = new byte[length];
        all[0] = (byte) format;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return new CffHeader(all);
    }

    final int getSize() {
        return data.length;
    }

    final void writeTo(CffWriteContext context) throws Exception {
        context.writeBytes(data);
    }
}
