/*
 * Parses a CFF charset table (format 0, 1 or 2) into a map from glyph index to the 16-bit value
 * given for it, with glyph 0 fixed at 0. It then rewinds and keeps the table's raw bytes, format
 * byte included, so writeTo copies them out unchanged.
 */
package app.codec;

final class CffCharsetParser {
    private byte[] rawData;
    private SparseArray2 charsetMap;

    private CffCharsetParser() {
    }

    /**
     * Returns the table size: one format byte plus, per range, two bytes of first value and one
     * byte (format 1) or two bytes (format 2) of count. A range covers count+1 glyphs, so for 5
     * glyphs a format 1 range with first 10 and count 3 maps glyphs 1..4 to 10..13 and returns 4.
     */
    private static int parseRanges(OffsetReader offsetReader, int i, boolean z, CffCharsetParser parser) throws Exception {
        int i2 = 1;
        int i3 = 1;
        while (true) {
            int i4 = i3;
            if (i4 >= i) {
                return i2;
            }
            int i5 = offsetReader.readUint16() & 0xffff;
            int readByte = z ? offsetReader.readByte() : offsetReader.readShort() & 0xffff;
            for (int i6 = 0; i6 <= readByte; i6++) {
                parser.charsetMap.add(i4, i5 + i6);
                i4++;
            }
            i2 = i2 + 2 + (z ? 1 : 2);
            i3 = i4;
        }
    }

    public static CffCharsetParser parse(OffsetReader offsetReader, int i) throws Exception {
        int parseRanges;
        CffCharsetParser parser = new CffCharsetParser();
        parser.charsetMap = new SparseArray2();
        parser.charsetMap.add(0, 0);
        long position = offsetReader.getStream().getPosition();
        short readByte = offsetReader.readByte();
        if (readByte != 0) {
            if (readByte == 1) {
                parseRanges = parseRanges(offsetReader, i, true, parser);
            } else if (readByte != 2) {
                throw new IllegalStateException("Unknown CFF charset format.");
            } else {
                parseRanges = parseRanges(offsetReader, i, false, parser);
            }
        } else {
            for (int i2 = 1; i2 < i; i2++) {
                parser.charsetMap.add(i2, offsetReader.readUint16() & 0xffff);
            }
            // Two bytes per glyph after glyph 0, plus the format byte, so 4 glyphs give 7 bytes.
            parseRanges = ((i - 1) * 2) + 1;
        }
        // Rewinding to the format byte lets readBytes capture exactly the bytes just parsed.
        offsetReader.getStream().setPosition(position);
        parser.rawData = offsetReader.readBytes(parseRanges);
        return parser;
    }

    public final int getDataLength() {
        return this.rawData.length;
    }

    public final SparseArray2 getCharsetMap() {
        return this.charsetMap;
    }

    public final void writeTo(CffWriteContext cffWriteContext) throws Exception {
        cffWriteContext.writeBytes(this.rawData);
    }
}
