package app.codec;

final class IndexTriplet {
    public short coordX;
    public short coordY;
    public short coordZ;

    private IndexTriplet(final short x, final short y, final short z) {
        this.coordX = x;
        this.coordZ = z;
        this.coordY = y;
    }

    /**
     * Creates a new index triplet from the specified values.
     *
     * @param values Values.
     * @param index  An index.
     * @return An index triplet.
     */
    public static IndexTriplet fromArray(final short[] values, final int index) {
        // Reads three consecutive shorts. For example, index 2 reads values[6], values[7] and
        // values[8].
        final int start = index * 3;
        return new IndexTriplet(values[start], values[start + 1], values[start + 2]);
    }

    /**
     * z is 0, and casting keeps only the low 16 bits of x and y.
     */
    public IndexTriplet(final int x, final int y) {
        this((short) x, (short) y, (short) 0);
    }
}
