/*
 * A table of long values in rows of a fixed width, stored row-major in one flat LongList. Cell
 * (row, column) maps to index row*width+column. The static accessors let subclasses reach or
 * replace the storage of another instance.
 */
package app.codec;

public abstract class PackedMatrix {
    private int width;
    private LongList storage;

    public final void clear() {
        this.storage.clear();
    }

    protected final void set(int row, int column, long value) {
        this.storage.set(row * this.width + column, value);
    }

    protected final long get(int row, int column) {
        return this.storage.get(row * this.width + column);
    }

    public final int size() {
        // Integer division, so a trailing partial row is not counted.
        return this.storage.count() / this.width;
    }

    protected final void append(long value) {
        // The first append reserves room for four full rows.
        if (this.storage.getSize() == 0)
            this.storage.setCapacity(this.width * 4);
        this.storage.add(value);
    }

    protected PackedMatrix(int w) {
        this.width = w;
        this.storage = new LongList();
    }

    protected static LongList getStorage(PackedMatrix pm) {
        return pm.storage;
    }

    protected static int getWidth(PackedMatrix pm) {
        return pm.width;
    }

    protected static void setStorage(PackedMatrix pm, LongList ls) {
        pm.storage = ls;
    }

    // the byte parameter only selects this overload; the width is fixed at 4
    protected PackedMatrix(int rows, byte marker) {
        this.width = 4;
        this.storage = new LongList(rows * this.width);
    }
}
