package app.codec;

/**
 * The shared font provider: a document source that finds a font file by name and style, falls
 * back to a default one, and keeps a registry of its font sources.
 */
public interface FontResolver extends DocumentSource {
    FontSources getFontSources();
}
