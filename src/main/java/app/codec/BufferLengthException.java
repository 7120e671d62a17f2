package app.codec;

/**
 * Unchecked: an input buffer is too small for the requested operation.
 */
public class BufferLengthException extends RuntimeException {

    public BufferLengthException(String message) {
        super(message);
    }
}
