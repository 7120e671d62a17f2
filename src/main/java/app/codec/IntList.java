/*
 * A growable list of ints backed by elements, where only the first size slots are in use. The
 * backing array starts as a shared empty array, grows through ensureCapacity, and items shift with
 * System.arraycopy on insert and remove. get, set and removeAt check indexes against size, while
 * insertAt and addAll allow an index equal to size.
 */
package app.codec;

import java.util.Arrays;
import java.util.Objects;

public class IntList {
	/**
	 * Shared zero-length array used until a list first grows.
	 */
	private static int[] EMPTY = new int[0];
	/**
	 * Never assigned, so it is 0; removeAt writes it into the vacated slot.
	 */
	private static int FILL_VALUE;
	private int[] elements = EMPTY;
	private int size;

	public IntList() {
	}

	/**
	 * For [1,2,3,4,5], removeRange(1,2) sets size to 3, copies 4 and 5 down to index 1 giving
	 * [1,4,5], then clears 2 slots from index 3.
	 */
	public final void removeRange(int index, int count) {
		checkRange(index, count);
		if (count == 0) {
			return;
		}
		var size = this.size -= count;
		if (index < size) {
			System.arraycopy(this.elements, index + count, this.elements, index, size - index);
		}
		ArrayUtils4.clearInts(this.elements, this.size, count);
	}

	private void checkRange(int index, int length) {
		ArgumentValidator.checkNonNegative(index, "index");
		ArgumentValidator.checkNonNegative(length, "count");
		if (index + length > this.size) {
			throw new IllegalArgumentException("The given index or/and count specify an invalid offset length.");
		}
	}

	public final void set(int index, int value) {
		checkIndex(index);
		this.elements[index] = value;
	}

	private void checkIndex(int index) {
		ArgumentValidator.checkInRange(index, 0, size - 1, "index");
	}

	public void add(int value) {
		ensureCapacity(this.size + 1);
		this.elements[this.size++] = value;
	}

	/**
	 * Growth goes from 0 to 4, otherwise doubles; if doubling still falls short, the requested
	 * size is used. Length 4 needing 5 gives 8, and length 4 needing 20 gives 20.
	 */
	private void ensureCapacity(int minimumCapacity) {
		if (this.elements.length >= minimumCapacity) {
			return;
		}
		int newCapacity = (this.elements.length == 0) ? 4 : this.elements.length * 2;
		if (newCapacity >= minimumCapacity) {
			minimumCapacity = newCapacity;
		}
		if (minimumCapacity != this.elements.length) {
			ArgumentValidator.checkNonNegative(minimumCapacity, "value");
			if (minimumCapacity < this.size) {
				throw new IllegalArgumentException("The specified capacity is less than the current size.\r\nParameter name: value");
			}
			if (minimumCapacity > 0) {
				int[] newElements = new int[minimumCapacity];
				if (this.size > 0) {
					System.arraycopy(this.elements, 0, newElements, 0, this.size);
				}
				this.elements = newElements;
				return;
			}
			this.elements = EMPTY;
		}
	}

	public final void addAll(IntList list) {
		int index = this.size;
		ArgumentValidator.checkNotNull(list, "list");
		int[] arrayToAdd = list.elements;
		int arrayToAddSize = list.size;
		checkInsertIndex(index);
		// Returns after the null and index checks when the source list is empty.
		if (arrayToAddSize == 0) {
			return;
		}
		ensureCapacity(this.size + arrayToAddSize);
		if (index < this.size) {
			System.arraycopy(this.elements, index, this.elements, index + arrayToAddSize, this.size - index);
		}
		// When adding a list to itself without growth, the first copy repeats the first size items
		// right after them and the second copy moves nothing, since index equals size. If the
		// array grew, elements no longer matches the old array, so the plain copy runs.
		if (this.elements == arrayToAdd) {
			System.arraycopy(this.elements, 0, this.elements, index, index);
			System.arraycopy(this.elements, index + arrayToAddSize, this.elements, index * 2, this.size - index);
		} else {
			System.arraycopy(arrayToAdd, 0, this.elements, index, arrayToAddSize);
		}
		this.size += arrayToAddSize;
	}

	private void checkInsertIndex(int index) {
		ArgumentValidator.checkInRange(index, 0, this.size, "index");
	}

