/*
 * Builds and caches a mapping from code points to glyph ids of an output font. Each code point is
 * looked up in the parent FontFile's cmap table, and the subclass translates the font's glyph id
 * into its own numbering through mapGlyphId. Subclasses also decide whether the whole font is kept
 * and how it is written as a font file, PostScript or WOFF.
 */
package app.codec;

import java.util.Iterator;

public abstract class TiffDirectoryBase {
    private int entryIndex;
    private String name;
    private SparseArray2 glyphMap;
    private FontFile parentDirectory;

    protected TiffDirectoryBase(final FontFile parentDirectory) {
        this.glyphMap = new SparseArray2();
        this.parentDirectory = parentDirectory;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final void setEntryIndex(final int entryIndex) {
        this.entryIndex = entryIndex;
    }

    public final FontFile getParent() {
        return this.parentDirectory;
    }

    public final SparseArray2 getGlyphMap() {
        return this.glyphMap;
    }

    public final int getEntryIndex() {
        return this.entryIndex;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Registers every code point of s and discards the ids, so each one has a cached mapping.
     */
    public final void addText(final String s) {
        final Iterator<Integer> iterator = new CodePointIterator(s).iterator();
        while (iterator.hasNext()) {
            this.getGlyphId(iterator.next());
        }
    }

    // The subset's glyph id for a code point, mapped once and cached
    public final int getGlyphId(final int codePoint) {
        int glyphId;
        if (this.glyphMap.containsKey(codePoint)) {
            glyphId = (Integer)this.glyphMap.get(codePoint);
        }
        else {
            // mapGlyphId runs only the first time a code point is seen; its result is cached here.
            glyphId = this.mapGlyphId(this.parentDirectory.getCmapTable().getGlyphOrFallback(codePoint).getGlyphId());
            this.glyphMap.set(codePoint, glyphId);
        }
        return glyphId;
    }

    protected final void addNotdefGlyph() {
        // Sends the fallback glyph's own char code through getGlyphId, so it gets an entry like
        // any other code point.
        this.getGlyphId(this.parentDirectory.getCmapTable().getFallbackGlyph().getCharCode());
    }

    public abstract boolean isWholeFont();

    public abstract void writeFont(final ByteChannel output) throws Exception;

    /**
     * Presets or overrides an entry; getGlyphId then returns it without calling mapGlyphId.
     */
    public final void putGlyphId(final int codePoint, final int glyphId) {
        this.glyphMap.set(codePoint, glyphId);
    }

    protected static void logWarning(final LogSink logSink, final String s) {
        // With a null sink the message is dropped.
        if (logSink != null) {
            logSink.log(0, 12, s);
        }
    }

    protected abstract int mapGlyphId(final int glyphId);

    public abstract void writePostScript(final ByteChannel output) throws Exception;

    public abstract void writeWoff(final ByteChannel output) throws Exception;

    public abstract IntHashMap getGlyphOutlines(final LogSink log) throws Exception;
}
