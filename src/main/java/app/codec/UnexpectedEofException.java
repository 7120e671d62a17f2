package app.codec;

/**
 * The XML input ended where more was needed.
 */
public final class UnexpectedEofException extends ContextualException {
    public UnexpectedEofException(String message, TraceElement location) {
        super("Unexpected EOF" + message, location);
    }
}
