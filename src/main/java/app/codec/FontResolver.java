package app.codec;

/**
 * The shared font provider: finds a font file by name and style, or falls back to a default one.
 */
public interface FontResolver {
    FontSources getFontSources();

    FontFile getFontOrDefault(String fontName, int format) throws Exception;

    FontFile getFont(String fontName, int format);
}
