package app.codec;

/**
 * Builds a Described value and reads tokens, pairs and values from a CharCursor.
 */
interface Emitter
{
	void begin();

	Described finish();

	void emit(Iterable value, Object[] ref, String[] rename, boolean extra);

	TokenResult readToken(CharCursor cursor);

	TypePair readPair(CharCursor cursor);

	ValueProvider readValue(CharCursor cursor);

	ValueProvider simplify(ValueProvider tmpValue);
}
