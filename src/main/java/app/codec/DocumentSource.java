package app.codec;

/**
 * The source a document is rendered with: where the fonts named by pages, metafiles and text runs
 * come from. GlyphSource adds loading a sized font by query.
 */
public interface DocumentSource {

    /** The font substitution helper of this source. */
    PathFactory getPathFactory();

    /** The font file for a face name and style index (bit 0 bold, bit 1 italic). */
    FontFile findFont(String faceName, int styleIndex) throws Exception;

    /** The font file used when no font of that face name is found. */
    FontFile findFallbackFont(String faceName, int styleIndex) throws Exception;
}
