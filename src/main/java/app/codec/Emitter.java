package app.codec;

/**
 * Builds a Described value and reads tokens, pairs and values from a CharCursor.
 */
interface Emitter
{
	void endScope();

	Described finish();

	void emit(Iterable value, Object[] ref, String[] rename, boolean extra);

	ContextPair parseVariable(CharCursor cursor);

	TypePair parseDeclaration(CharCursor cursor);

	ValueProvider parseExpression(CharCursor cursor);

	ValueProvider simplify(ValueProvider tmpValue);
}
