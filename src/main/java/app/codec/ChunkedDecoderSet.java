package app.codec;

/// Decoder set with handlers for the (3, 1) and (3, 10) encodings.
final class ChunkedDecoderSet extends CmapSubtable {
    /**
     * Creates the set for the given source and label.
     *
     * @param source Source object from which the tables will be read from.
     * @param label  Label of the new table set.
     */

    public ChunkedDecoderSet(SparseArray2 source, int label) {
        super(source, label);
    }

    @Override
    protected final EncodableRecord[] getRecords() {
        // There are only two handlers: format 4 for the (3, 1) pair and format 12 for the (3, 10)
        // pair.
        return new EncodableRecord[]{

                new CmapFormat4(3, 1, fontTables, format),

                new Format12CmapTable(3, 10, fontTables, format),

        };
    }

    @Override
    public final boolean isSymbol() {
        return false;
    }
}
