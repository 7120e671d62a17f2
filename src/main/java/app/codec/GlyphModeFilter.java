package app.codec;

final class GlyphModeFilter extends CmapSubtable {

    private int renderMode;
    private int clipIndex;

    public GlyphModeFilter(SparseArray2 tables, int fontIndex, int renderMode, int clipIndex) {
        super(tables, fontIndex);
        this.renderMode = renderMode;
        this.clipIndex = clipIndex;
    }

    @Override
    public final boolean isUnicode() {
        // Only render mode 3 combined with clip index 0 counts as invisible.
        return renderMode == 3 && clipIndex == 0;
    }

    @Override
    protected final EncodableRecord[] getRecords() {
        // Both settings are carried into the single record.
        return new EncodableRecord[]{new CmapFormat4(renderMode, clipIndex, fontTables,
                format)};
    }

}
