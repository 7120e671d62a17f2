package app.codec;

/**
 * One record of an sfnt table directory: the table tag, its checksum, and the offset and length of
 * its data in the font file.
 */
final class GlyphEntry {
    public String tag;
    public int checksum;
    public int offset;
    public int length;

    /**
     * Reads one 16-byte directory record: a 4-character tag, then checksum, offset and length as
     * big-endian 32-bit values.
     */
    static GlyphEntry read(InputReader reader) throws Exception {
        GlyphEntry entry = new GlyphEntry();
        byte[] tag = reader.readBytes(4);
        entry.tag = new String(tag, 0, 4, java.nio.charset.StandardCharsets.ISO_8859_1);
        entry.checksum = reader.readInt32();
        entry.offset = reader.readInt32();
        entry.length = reader.readInt32();
        return entry;
    }

    /**
     * The sfnt table checksum: the sum of the data as big-endian 32-bit words, a trailing partial
     * word padded with zeros.
     */
    static int checksum(byte[] data) {
        int sum = 0;
        for (int i = 0; i < data.length; i += 4) {
            int word = 0;
            for (int j = 0; j < 4; j++) {
                word = (word << 8) | (i + j < data.length ? data[i + j] & 0xFF : 0);
            }
            sum += word;
        }
        return sum;
    }

    /** Writes the 16-byte directory record, big-endian. */
    final void write(DataWriter out) throws Exception {
        byte[] tagBytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            tagBytes[i] = (byte) (i < tag.length() ? tag.charAt(i) : ' ');
        }
        out.writeBytes(tagBytes);
        out.writeFixed32(checksum);
        out.writeFixed32(offset);
        out.writeFixed32(length);
    }
}
