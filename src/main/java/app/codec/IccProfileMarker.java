package app.codec;

/**
 * Marks a colour model whose colours could be corrected by an embedded ICC profile; the TIFF
 * reader reports such a profile as not applied.
 */
public interface IccProfileMarker {
}
