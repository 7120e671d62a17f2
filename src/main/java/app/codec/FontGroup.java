package app.codec;

/**
 * The group that a saved document entry (FontEntry2) belongs to; entries of one save share it.
 */
public final class FontGroup {
}
