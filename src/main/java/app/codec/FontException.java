package app.codec;

/**
 * Base of the errors raised while reading or writing fonts.
 */
public class FontException extends RuntimeException {
    public FontException(String message) {
        super(message);
    }
}
