/*
 * Declares preparing with types and named data sources, parsing variables, declarations and
 * expressions from a CharCursor, and simplifying ValueProviders.
 */
package app.codec;

interface Emitter
{
	void endScope();

	Described getContext();

	void prepare(Iterable types, Object[] dataSources, String[] dataSourceNames, boolean strict);

	ContextPair parseVariable(CharCursor cursor);

	TypePair parseDeclaration(CharCursor cursor);

	ValueProvider parseExpression(CharCursor cursor);

	ValueProvider simplify(ValueProvider tmpValue);
}
