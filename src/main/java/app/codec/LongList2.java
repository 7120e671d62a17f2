/*
 * Keeps a growable list of primitive longs in an array whose first size slots hold the elements.
 * Appends and inserts grow the array through ensureCapacity, while get, set and removeAt check the
 * index against the current size through ArgumentValidator. Equality compares size and then each
 * element pair. toString joins the elements with single spaces. The copy constructors duplicate
 * their source, so later changes to either side stay separate.
 */
package app.codec;

public class LongList2 {
    /**
     * Never assigned, so it stays 0; removeAt writes it into the slot freed at the end.
     */
    private static long defaultValue;
    /**
     * Shared zero-length array for new lists; the first growth replaces it with a fresh array of
     * four slots.
     */
    private static long[] EMPTY = new long[0];
    private long[] elements;
    private int size;

    public LongList2() {
        this.elements = EMPTY;
    }

    /**
     * Growth goes from 0 to 4, then doubles, but never stays below required: length 4 needing 5
     * becomes 8, and length 8 needing 20 becomes 20.
     */
    private void ensureCapacity(int required) {
        int length = this.elements.length;
        if (length >= required) return;
        if (this.elements.length == 0) {
            length = 4;
        } else {
            length = this.elements.length * 2;
        }
        if ((length = length < required ? required : length) != this.elements.length) {
            long[] array;
            ArgumentValidator.checkNonNegative(length, String.valueOf(new StringBuilder().append("value")));
            if (length < this.size) {
                throw new IllegalArgumentException(String.valueOf(new StringBuilder().append("The specified capacity is less than the current size.\r\nParameter name: ").append("value")));
            }
            if (length > 0) {
                array = new long[length];
                if (this.size > 0) {
                    System.arraycopy(this.elements, 0, array, 0, this.size);
                }
            } else {
                array = EMPTY;
            }
            this.elements = array;
        }
    }

    private void checkIndex(int index) {
        ArgumentValidator.checkInRange(index, 0, this.size - 1, "index");
    }

    @Override
    public boolean equals(Object object) {
        if (IdentityUtils.referenceEquals(null, object)) {
            return false;
        }
        if (IdentityUtils.referenceEquals(this, object)) {
            return true;
        }
        // Only exact LongList2 instances can compare equal, so an instance of a subclass never
        // equals a LongList2.
        if (object.getClass() != LongList2.class) {
            return false;
        }
        LongList2 other = (LongList2) object;
        if (IdentityUtils.referenceEquals(null, other)) {
            return false;
        }
        if (!IdentityUtils.referenceEquals(this, other)) {
            if (this.size != other.size) {
                return false;
            }
            int index = 0;
            while (index < this.size) {
                if (!LongMath.longsEqual(this.get(index), other.get(index))) {
                    return false;
                }
                ++index;
            }
        }
        return true;
    }

    public int hashCode() {
        return HashUtil.hash(this.elements, this.size);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < this.size; ++i) {
            if (i != 0) {
                StringUtil.appendIfNotNull(stringBuilder, " ");
            }
            StringUtil.appendObject(stringBuilder, this.elements[i]);
        }
        return stringBuilder.toString();
    }

    public final void insert(int index, long value) {
        // The index may equal size, which appends at the end.
        ArgumentValidator.checkInRange(index, 0, this.size, "index");
        this.ensureCapacity(this.size + 1);
        if (index < this.size) {
            // Elements from index onward move up one slot to open a gap; inserting 9 at index 1
            // into [1,2,3] gives [1,9,2,3].
            System.arraycopy(this.elements, index, this.elements, index + 1, this.size - index);
        }
        this.elements[index] = value;
        ++this.size;
    }

    public final int size() {
        return this.size;
    }

    public final long get(int index) {
        this.checkIndex(index);
        return this.elements[index];
    }

    public final void removeAt(int index) {
        this.checkIndex(index);
        // Size drops before the shift, then the vacated last slot is reset; removing index 0 from
        // [5,6,7] gives [6,7].
        int last = this.size - 1;
        this.size = last;
        if (index < last) {
            System.arraycopy(this.elements, index + 1, this.elements, index, last - index);
        }
        this.elements[this.size] = defaultValue;
    }

    public final void set(int index, long value) {
        this.checkIndex(index);
        this.elements[index] = value;
    }

    public final void add(long value) {
        this.ensureCapacity(this.size + 1);
        long[] array = this.elements;
        int index = this.size;
        this.size = index + 1;
        array[index] = value;
    }

    // The argument is ignored; the list always starts with room for four elements.
    public LongList2(byte marker) {
        ArgumentValidator.checkNonNegative(4, "capacity");
        this.elements = new long[4];
    }

    public LongList2(long[] values) {
        this(values, (byte) 0);
    }

    private LongList2(long[] values, byte marker) {
        ArgumentValidator.checkNotNull(values, "array");
        this.size = values.length;
        // The caller's array is copied, so changing it afterwards does not affect the list.
        this.elements = new long[values.length];
        System.arraycopy(values, 0, this.elements, 0, values.length);
    }

    public LongList2(LongList2 source) {
        ArgumentValidator.checkNotNull(source, "list");
        int count = source.size;
        long[] array = new long[count];
        // Only the live elements are copied, so the new array has exactly size slots and the first
        // append grows it.
        System.arraycopy(source.elements, 0, array, 0, count);
        this.elements = array;
        this.size = source.size;
    }
}
