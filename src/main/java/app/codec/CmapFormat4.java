/*
 * Reads and writes a format 4 cmap subtable that maps 16-bit character codes to glyph IDs. read
 * seeks to the subtable offset from the CoordinateState, reads the segment arrays and expands
 * every segment into one SparseArray2 entry per code. writeTo does the reverse in a simple form:
 * each stored mapping becomes its own one-code segment whose glyph comes from idDelta alone. The
 * constructor drops supplementary code points, because format 4 holds only 16-bit codes.
 */
package app.codec;

final class CmapFormat4 extends EncodableRecord {

    public CmapFormat4(int platformID, int encodingID, SparseArray2 characters, int languageID) {
        super(platformID, encodingID, languageID, filterMappings(characters));
    }

    private static void writeArray(int[] values, DataWriter output) throws Exception {
        for (int value : values) {
            output.writeShortBE(value);
        }
    }

    /**
     * Copying stops at the first supplementary key, so that entry and every entry after it are
     * left out.
     */
    private static SparseArray2 filterMappings(SparseArray2 characters) {
        SparseArray2 filtered = new SparseArray2();
        for (int i = 0; i < characters.getCount(); i++) {
            int key = characters.keyAt(i);
            if (CodePoints.isSupplementary(key)) {
                break;
            }

            filtered.add(key, characters.valueAt(i));
        }

        return filtered;
    }

    public static CmapFormat4 read(InputReader input, CoordinateState context) throws Exception {
        SparseArray2 characters = new SparseArray2();
        input.getStream().seek(context.getOffset());
        // Skips the format field; the caller has already chosen format 4.
        input.readShort();

        int length = input.readShort() & 65535;
        int languageID = input.readShort() & 65535;
        int segX2Count = input.readShort() & 65535;
        int segCount = segX2Count / 2;

        // Skips searchRange, entrySelector and rangeShift, which the decoder rebuilds nothing
        // from.
        input.readShort();
        input.readShort();
        input.readShort();

        int[] endCodes = readUShortArray(input, segCount);
        // Skips the reserved pad word between endCode and startCode.
        input.readShort();
        int[] startCodes = readUShortArray(input, segCount);
        int[] idDeltas = new int[segCount];

        for (int i = 0; i < segCount; i++) {
            // idDelta is read signed; the & 65535 below wraps the sum modulo 65536.
            idDeltas[i] = input.readShortBE();
        }

        int[] idRangeOffsets = readUShortArray(input, segCount);
        // Glyph array entries are whatever words remain before the subtable's end: with offset
        // 100, length 60 and position 140 after the arrays, (160 - 140) / 2 = 10 entries. If at
        // least 4 more bytes follow in the stream, 2 extra entries are read.
        int endGlyphIndexArray = (int) context.getOffset() + length;
        int glyphIndexArrayLength = (endGlyphIndexArray - (int) input.getStream().getPosition()) / 2;
        
        if (endGlyphIndexArray + 4 <= input.getStream().getLength()) {
            glyphIndexArrayLength += 2;
        }

        if (glyphIndexArrayLength < 0) {
            glyphIndexArrayLength = 0;
        }

        int[] glyphIndexArray = readUShortArray(input, glyphIndexArrayLength);

        for (int i = 0; i < segCount; i++) {
            int startCode = startCodes[i];
            int endCode = endCodes[i];
            for (int j = startCode; j <= endCode; j++) {
                int glyphID;
                // Code 0xFFFF always maps to glyph 0.
                if (j == 65535) {
                    glyphID = 0;
                } else if (idRangeOffsets[i] == 0) {
                    // Example: delta -29 and code 65 give 36; a result of 0xFFFF is treated as
                    // glyph 0.
                    glyphID = (idDeltas[i] + j) & 65535;
                    glyphID = glyphID == 65535 ? 0 : glyphID;
                } else if (idRangeOffsets[i] == 65535) {
                    glyphID = 0;
                } else {
                    // idRangeOffset counts bytes from its own slot in the idRangeOffsets array,
                    // and glyphIndexArray begins right after that array, so subtracting (segCount
                    // - i) words turns it into a glyphIndexArray index. Example: segCount 2, i 0,
                    // offset 4, j == startCode gives 2 + 0 - 2 + 0 = 0.
                    int glyphIndex = ((idRangeOffsets[i] / 2) + (j - startCodes[i])) - segCount + i;
                    if (glyphIndex < 0 || glyphIndex >= glyphIndexArray.length) {
                        glyphID = 0;
                    } else {
                        glyphID = glyphIndexArray[glyphIndex];
                        // A stored glyph of 0 stays 0; any other glyph still gets idDelta added.
                        glyphID = glyphID == 0 ? 0 : (glyphID + idDeltas[i]) & 65535;
                    }
                }

                characters.set(j, glyphID);
            }
        }

        return new CmapFormat4(context.getPlatformId(), context.getEncodingId(), characters, languageID);
    }

