package app.codec;

/**
 * Receives the measured glyph runs of a text item in reading order (see NodeListBuilder).
 */
interface GlyphHandler {
    void handle(GlyphSizing glyph);
}
