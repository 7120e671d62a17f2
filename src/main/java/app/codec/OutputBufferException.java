package app.codec;

/**
 * Unchecked: an output buffer is too short for the result.
 */
public class OutputBufferException extends BufferLengthException {

    public OutputBufferException(String message) {
        super(message);
    }
}