    private static int[] readUShortArray(InputReader input, int count) throws Exception {
        int[] values = new int[count];

        for (int i = 0; i < count; i++) {
            values[i] = input.readShort() & 65535;
        }

        return values;
    }

    @Override
    public final void writeTo(DataWriter output) throws Exception {
        int[] glyphIdArray = new int[0];
        output.getOutput().getPosition();
        output.writeShortBE(4);

        // Format 4 needs a final segment ending at 0xFFFF, so one is appended if no mapping covers
        // that code.
        boolean missingSentinel = !getOwner().containsKey(0xFFFF);
        int segCount = getOwner().getCount() + (missingSentinel ? 1 : 0);
        int segX2Count = segCount * 2;
        // searchRange is 2 times the largest power of two not above segCount: for segCount 5,
        // floor(log2 5) = 2, so 2 << 2 = 8. entrySelector is then log2(4) = 2 and rangeShift is 10
        // - 8 = 2.
        int searchRange = 2 << (int) Math.floor(Math.log((double) segCount) / Math.log(2.0d));
        int entrySelector = (int) (Math.log(searchRange / 2.0d) / Math.log(2.0d));
        int rangeShift = segX2Count - searchRange;

        int[] endCodes = new int[segCount];
        int[] startCodes = new int[segCount];
        int[] idDeltas = new int[segCount];
        int[] idRangeOffsets = new int[segCount]; // All zero: glyphs are mapped through idDelta only.

        // One segment per mapping, with start and end equal to the code and delta = glyph - code;
        // code 65 with glyph 3 gives delta -62.
        for (int i = 0; i < getOwner().getCount(); i++) {
            int code = getOwner().keyAt(i);
            int glyph = ((Integer) getOwner().valueAt(i)).intValue();
            endCodes[i] = code;
            startCodes[i] = code;
            idDeltas[i] = glyph - code;
        }

        if (missingSentinel) {
            endCodes[segCount - 1] = 65535;
            startCodes[segCount - 1] = 65535;
            // 65535 + (-65535) = 0, so the added sentinel segment maps to glyph 0.
            idDeltas[segCount - 1] = -65535;
        }

        // 16 header bytes (seven header words plus the reserved pad) plus four 2-byte arrays per
        // segment; glyphIdArray is always empty, so it adds nothing.
        int length = 16 + (segCount * 8) + 0;
        output.writeShortBE(length);
        // Written in the slot that read parses as languageID.
        output.writeShortBE(getFlags());
        output.writeShortBE(segX2Count);
        output.writeShortBE(searchRange);
        output.writeShortBE(entrySelector);
        output.writeShortBE(rangeShift);
        writeArray(endCodes, output);
        output.writeShortBE(0);

        writeArray(startCodes, output);
        writeArray(idDeltas, output);
        writeArray(idRangeOffsets, output);
        writeArray(glyphIdArray, output);
        output.getOutput().getPosition();
    }
}
