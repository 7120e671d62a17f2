package app.codec;

final class GlyphModeFilter extends CmapSubtable {

    private int platformId;
    private int encodingId;

    public GlyphModeFilter(SparseArray2 tables, int fontIndex, int platformId, int encodingId) {
        super(tables, fontIndex);
        this.platformId = platformId;
        this.encodingId = encodingId;
    }

    @Override
    public final boolean isSymbol() {
        // Only the Windows symbol encoding (platform 3, encoding 0) counts as a symbol cmap.
        return platformId == 3 && encodingId == 0;
    }

    @Override
    protected final EncodableRecord[] getRecords() {
        // Both ids are carried into the single record.
        return new EncodableRecord[]{new CmapFormat4(platformId, encodingId, fontTables,
                format)};
    }

}