	public final int get(int index) {
		checkIndex(index);
		return this.elements[index];
	}

	/**
	 * Opens a gap at index and fills it with 0; index may equal size to append.
	 */
	public final void insertAt(int index) {
		checkInsertIndex(index);
		ensureCapacity(this.size + 1);
		if (index < this.size) {
			System.arraycopy(this.elements, index, this.elements, index + 1, this.size - index);
		}
		this.elements[index] = 0;
		this.size++;
	}

	public final int[] toArray() {
		int[] array = new int[this.size];
		System.arraycopy(this.elements, 0, array, 0, array.length);
		return array;
	}

	public final void clear() {
		ArrayUtils4.clearInts(this.elements, 0, this.size);
		this.size = 0;
	}

	/**
	 * Swaps items inward from both ends over the used slots only.
	 */
	public final void reverse() {
		int index = 0;
		int count = this.size;
		checkRange(0, count);
		var array = this.elements;
		Objects.requireNonNull(array, "array");
		if (count < 0) {
			throw new IllegalArgumentException("length");
		}
		if (array.length - 0 < count) {
			throw new IllegalArgumentException("length");
		}
		int i = index;
		int j = (index + count) - 1;
		while (i < j) {
			int temp = array[i];
			array[i] = array[j];
			array[j] = temp;
			i++;
			j--;
		}
	}

	/**
	 * Sorts only the used slots, so spare slots beyond size never mix in.
	 */
	public final void sort() {
		int index = 0;
		int count = this.size;
		checkRange(0, count);
		Arrays.sort(this.elements, 0, index + count);
	}

	/**
	 * An empty list returns false without a lookup. Otherwise the check uses binarySearch, which
	 * makes the same bounded ArrayUtils4.indexOfInt call as indexOf.
	 */
	public final boolean contains(int value) {
		if (this.size == 0) {
			return false;
		}
		return binarySearch(value) >= 0;
	}

	public final int indexOf(int value) {
		int length = this.size;
		checkRange(0, length);
		return ArrayUtils4.indexOfInt(this.elements, value, length);
	}

	/**
	 * For [7,8,9], removeAt(0) shifts the list to [8,9] and sets slot 2 to FILL_VALUE.
	 */
	public void removeAt(int index) {
		checkIndex(index);
		var size = this.size - 1;
		this.size = size;
		if (index < size) {
			System.arraycopy(this.elements, index + 1, this.elements, index, this.size - index);
		}
		this.elements[this.size] = FILL_VALUE;
	}

	public final int binarySearch(int value) {
		int length = this.size - 0;
		checkRange(0, length);
		return ArrayUtils4.indexOfInt(this.elements, value, length);
	}

	@Override
	public boolean equals(Object obj) {
		if (IdentityUtils.referenceEquals(null, obj)) {
			return false;
		}
		if (IdentityUtils.referenceEquals(this, obj)) {
			return true;
		}
		if (obj.getClass() != IntList.class) {
			return false;
		}
		var otherList = (IntList) obj;
		if (IdentityUtils.referenceEquals(null, otherList)) {
			return false;
		}
		if (!IdentityUtils.referenceEquals(this, otherList)) {
			if (size() != otherList.size()) {
				return false;
			}
			for (int i = 0; i < size(); i++) {
				if (get(i) != otherList.get(i)) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		return HashUtil.hash(this.elements, this.size);
	}

	public IntList(int[] array) {
		this(array, (byte) 0);
	}

	public IntList(int capacity) {
		ArgumentValidator.checkNonNegative(capacity, "capacity");
		this.elements = new int[capacity];
	}

	/**
	 * Copies the given array; the copy's length becomes the size.
	 */
	private IntList(int[] array, byte b2) {
		ArgumentValidator.checkNotNull(array, "array");
		this.elements = new int[array.length];
		this.size = this.elements.length;
		System.arraycopy(array, 0, this.elements, 0, array.length);
	}

	public int size() {
		return this.size;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < this.size; i++) {
			if (i != 0) {
				StringUtil.appendIfNotNull(builder, " ");
			}
			builder.append(this.elements[i]);
		}
		return builder.toString();
	}

	/**
	 * Starts with room for 16 items.
	 */
	public static IntList create() {
		return new IntList(16);
	}
}
