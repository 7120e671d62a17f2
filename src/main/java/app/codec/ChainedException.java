/*
 * Exception that keeps its cause in its own field and returns it from getCause, which gives null
 * when the message-only constructor was used.
 */
package app.codec;

public class ChainedException extends Exception {
    Throwable cause;

	public ChainedException(String message) {
		super(message);
	}

    @Override
    public Throwable getCause() {
        return cause;
    }

	public ChainedException(String message, Throwable cause) {
		super(message);
        this.cause = cause;
	}
}
