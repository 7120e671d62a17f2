package app.codec;

/**
 * Reads the table directory of a TrueType/OpenType font from a channel and positions one shared
 * big-endian reader on the table asked for.
 */
final class FontReader {
    private final ByteChannel input;
    private final InputReader reader;
    private final SearchTableWriter directory = new SearchTableWriter();
    private SortedArrayMap tables = new SortedArrayMap();
    private GlyphEntry current;

    FontReader(ByteChannel input) {
        this.input = input;
        this.reader = new InputReader(input);
    }

    /**
     * Reads the offset table and the table records at the current position of the channel.
     * Returns false when the sfnt version is not TrueType ('\0\1\0\0', 'true') or CFF ('OTTO') or
     * the records run past the end of the data.
     */
    final boolean readDirectory() throws Exception {
        tables = new SortedArrayMap();
        current = null;
        long start = input.getPosition();
        if (input.getLength() - start < 12) {
            return false;
        }
        int version = reader.readInt32();
        if (version != 0x00010000 && version != 0x4F54544F && version != 0x74727565) {
            return false;
        }
        int count = reader.readShortBE() & 0xFFFF;
        reader.readBytes(6); // searchRange, entrySelector, rangeShift
        if (input.getLength() - input.getPosition() < count * 16L) {
            return false;
        }
        directory.version = version;
        directory.entryCount = (short) count;
        for (int i = 0; i < count; i++) {
            GlyphEntry entry = GlyphEntry.read(reader);
            tables.put(entry.tag, entry);
        }
        return true;
    }

    /** The table records by tag, in tag order. */
    final SortedArrayMap getTables() {
        return tables;
    }

    /** The offset table: sfnt version and table count. */
    final SearchTableWriter getDirectory() {
        return directory;
    }

    /** The reader over the font data; after seekTable it stands at the start of that table. */
    final InputReader tableReader() {
        return reader;
    }

    final ByteChannel channel() {
        return input;
    }

    final GlyphEntry currentTable() {
        return current;
    }

    /** Moves the reader to the start of the table with the given tag. */
    final void seekTable(String tag) throws Exception {
        GlyphEntry entry = (GlyphEntry) tables.get(tag);
        if (entry == null) {
            throw new IllegalStateException(StringUtils5.format("Cannot find table '{0}' in the font file.", tag));
        }
        current = entry;
        input.setPosition(entry.offset & 0xFFFFFFFFL);
    }

    /** The bytes of the table with the given tag. */
    final byte[] tableBytes(String tag) throws Exception {
        seekTable(tag);
        return reader.readBytes(current.length);
    }
}
