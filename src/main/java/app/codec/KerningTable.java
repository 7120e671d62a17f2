package app.codec;

/**
 * The TrueType 'kern' table: the horizontal kerning pairs of its format 0 subtables, keyed by
 * (left glyph << 16 | right glyph). A font without the table gets an empty one.
 */
final class KerningTable {
    private final ObjectIntMap2 pairs = new ObjectIntMap2();

    /** Reads a version 0 'kern' table; subtables of other formats are skipped. */
    static KerningTable parse(InputReader reader) throws Exception {
        KerningTable table = new KerningTable();
        int version = reader.readShortBE() & 0xFFFF;
        if (version != 0) {
            return table;
        }
        int subtables = reader.readShortBE() & 0xFFFF;
        for (int i = 0; i < subtables; i++) {
            long start = reader.getStream().getPosition();
            reader.readShortBE(); // subtable version
            int length = reader.readShortBE() & 0xFFFF;
            int coverage = reader.readShortBE() & 0xFFFF;
            // Format 0 (high byte) with the horizontal bit set.
            if ((coverage >> 8) == 0 && (coverage & 1) != 0) {
                int count = reader.readShortBE() & 0xFFFF;
                reader.readBytes(6); // searchRange, entrySelector, rangeShift
                for (int j = 0; j < count; j++) {
                    int left = reader.readShortBE() & 0xFFFF;
                    int right = reader.readShortBE() & 0xFFFF;
                    short value = reader.readShortBE();
                    table.pairs.put(Integer.valueOf(left << 16 | right), value);
                }
            }
            reader.getStream().setPosition(start + length);
        }
        return table;
    }

    /** The kerning values by glyph pair. */
    final ObjectIntMap2 getPairs() {
        return pairs;
    }
}
