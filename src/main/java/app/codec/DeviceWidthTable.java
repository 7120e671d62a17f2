/*
 * Maps glyphs to widths taken from the parent's CFF charset map, using 0 where a key is absent.
 * createWriter fills a SparseArray2 with one entry per glyph-map key. encodeValue looks up a
 * single glyph through its id.
 */
package app.codec;

public final class DeviceWidthTable extends FilterBase {

    public DeviceWidthTable(TiffDirectoryBase pContext) {
        super(pContext);
    }

    @Override
    public final SparseArray2 createWriter() {
        SparseArray2 integermapping = new SparseArray2();
        int i = 0;
        // Stops once i reaches the glyph map's count, so an empty map gives an empty mapping.
        do {
            if (i >= getContext().getGlyphMap().getCount()) {
                return integermapping;
            }

            integermapping.set(getContext().getGlyphMap().keyAt(i), lookupWidth(((Integer) getContext().getGlyphMap().valueAt(i)).intValue()));
            i++;
        } while (true);
    }

    @Override
    public final int encodeValue(int pIndex) {
        return lookupWidth(getContext().getGlyphId(pIndex));
    }

    private int lookupWidth(int pIndex) {
        // An absent key gives width 0 instead of failing on an unboxing cast.
        return (!getContext().getParent().getCffCharset().containsKey(pIndex) ? 0 : ((Integer) getContext().getParent().getCffCharset().get(pIndex)).intValue());
    }
}
