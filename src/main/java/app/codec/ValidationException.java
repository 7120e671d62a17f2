/*
 * Parse exception that also carries a FontEntry problem, readable through getProblem; both
 * constructors pass the message, and in one case a location, to the superclass before checking the
 * problem.
 */
package app.codec;

public class ValidationException extends ParseException2
{
	protected FontEntry problem;

	protected ValidationException(final FontEntry problem, final String message)
	{
		super(message);

		// A null problem throws IllegalArgumentException, so every instance these constructors
		// finish holds a non-null problem.
		if (problem == null) rejectNull();

		this.problem = problem;
	}

	/**
	 * Always throws; declaring RuntimeException adds no checked exception for callers.
	 */
	private static void rejectNull() throws RuntimeException {
		throw new IllegalArgumentException("Validation problem" + " argument" + " can not be null");
	}

	public final FontEntry getProblem()
	{
		return problem;
	}

	protected ValidationException(final FontEntry problem, final String message, final TraceElement location)
	{
		super(message, location);

		if (problem == null) rejectNull();

		this.problem = problem;
	}
}
