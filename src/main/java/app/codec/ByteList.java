/*
 * Growable byte list: a backing array doubles as bytes are added, and size marks how many leading
 * slots are live. Every read, copy, hash and comparison looks only at indexes below size. Adding
 * bytes grows the buffer through ensureCapacity before writing. Removal shifts the tail down and
 * clears the freed slot. Instances compare and hash by content, and toString prints the bytes in
 * decimal, separated by spaces.
 */
package app.codec;

public class ByteList {

    private static byte zeroValue;
    /**
     * Shared zero-length array used as the buffer whenever capacity is zero, so empty lists
     * allocate nothing.
     */
    private static byte[] emptyArray;
    private int size;
    private byte[] buffer;

    public ByteList() {
        buffer = emptyArray;
    }

    /**
     * Grows the buffer to at least capacity. The candidate length is 4 for an empty buffer or
     * double the current length, and the larger of that and the request wins. With length 4,
     * asking for 5 gives 8, while asking for 20 gives 20; live bytes below size are copied into
     * the new array.
     */
    private void ensureCapacity(int capacity) {
        if (buffer.length >= capacity) {
            return;
        }
        int value;
        if (buffer.length == 0) {
            value = 4;
        }
        else {
            value = buffer.length * 2;
        }
        if (value >= capacity) {
            capacity = value;
        }
        if (capacity != buffer.length) {
            ArgumentValidator.checkNonNegative(capacity, "value");
            if (capacity < size) {
                throw new IllegalArgumentException("The specified capacity is less than the current size.\r\nParameter name: value");
            }
            if (capacity > 0) {
                byte[] array = new byte[capacity];
                if (size > 0) {
                    System.arraycopy(buffer, 0, array, 0, size);
                }
                buffer = array;
            }
            else {
                buffer = emptyArray;
            }
        }
    }

    private void checkIndex(int index) {
        ArgumentValidator.checkInRange(index, 0, size - 1, "index");
    }

    /**
     * Appends every byte of items at the end; index starts equal to size, so the range check
     * passes and existing bytes keep their positions.
     */
    public final void addAll(byte[] items) {
        int index = size;
        ArgumentValidator.checkNotNull(items, "array");
        int length = items.length;
        ArgumentValidator.checkInRange(index, 0, size, "index");
        if (length == 0) {
            return;
        }
        // Room for the whole batch is reserved at once, so at most one reallocation happens.
        ensureCapacity(size + length);
        if (index < size) {
            System.arraycopy(buffer, index, buffer, index + length, size - index);
        }
        if (buffer == items) {
            System.arraycopy(buffer, 0, buffer, index, index);
            System.arraycopy(buffer, index + length, buffer, index * 2, size - index);
        }
        else {
            System.arraycopy(items, 0, buffer, index, length);
        }
        size += length;
    }

    @Override
    public boolean equals(Object obj) {
        if (IdentityUtils.isEquivalent(null, obj)) {
            return false;
        }
        if (IdentityUtils.isEquivalent(this, obj)) {
            return true;
        }
        // The exact-class check means an instance of a subclass never equals a ByteList.
        if (obj.getClass() != ByteList.class) {
            return false;
        }
        ByteList stream = (ByteList) obj;
        if (IdentityUtils.isEquivalent(null, stream)) {
            return false;
        }
        if (IdentityUtils.isEquivalent(this, stream)) {
            return true;
        }
        if (size != stream.size) {
            return false;
        }

        for (int index = 0; index < size; index++) {
            if (get(index) != stream.get(index)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        for (int index = 0; index < size; index++) {
            // Same 31-multiplier scheme as Arrays.hashCode, applied only to live bytes, so equal
            // lists hash equally whatever their spare capacity.
            hash = 31 * hash + buffer[index];
        }
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < size; index++) {
            if (index != 0) {
                StringUtil.appendIfNotNull(builder, " ");
            }
            builder.append(buffer[index]);
        }
        return builder.toString();
    }

    public final void add(byte value) {
        ensureCapacity(size + 1);
        buffer[size++] = value;
    }

    public final int getSize() {
        return size;
    }

    public final byte get(int index) {
        checkIndex(index);
        return buffer[index];
    }

    public final void removeAt(int index) {
        checkIndex(index);
        // Shrinking first makes size the index of the old last byte; the bytes after index then
        // shift left by one, so removing index 1 from [5,6,7] copies 7 into slot 1.
        size--;
        if (index < size) {
            System.arraycopy(buffer, index + 1, buffer, index, size - index);
        }
        // The vacated last slot is cleared so bytes beyond size stay zero.
        buffer[size] = zeroValue;
    }

    // Copies from a fixed offset of 2
    public final void copyTo(byte[] array, int length) {
        int offset = 2;
        ArgumentValidator.checkNonNegative(offset, "index");
        ArgumentValidator.checkNonNegative(length, "count");
        // Reading starts at 2, so size must be at least length + 2; with size 5 the largest
        // allowed length is 3.
        if (offset + length > size) {
            throw new IllegalArgumentException("The given index or/and count specify an invalid offset length.");
        }
        System.arraycopy(buffer, offset, array, 0, length);
    }

    public final byte[] toArray() {
        byte[] result = new byte[size];
        // Returns a new array trimmed to size, so callers can change it without touching the list.
        System.arraycopy(buffer, 0, result, 0, size);
        return result;
    }

    static {
        emptyArray = new byte[0];
    }

    /**
     * Preallocates capacity bytes while size stays 0; the validator rejects a negative capacity.
     */
    public ByteList(int capacity) {
        ArgumentValidator.checkNonNegative(capacity, "capacity");
        buffer = new byte[capacity];
    }
}
