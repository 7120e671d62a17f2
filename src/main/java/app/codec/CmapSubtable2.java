/*
 * Parses a two-level cmap subtable into a map from Unicode code points to glyph indices. In it,
 * each first byte either maps directly or selects a subheader that covers two-byte codes. load
 * seeks to the entry's offset and reads 256 high-byte keys, then walks every high byte. Each byte
 * sequence becomes a code point through the charset resolved from the entry's platform and
 * encoding ids. The record can only be loaded, and writeTo refuses to serialize it.
 */
package app.codec;

final class CmapSubtable2 extends EncodableRecord {
    private CmapSubtable2(int platformId, int encodingId, int language, SparseArray2 glyphMapping) {
        super(platformId, encodingId, language, glyphMapping);
    }

    public static CmapSubtable2 load(InputReader reader, CoordinateState entry) throws Exception {
        SparseArray2 map = new SparseArray2();
        Charset2 cp = CharsetResolver.lookupCodePage(entry.getPlatformId(), entry.getEncodingId());
        reader.getStream().seek(entry.getOffset());
        reader.readShort();
        reader.readShort();
        int language = 65535 & reader.readShort();
        int[] subHeaderKeys = new int[256];
        for (int i = 0; i < 256; i++) {
            subHeaderKeys[i] = 65535 & reader.readShort();
        }
        // Nonzero keys are byte offsets from this position, where subheader zero starts, so it is
        // saved before that subheader is read.
        long subHeadersOffset = reader.getStream().position();
        reader.readShort();
        int entryMapCount = 65535 & reader.readShort();
        short deltaBE = reader.readShortBE();
        int entryOffsetLE = 65535 & reader.readShort();
        // idRangeOffset counts from its own field, which was just read, hence the minus 2; a value
        // of 2 leaves the stream at the next short.
        reader.getStream().seek(reader.getStream().position() + (entryOffsetLE - 2));
        int[] entryOffsetArray = new int[entryMapCount];
        for (int i = 0; i < entryMapCount; i++) {
            entryOffsetArray[i] = 65535 & reader.readShort();
        }
        for (int i2 = 0; i2 < 256; i2++) {
            int key = subHeaderKeys[i2];
            if (key == 0) {
                // Key zero marks a one-byte code whose glyph comes from subheader zero's array
                // indexed by the byte itself; bytes past that array's count get no mapping.
                if (i2 < entryOffsetArray.length) {
                    int gi = entryOffsetArray[i2] + deltaBE;
                    addMapping(new byte[]{(byte) i2}, gi, map, cp);
                }
            } else {
                reader.getStream().seek(subHeadersOffset + key);
                int firstCode = 65535 & reader.readShort();
                int entryCount = 65535 & reader.readShort();
                short idDelta = reader.readShortBE();
                int idRangeOffset = 65535 & reader.readShort();
                if (entryCount != 0) {
                    reader.getStream().seek(reader.getStream().position() + (idRangeOffset - 2));
                    for (int j = firstCode; j < firstCode + entryCount; j++) {
                        int gi2 = 65535 & reader.readShort();
                        // Zero array entries are skipped, so the code stays unmapped instead of
                        // mapping to idDelta.
                        if (gi2 != 0) {
                            addMapping(new byte[]{(byte) i2, (byte) j}, gi2 + idDelta, map, cp);
                        }
                    }
                }
            }
        }
        return new CmapSubtable2(entry.getPlatformId(), entry.getEncodingId(), language, map);
    }

    private static void addMapping(byte[] charCode, int mappedValue, SparseArray2 map, Charset2 cp) {
        int codePoint = CodePoints.codePointAt(cp.decodeAll(charCode), 0);
        // The first mapping for a code point wins, and later byte sequences decoding to the same
        // code point are ignored.
        if (!map.containsKey(codePoint)) {
            map.add(codePoint, mappedValue);
        }
    }

    @Override
    public final void writeTo(DataWriter outStream) {
        throw new UnsupportedOperationException();
    }
}
