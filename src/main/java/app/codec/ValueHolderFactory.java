/*
 * Builds DerSequence values, sharing the EMPTY instance when the builder holds no items.
 */
package app.codec;

final class ValueHolderFactory {

	static DerSequence create(NodeList2 builder) {
		return (builder.size() <= 0) ? (EMPTY) : (new DerSequence(builder));
	}
	
	
	static final CmapTable EMPTY_TABLE = new CmapTable();

	static final DerSequence EMPTY = new DerSequence();
}
