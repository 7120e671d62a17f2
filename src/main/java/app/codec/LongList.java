/*
 * A growable list of primitive long values. values is the backing array and size counts the live
 * entries at its front, so capacity is values.length. Insertions grow the array through
 * ensureCapacity. Removals shift the tail left and reset the freed slots, and every indexed access
 * is checked against size through ArgumentValidator.
 */
package app.codec;

public class LongList {
	/**
	 * Never assigned, so it holds 0L; removeAt writes it into the slot it frees.
	 */
	private static long defaultValue;
    /**
     * Shared zero-length array, so a new list allocates nothing until its first insertion, and
     * setCapacity(0) returns to it.
     */
    private static long[] EMPTY = new long[0];
	private long[] values;
	private int size;
	
	public LongList() {
		values = EMPTY;
	}
	
	/**
	 * Insertion allows the position just past the end, so the upper bound is size, not size - 1.
	 */
	private void checkIndexForInsert(int index) {
		ArgumentValidator.checkInRange(index, 0, size, "index");
	}
	
	/**
	 * The bounds passed are 0 and size - 1, so on an empty list no index lies in range.
	 */
	private void checkIndex(int index) {
		ArgumentValidator.checkInRange(index, 0, size - 1, "index");
	}

	private void checkRange(int offset, int length) {
		ArgumentValidator.checkNonNegative(offset, "index");
		ArgumentValidator.checkNonNegative(length, "count");
		if (offset + length > size)
			throw new IllegalArgumentException(
					"The given index or/and count specify an invalid offset length.");
	}
	
	private void ensureCapacity(int min) {
		if (values.length < min) {
			// Capacity starts at 4, then doubles, unless the request is larger. For example,
			// capacity 4 with min 5 gives 8, but capacity 4 with min 14 gives 14.
			int num = values.length == 0 ? 4 : values.length * 2;
			if (num < min)
				num = min;
			setCapacity(num);
		}
	}
	
	public final void clear() {
		// Only the live part is reset; slots past size already hold the default.
		ArrayUtils4.clearLongs(values, 0, size);
		size = 0;
    }	
	
	public final long[] toArray() {
		long[] target = new long[size];
		System.arraycopy(values, 0, target, 0, size);
		return target;
	}
	
	public final void addAll(LongList source) {
		// The source is appended after the current last element. An empty source leaves the list
		// unchanged.
		int index = size;
		ArgumentValidator.checkNotNull(source, "list");
		long[] array = source.values;
		int count = source.size;
		checkIndexForInsert(index);
		if (count != 0) {
			ensureCapacity(size + count);
			if (index < size) {
				System.arraycopy(values, index, values, index + count, size
						- index);
			}
			// When a list adds itself and no reallocation happened, the first index elements are
			// copied into the free tail. If ensureCapacity reallocated, array still points to the
			// old array and the else branch copies from it.
			if (values == array) {
				System.arraycopy(values, 0, values, index, index);
				System.arraycopy(values, index + count, values, index * 2, size
						- index);
			} else {
				System.arraycopy(array, 0, values, index, count);
			}
			size += count;
		}
	}
	
	public final void removeAt(int index) {
		checkIndex(index);
        // size is decremented first, so it then indexes the last slot. For example, removing index
        // 0 from [a,b,c] copies 2 elements left, then clears slot 2.
        size--;
        if (index < size)
        {
        	System.arraycopy(values, index + 1, values, index, size
						- index);
        }
        values[size] = defaultValue;
	}
	
	public final LongList copyAfterFirst(int length) {
        // Requires 1 + length <= size. For example, size 5 and length 4 copies elements 1..4 into
        // a new list of size 4.
        checkRange(1, length);
        LongList packedLongArray = new LongList(length);
        System.arraycopy(values, 1, packedLongArray.values, 0, length);
        packedLongArray.size = length;
        return packedLongArray;
    }
	
	public final void setCapacity(int value) {
        // An unchanged capacity returns early. Otherwise a negative value or one below size is
        // rejected, and 0 switches to the shared empty array.
        if (value == values.length)
            return;
        ArgumentValidator.checkNonNegative(value, "value");
        if (value < size)
            throw new IllegalArgumentException("The specified capacity is less than the current size.\r\nParameter name: value");
        if (value > 0)
        {
            long[] resized = new long[value];
            if (size > 0)
                System.arraycopy(values, 0, resized, 0, size);
            values = resized;
        }
        else
            values = EMPTY;
    }
	
