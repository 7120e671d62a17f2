/*
 * Builds a font subset by renumbering each glyph id it is asked about into a compact index held in
 * indexMap. TrueTypeSubsetter then uses that map to write the subset, to read its glyph outlines
 * or to write a Type 42 PostScript version. The strict flag, taken from isOpenType, is passed
 * through to both subset writers.
 */
package app.codec;

public final class IndexMappingEncoder extends TiffDirectoryBase {
    private SparseArray2 indexMap = new SparseArray2();

    private boolean strict;

    public IndexMappingEncoder(FontFile fontFile, boolean isOpenType) {
        super(fontFile);
        // Set before addNotdefGlyph runs, so the flag is in place during that call.
        strict = isOpenType;
        addNotdefGlyph();
    }

    @Override
    public final void writeFont(ByteChannel fontResult) throws Exception {
        TrueTypeSubsetter subsetter = new TrueTypeSubsetter();
        // Same subset call as writeWoff except for the writer type.
        subsetter.writeSubset(getParent(), getGlyphMap(), this.indexMap, fontResult, new ZipArchiveWriter(), strict);
    }

    @Override
    public final boolean isWholeFont() {
        return false;
    }

    @Override
    protected final int mapGlyphId(int i) {
        // A new id gets the next free index, in the order ids are first requested: asking for 57,
        // then 12, then 57 again yields 0, 1 and 0.
        if (this.indexMap.containsKey(i)) {
            return (Integer) this.indexMap.get(i);
        } else {
            int newIndex = this.indexMap.getCount();
            this.indexMap.add(i, newIndex);
            return newIndex;
        }
    }

    @Override
    public final IntHashMap getGlyphOutlines(LogSink logSink) throws Exception {
        TrueTypeSubsetter subsetter = new TrueTypeSubsetter();
        // Outlines are read only for the glyphs in indexMap, passing the parent font's
        // units-per-em value.
        return subsetter.readGlyphOutlines(getParent(), this.indexMap, getParent().getUnitsPerEm());
    }

    @Override
    public final void writePostScript(ByteChannel context) throws Exception {
        TrueTypeSubsetter subsetter = new TrueTypeSubsetter();
        subsetter.writeType42Subset(getParent(), getGlyphMap(), indexMap, context);
    }

    @Override
    public final void writeWoff(ByteChannel fontResult) throws Exception {
        TrueTypeSubsetter subsetter = new TrueTypeSubsetter();
        subsetter.writeSubset(getParent(), getGlyphMap(), this.indexMap, fontResult, new ArchiveWriter(), strict);
    }
}
