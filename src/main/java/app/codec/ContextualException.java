/*
 * Exception that keeps the message it was built with; when a parser location is available,
 * getMessage returns that message, a line separator and " at " followed by the location text, and
 * otherwise it falls back to the superclass message.
 */
package app.codec;

public class ContextualException extends ParseException2 {
	protected final String sourceMessage;

	public ContextualException(String message) {
		super(message);
		this.sourceMessage = message;
	}

	@Override
	public String getMessage() {
		TraceElement trace = getLocation();
		String parserTrace = trace == null ? null : trace.toString();
		if (parserTrace == null) {
			return super.getMessage();
		}
		// The extra 20 characters of capacity leave room for the line separator and the " at "
		// prefix.
		StringBuilder sb = new StringBuilder(this.sourceMessage.length() + parserTrace.length() + 20);
		sb.append(this.sourceMessage);
		StringUtils2.appendLineSeparator(sb);
		sb.append(" at ").append(parserTrace);
		return sb.toString();
	}

	@Override
	public String toString() {
		return getClass().getName() + ": " + getMessage();
	}

	public ContextualException(Throwable cause) {
		super(cause.getMessage(), cause);
		this.sourceMessage = cause.getMessage();
	}

	public ContextualException(String message, TraceElement location) {
		super(message, location);
		this.sourceMessage = message;
	}
}
