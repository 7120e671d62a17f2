package app.codec;

/**
 * The registry of font sources that belongs to a font resolver.
 */
public final class FontSources {
    private final FontResolver owner;

    FontSources(FontResolver owner) {
        this.owner = owner;
    }
}
