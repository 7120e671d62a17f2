/*
 * Growable list of primitive doubles, backed by an array whose first count slots are live and
 * whose remaining slots are spare capacity. add grows the array on demand, removeAt shifts the
 * tail left, and get and removeAt both validate the index first. equals, hashCode and toString
 * look only at the live slots.
 */
package app.codec;

public class DoubleList {
    
    /**
     * Never assigned, so it keeps the default 0.0; removeAt writes this value into a freed slot.
     */
    private static double emptyValue;
    
    private static double[] EMPTY = new double[0];
    private int count;
    private double[] items;
    
    public DoubleList() {
        this.items = DoubleList.EMPTY;
    }
    
    private void checkIndex(final int index) {
        // Passes 0 and count - 1 as the bounds, so slots past count are not reachable through get
        // or removeAt even when the array has room.
        ArgumentValidator.checkInRange(index, 0, this.count - 1, "index");
    }
    
    public final double get(final int index) {
        this.checkIndex(index);
        return this.items[index];
    }
    
    @Override
    public boolean equals(final Object obj) {
        if (IdentityUtils.isEquivalent(null, obj)) {
            return false;
        }
        if (IdentityUtils.isEquivalent(this, obj)) {
            return true;
        }
        // Requires an exact class match, so a subclass instance is never equal to a DoubleList.
        if (obj.getClass() != DoubleList.class) {
            return false;
        }
        final DoubleList x = (DoubleList)obj;
        if (IdentityUtils.isEquivalent(null, x)) {
            return false;
        }
        if (!IdentityUtils.isEquivalent(this, x)) {
            if (this.count != x.count) {
                return false;
            }
            int i = 0;
            while (i < this.count) {
                if (this.get(i) != x.get(i)) {
                    return false;
                }
                ++i;
            }
        }
        return true;
    }
    
    @Override
    public int hashCode() {
        int hash = 1;
        int i = 0;
        while (i < this.count) {
            final double v = this.items[i];
            // 0.0 and -0.0 compare equal, so both hash as 0.0.
            final long bits = Double.doubleToLongBits((v == 0.0) ? 0.0 : v);
            // Folds the 64-bit pattern into 32 bits by XORing its two halves, then combines the
            // values in order, so [1.0, 2.0] and [2.0, 1.0] are mixed differently.
            hash = 31 * hash + (int)(bits ^ (bits >>> 32));
            ++i;
        }
        return hash;
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < this.count) {
            if (i != 0) {
                StringUtil.appendIfNotNull(sb, " ");
            }
            sb.append(this.items[i]);
            ++i;
        }
        return sb.toString();
    }
    
    public final void removeAt(final int index) {
        this.checkIndex(index);
        // count is decremented first. For [1, 2, 3] with index 0, count becomes 2, so two elements
        // move from slot 1 to slot 0, giving [2, 3, 3].
        if (--this.count > index) {
            System.arraycopy(this.items, index + 1, this.items, index, this.count - index);
        }
        // Clears the stale copy left in the old last slot; in the example above, slot 2 is reset.
        this.items[this.count] = DoubleList.emptyValue;
    }
    
    public final int size() {
        return this.count;
    }
    
    public final void add(final double item) {
        if (this.items.length < this.count + 1) {
            final double[] items = this.items;
            // An empty array grows to 4 slots, then doubles each time, so the fifth add grows the
            // capacity from 4 to 8.
            int capacity = (items.length == 0) ? 4 : (items.length * 2);
            if (capacity < this.count + 1) {
                capacity = this.count + 1;
            }
            if (capacity != this.items.length) {
                ArgumentValidator.checkNonNegative(capacity, "value");
                if (capacity < this.count) {
                    throw new IllegalArgumentException("The specified capacity is less than the current size.\r\nParameter name: value");
                }
                if (capacity > 0) {
                    final double[] array = new double[capacity];
                    if (this.count > 0) {
                        System.arraycopy(this.items, 0, array, 0, this.count);
                    }
                    this.items = array;
                }
                else {
                    this.items = DoubleList.EMPTY;
                }
            }
        }
        this.items[this.count++] = item;
    }
}
