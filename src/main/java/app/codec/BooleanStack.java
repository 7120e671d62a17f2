/*
 * A growable last-in first-out stack of booleans backed by an array that doubles when full. pop
 * and peek throw IllegalStateException when the stack is empty.
 */
package app.codec;

public final class BooleanStack {

    private static boolean defaultValue = false;
    private static boolean[] emptyArray = {};

    /**
     * Every stack starts on the shared zero-length array. The first push finds size equal to
     * length 0 and allocates 4 slots, so the shared array is never written.
     */
    private boolean[] elements = emptyArray;
    private int size;

    private void checkNotEmpty() {
        if (size == 0)
            throw new IllegalStateException("The stack is empty.");
    }

    public final int getSize() {
        return size;
    }

    public final boolean pop() {
        checkNotEmpty();
        boolean[] elements = this.elements;
        int lastElementIndex = --size;
        boolean value = elements[lastElementIndex];
        elements[lastElementIndex] = defaultValue;
        return value;
    }

    public final void push(boolean value) {
        int size = this.size;
        boolean[] elements = this.elements;
        if (size == elements.length) {
            boolean[] expandedElements =
                new boolean[elements.length == 0 ? 4 : elements.length << 1];
            System.arraycopy(elements, 0, expandedElements, 0, size);
            // Updating the local as well makes the write below land in the new array; capacity
            // grows 4, 8, 16 and so on.
            this.elements = elements = expandedElements;
        }
        elements[this.size++] = value;
    }

    public final boolean peek() {
        checkNotEmpty();
        return this.elements[this.size - 1];
    }

}
