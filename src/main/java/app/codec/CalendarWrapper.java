package app.codec;

/**
 * The character filter of a simple (non-symbolic) font program: characters are mapped to the
 * glyph ids of the font subset through the font's cmap.
 */
final class CalendarWrapper extends FilterBase {
    CalendarWrapper(TiffDirectoryBase context) {
        super(context);
    }

    /** The used characters and the subset glyph id of each. */
    @Override
    public final SparseArray2 createWriter() {
        SparseArray2 used = getContext().getGlyphMap();
        SparseArray2 mapping = new SparseArray2();
        for (int i = 0; i < used.getCount(); i++) {
            mapping.set(used.keyAt(i), used.valueAt(i));
        }
        return mapping;
    }

    /** Adds the character to the subset and returns its glyph id there. */
    @Override
    public final int encodeValue(int value) {
        return getContext().getGlyphId(value);
    }
}
