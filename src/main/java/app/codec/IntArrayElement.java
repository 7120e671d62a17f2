/*
 * Wraps an int array as an Indexed value, comparing and hashing instances by array contents
 * through HashUtil.
 */
package app.codec;

final class IntArrayElement implements Indexed {
    protected final int[] values;

    @Override // app.codec.Indexed
    public final int count() {
        // The count is read from the array's last element, so an empty array throws
        // ArrayIndexOutOfBoundsException here.
        return this.values[this.values.length - 1];
    }

    @Override // app.codec.Indexed
    public final int[] indices() {
        return HashUtil.copyOf(this.values);
    }

    IntArrayElement(int[] v) {
        this.values = HashUtil.copyOf(v);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IntArrayElement)) {
            return false;
        }
        IntArrayElement that = (IntArrayElement) obj;
        return HashUtil.equalArrays(this.values, that.values);
    }

    @Override
    public final int hashCode() {
        return HashUtil.hashArray(this.values);
    }
}
