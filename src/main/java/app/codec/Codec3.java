package app.codec;

/**
 * Reads and writes a cached DTD under its key, and takes up a grown symbol table.
 */
public interface Codec3
{
	DtdSubset getCachedDtd(DocumentKey key);

	void updateSymbols(SymbolTable symbols);

	void cacheDtd(DocumentKey key, DtdSubset dtd);
}
