package app.codec;

/**
 * Font substitution for single characters: when a font has no glyph for a character, finds a font
 * of the document source that has one.
 */
public final class PathFactory {
    private final DocumentSource source;

    public PathFactory(DocumentSource source) {
        this.source = source;
    }

    /**
     * Returns a font with a glyph for ch to use instead of font, or null when font has the glyph
     * itself or no fallback font of the source has it.
     */
    public final FontFile lookup(FontFile font, char ch) throws Exception {
        if (font == null || font.getCmapTable().findGlyph(ch) != null) {
            return null;
        }
        int style = (font.usesTypoMetrics() ? 1 : 0) | (font.isItalic() ? 2 : 0);
        FontFile fallback = source.findFallbackFont(font.getFamilyName(), style);
        if (fallback == null || fallback == font || fallback.getCmapTable().findGlyph(ch) == null) {
            return null;
        }
        return fallback;
    }
}
