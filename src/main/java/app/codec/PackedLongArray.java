/*
 * Treats a PackedMatrix as rows of four longs, with a getter and setter for each column,
 * appendQuad to add a row and setQuad to fill the first row. toPackedCopy builds a PathBuffer
 * whose rows keep the first and fourth columns and replace the middle pair with their midpoint.
 */
package app.codec;

public final class PackedLongArray extends PackedMatrix {

    public PackedLongArray(int size) {
        super(size, (byte) 0);
    }

    public final long getThird(int rowIndex) {
        return get(rowIndex, 2);
    }

    public final void setFourth(int rowIndex, long value) {
        set(rowIndex, 3, value);
    }

    public final long getFirst(int rowIndex) {
        return get(rowIndex, 0);
    }

    public final void setSecond(int rowIndex, long value) {
        set(rowIndex, 1, value);
    }

    public final void setQuad(long param0, long param1, long param2, long param3) {
        // On an empty array a new row is appended; otherwise row 0 is overwritten and any later
        // rows are left as they are.
        if (size() == 0) {
            appendQuad(param0, param1, param2, param3);
            return;
        }
        set(0, 0, param0);
        set(0, 1, param1);
        set(0, 2, param2);
        set(0, 3, param3);
    }

    public final void setThird(int rowIndex, long value) {
        set(rowIndex, 2, value);
    }

    public final long getSecond(int rowIndex) {
        return get(rowIndex, 1);
    }

    public final long getFourth(int rowIndex) {
        return get(rowIndex, 3);
    }

    public final void setFirst(int rowIndex, long value) {
        set(rowIndex, 0, value);
    }

    public final void appendQuad(long value1, long value2, long value3, long value4) {
        append(value1);
        append(value2);
        append(value3);
        append(value4);
    }

    final PathBuffer toPackedCopy() {
        // The copy reuses this array's storage, so no new row buffer is allocated.
        PathBuffer pathBuffer = new PathBuffer();
        LongList byteList = getStorage(pathBuffer);
        LongList byteList2 = getStorage(this);
        // Write the copy into this array's storage, then trim it and swap the storages back
        setStorage(pathBuffer, byteList2);
        // Rows are rewritten in place from front to back. If the PathBuffer's rows are narrower
        // than four values, each write lands before any value that is still to be read.
        for (int index = 0; index < size(); index++) {
            pathBuffer.setFirst(index, get(index, 0));
            pathBuffer.setSecond(index, PointUtil.midpoint(get(index, 1), get(index, 2)));
            pathBuffer.setThird(index, get(index, 3));
        }
        // Only size() rows at the PathBuffer's width are kept, and everything from that point to
        // the end, the leftover tail of the wider rows, is removed.
        int index = size() * getWidth(pathBuffer);
        byteList2.removeRange(index, byteList2.getSize() - index);
        // This array takes over the PathBuffer's original storage, so the packed values then
        // belong only to the returned buffer and this array no longer holds its old rows.
        setStorage(this, byteList);
        return pathBuffer;
    }

    public final int getCount() {
        return size();
    }
}
