/*
 * Pairs a NamedSymbol with a ValueProvider; both are set only by the constructor and read through
 * getters.
 */
package app.codec;

final class ContextPair
{
	private NamedSymbol first;
	
	private ValueProvider second;

		
	ContextPair (NamedSymbol first, ValueProvider foremost)
	{
		this.first = first;
		this.second = foremost;
	}

	final ValueProvider getSecond ()
	{
		return this.second;
	}


	final NamedSymbol getFirst ()
	{
		return this.first;
	}
}
