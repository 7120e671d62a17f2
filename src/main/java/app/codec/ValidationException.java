package app.codec;

public class ValidationException extends ParseException2
{
	protected FontEntry argument;

	protected ValidationException(final FontEntry message, final String sourceClass)
	{
		super(sourceClass);

		// A null argument throws IllegalArgumentException, so every instance these constructors
		// finish holds a non-null argument.
		if (message == null) rejectNull();

		this.argument = message;
	}

	private static void rejectNull() throws RuntimeException {
		throw new IllegalArgumentException("Validation problem" + " argument" + " can not be null");
	}

	public final FontEntry getArgument()
	{
		return argument;
	}

	protected ValidationException(final FontEntry message, final String sourceClass, final TraceElement renameTag)
	{
		super(sourceClass, renameTag);

		if (message == null) rejectNull();

		this.argument = message;
	}
}
