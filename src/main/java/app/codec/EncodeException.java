package app.codec;

/**
 * Unchecked error raised when data cannot be encoded.
 */
public class EncodeException extends IllegalStateException {
    public EncodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
