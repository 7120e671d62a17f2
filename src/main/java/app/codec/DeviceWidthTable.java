package app.codec;

public final class DeviceWidthTable extends FilterBase {

    public DeviceWidthTable(TiffDirectory pContext) {
        super(pContext);
    }

    @Override
    public final SparseArray2 createWriter() {
        SparseArray2 integermapping = new SparseArray2(getContext().getIndexMap().getCount());
        int i = 0;
        // Each index-map entry maps its key to the width of its value, in map order.
        do {
            if (i >= getContext().getIndexMap().getCount()) {
                return integermapping;
            }

            integermapping.set(getContext().getIndexMap().keyAt(i), lookupWidth(((Integer) getContext().getIndexMap().valueAt(i)).intValue()));
            i++;
        } while (true);
    }

    @Override
    public final int encodeValue(int pIndex) {
        // The index is mapped through the context before the lookup.
        return lookupWidth(getContext().mapIndex(pIndex));
    }

    /**
     * An index with no entry in the width map has width 0.
     */
    private int lookupWidth(int pIndex) {
        return (!getContext().getSource().getWidthMap().containsKey(pIndex) ? 0 : ((Integer) getContext().getSource().getWidthMap().get(pIndex)).intValue());
    }
}
