package app.codec;

/**
 * Runtime exception that carries an explicitly given cause.
 */
public final class PdfWrappedException extends RuntimeException
{
	/**
	 * Kept here so getCause returns exactly what the constructor received.
	 */
	private Throwable cause;

	public PdfWrappedException(String message, Throwable cause)
	{
		super(message);
		this.cause = cause;
	}

	@Override
	public final Throwable getCause()
	{
		return cause;
	}
}
