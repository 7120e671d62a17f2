package app.codec;

/**
 * Unchecked error raised when encoded input cannot be decoded.
 */
public class DecodeException extends IllegalStateException {
    public DecodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
