package app.codec;

/**
 * Holds an immutable pair for its whole lifetime.
 */
final class ContextPair
{
	private NamedSymbol first;
	
	private ExprValue second;

		
	/**
	 * The argument named foremost is stored as the second element.
	 */
	ContextPair (NamedSymbol first, ExprValue foremost)
	{
		this.first = first;
		this.second = foremost;
	}

	final ExprValue getSecond ()
	{
		return this.second;
	}


	final NamedSymbol getFirst ()
	{
		return this.first;
	}
}
