package app.codec;

/**
 * Declares nothing itself and only combines StreamOpener and AsnConvertible.
 */
public interface StreamConvertible extends StreamOpener, AsnConvertible {
}
