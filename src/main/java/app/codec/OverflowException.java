package app.codec;

/**
 * Thrown when a value does not fit in the target numeric type.
 */
public class OverflowException extends ArithmeticException {
    public OverflowException(String message) {
        super(message);
    }
}
