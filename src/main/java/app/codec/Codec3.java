package app.codec;

/**
 * Reads and writes a cached DTD under its key, and visits a symbol table.
 */
public interface Codec3
{
	DtdSubset read(DocumentKey node);

	void visit(SymbolTable pool);

	void write(DocumentKey node, DtdSubset payload);
}
