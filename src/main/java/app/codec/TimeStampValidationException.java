package app.codec;

/**
 * Checked: a time-stamp response does not match its request.
 */
public class TimeStampValidationException extends Exception {

    public TimeStampValidationException(String message) {
        super(message);
    }
}
