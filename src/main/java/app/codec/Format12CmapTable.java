/*
 * Reads a format 12 cmap subtable into a map from each character code to its glyph, and writes it
 * back out. On writing, every code becomes its own one-code group, so ranges read in are not
 * merged again.
 */
package app.codec;

final class Format12CmapTable extends EncodableRecord {
    public Format12CmapTable(int x, int y, SparseArray2 glyphMap, int flags) {
        super(x, y, flags, glyphMap);
    }

    public static Format12CmapTable parse(InputReader reader, CoordinateState entry) throws Exception {
        reader.getStream().seek(entry.getOffset());
        // Skips the format, reserved and length fields.
        reader.readShort();
        reader.readShort();
        reader.readInt32();
        int flags = reader.readInt32();
        int groupCount = reader.readInt32();
        SparseArray2 glyphMap = new SparseArray2();
        int previousEnd = -1;

        for (int group = 0; group < groupCount; ++group) {
            int start = reader.readInt32();
            int end = reader.readInt32();
            int glyph = reader.readInt32();
            // Groups are sorted by start code, do not overlap and stay within the Unicode code space
            if (start > end || start < 0 || glyph < 0 || start <= previousEnd || end > 0x10FFFF) {
                throw new IllegalStateException("Invalid Format12 'cmap' table entry.");
            }

            previousEnd = end;

            // Expands a group into one entry per code. Example: start 65, end 67, glyph 10 gives
            // 65→10, 66→11 and 67→12.
            for (; start <= end; ++glyph) {
                glyphMap.set(start, glyph);
                ++start;
            }
        }

        // Code 65535 always maps to glyph 0, replacing any mapping a group gave it.
        glyphMap.set(65535, 0);
        return new Format12CmapTable(entry.getPlatformId(), entry.getEncodingId(), glyphMap, flags);
    }

    @Override
    public final void writeTo(DataWriter writer) throws Exception {
        writer.writeShort(12);
        writer.writeShort(0);
        // The length counts 16 header bytes plus 12 bytes per one-code group.
        writer.writeIntBE(this.getOwner().getCount() * 12 + 16);
        writer.writeIntBE(this.getFlags());
        writer.writeIntBE(this.getOwner().getCount());

        // One group per character code
        for (int index = 0; index < this.getOwner().getCount(); ++index) {
            int code = this.getOwner().keyAt(index);
            int glyph = (Integer) this.getOwner().valueAt(index);
            writer.writeIntBE(code);
            writer.writeIntBE(code);
            writer.writeIntBE(glyph);
        }

    }
}
