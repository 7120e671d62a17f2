/*
 * Pairs a priority with an index; compareTo orders by index alone, so equal indices compare equal
 * whatever the priority, and any item is greater than null.
 */
package app.codec;

final class RankedItem implements Comparable {
    private int priority;
    private int index;

    RankedItem(int priority, int index) {
        this.priority = priority;
        this.index = index;
    }

    final int getIndex() {
        return this.index;
    }

    @Override
    public final int compareTo(Object other) {
        if (other == null) {
            return 1;
        } else {
            RankedItem item = (RankedItem) other;
            return IntComparer.compare(this.index, item.index);
        }
    }

    final int getPriority() {
        return this.priority;
    }
}
