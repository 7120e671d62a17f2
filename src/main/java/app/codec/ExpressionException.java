package app.codec;

/**
 * Checked failure while creating a signing or digest operator.
 */
public class ExpressionException extends Exception {

    public ExpressionException(String message, Throwable cause) {
        super(message, cause);
    }
}
