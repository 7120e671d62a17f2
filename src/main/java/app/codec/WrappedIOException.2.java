package app.codec;

import java.io.IOException;

/**
I/O error which wraps another exception.
*/
public class WrappedIOException extends IOException
{
	/**
	Gets the cause of this exception.
	*/
	@Override
	public Throwable getCause()
	{
		return cause;
	}

	/**
	 * Kept in its own field, since only the message is passed to the superclass.
	 */
	private final Throwable cause;

	public WrappedIOException(String message, Throwable cause)
	{
		super(message);
		this.cause = cause;
	}
}