	public final void addFirst(long value) {
        checkIndexForInsert(0);
        ensureCapacity(size + 1);
        
        // Every existing element moves one slot right to free index 0.
        if (0 < size)
        	System.arraycopy(values, 0, values, 1, size
					- 0);
        values[0] = value;
        size++;
    }
	
	@Override
	public boolean equals(Object obj) {
		if (IdentityUtils.isEquivalent(null, obj) == true) {
			return false;
		}
		if (IdentityUtils.isEquivalent(this, obj) == true) {
			return true;
		}
		// Only an exact LongList matches, so subclass instances are never equal to it. Elements
		// are then compared pairwise with FloatPairUtil.isEqual.
		if (obj.getClass() != LongList.class) {
			return false;
		}
		LongList otherPacked = (LongList) obj;
		if (IdentityUtils.isEquivalent(null, otherPacked) == true) {
			return false;
		}
		if (IdentityUtils.isEquivalent(this, otherPacked) == false) {
			if (size != otherPacked.size) {
				return false;
			}
			for (int i = 0; i < size; i++) {
				if (FloatPairUtil.isEqual(get(i), otherPacked.get(i)) == false) {
					return false;
				}
			}
		}
		return true;
	}
	
	@Override
	public int hashCode() {
		// Only size feeds the hash, which stays consistent with equals because equal lists have
		// equal sizes.
		return size;
	}

	public final void copyTo(long[] toArray) {
		// The target must hold at least size entries; only the live elements are written.
		System.arraycopy(values, 0, toArray, 0, size);
	}
	
	@Override
    public String toString()
    {
        StringBuilder stringBuilder = new  StringBuilder();
        // Elements are separated by single spaces, with none before the first; an empty list gives
        // an empty string.
        for (int index = 0; index < size; ++index)
        {
            if (index != 0)
                StringUtil.appendIfNotNull(stringBuilder, " ");
            StringUtil.appendObject(stringBuilder, values[index]);
        }
        return stringBuilder.toString();
    }
	
	public final void removeRange(int offset, int length) {
        checkRange(offset, length);
        if (length == 0)
            return;
        // For example, size 6 and removeRange(1, 2) gives size 4: slots 3..5 move to 1..3, then
        // slots 4 and 5 are cleared.
        size -= length;
        if (offset < size)
            System.arraycopy(values, offset + length, values, offset, size - offset);
        int num = size;
        int length1 = length;
        ArrayUtils4.clearLongs(values, num, length1);
    }
	
	
	public final long get(int index) {
		checkIndex(index);
		return values[index];
	}
	
	public final void add(long value) {
		ensureCapacity(size + 1);
		values[size++] = value;
	}
	
	public final int getCapacity() {
		return values.length;
	}
	
	public final int getSize() {
		return size;
	}

	public final int size() {
		return size;
	}

	public final int count() {
		return size;
	}
	
	public final void reverse() {
		int count = size;
        checkRange(0, count);
        // The live elements are reversed in place; spare capacity is untouched.
        ArrayUtils4.reverseLongs(values, 0, count);
	}
	
	public final void set(int index, long value) {
		checkIndex(index);
		values[index] = value;
	}
	
	public LongList(int size) {
		ArgumentValidator.checkNonNegative(size, "capacity");
		// Sets the capacity only; size stays 0, so the list starts empty.
		values = new long[size];
	}
	
    
	public LongList(long[] values, boolean copyData) {
        ArgumentValidator.checkNotNull(values, "array");
        size = values.length;
        if (copyData)
        {
            this.values = new long[size];
            System.arraycopy(values, 0, this.values, 0, values.length);
        }
        else
        {
            // Without copying, the list and the caller share one array, so writes show in both
            // until growth replaces values.
            this.values = values;
        }
    }
	
	public LongList(LongList list) {
		ArgumentValidator.checkNotNull(list, "list");
		// toArray trims to size, so the copy's capacity equals its size.
		values = list.toArray();
		size = list.size;
	}
}
