/*
 * A growable stack of ints over an array that starts as a shared empty array. pop and peek throw
 * IllegalStateException when the stack is empty.
 */
package app.codec;

public final class IntStack {
	private int[] items = IntStack.EMPTY;
	private int size;
	private static int[] EMPTY = new int[0];
	private static int defaultValue;

	private void checkNotEmpty() {
		if (size == 0) {
			throw new IllegalStateException("The stack is empty.");
		}
	}

	public final void clear() {
		ArrayUtils4.clearInts(items, 0, size);
		size = 0;
	}

	public final int pop() {
		checkNotEmpty();
		int i = items[--size];
		// Resets the vacated slot to defaultValue, a static field that is never assigned and so
		// stays 0.
		items[size] = defaultValue;
		return i;
	}

	public final int getSize() {
		return size;
	}

	public final int peek() {
		checkNotEmpty();
		return items[size - 1];
	}

	public final void push(int item) {
		if (size == items.length) {
			int[] old = items;
			// Capacity grows 0, 4, 8, 16 and so on, doubling once the array is full.
			int[] nue = new int[old.length == 0 ? 4 : 2 * old.length];
			System.arraycopy(old, 0, nue, 0, size);
			items = nue;
		}
		items[size++] = item;
	}
}
