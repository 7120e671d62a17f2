/*
 * Tracks a movable window, given by a start and a length, over an ArrayList. The window can shrink
 * from either end, and get indexes relative to start.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Objects;

/**
 * duplicate uses Object.clone, so the copy can move its own window independently while sharing the
 * same list.
 */
final class ListSlice implements Cloneable {
    private int start;
    private int length;
    private ArrayList list;

    public ListSlice(ArrayList array) {
        array = Objects.requireNonNull(array, "array");

        this.list = array;
        setStart(0);
        setLength(array.size());
    }

    private int endIndex() {
        return start + length;
    }

    private Object copyObject() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    private void setLength(int value) {
        // Clamps the length so the window never runs past the list end: with size 5, start 3 and
        // value 4, the length becomes 2.
        this.length = start + value > list.size() ? list.size() - start : value;
    }

    public final int getLength() {
        return length;
    }

    public final Object first() {
        return get(0);
    }

    public final void advance() {
        setStart(start + 1);
    }

    public final void limitTo(int index) {
        // index is an absolute list position that becomes the new end; any index below start
        // empties the window.
        setLength(index < start ? 0 : index - start);
    }

    public final void dropLast() {
        limitTo(endIndex() - 1);
    }

    public final ListSlice duplicate() {
        return (ListSlice) copyObject();
    }

    public final boolean hasElements() {
        return length > 0;
    }

    public final void setStart(int value) {
        // The end is captured first so that moving start keeps the end fixed. With start 1 and
        // length 3, setStart(2) gives length 2, while setStart(6) clamps start to 4 and gives
        // length 0.
        int d = endIndex();
        start = value > endIndex() ? endIndex() : value;
        setLength(d - start);
    }

    public final Object get(int index) {
        // first and last go through this check, so both throw on an empty window.
        if (index < 0 || index >= length) {
            throw new IllegalArgumentException("Parameter name: index");
        }
        return list.get(start + index);
    }

    public final ArrayList getList() {
        return list;
    }

    public final Object last() {
        return get(length - 1);
    }
}
