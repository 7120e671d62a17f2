package app.codec;

public final class MonthHandler extends Chronology {
    /**
     * tables is built once and shared by every instance. Each instance gets its own helper bound
     * to itself. The 7 matches getIdValue.
     */
    static VersionRecord[] tables = ChronologyHelper.createTables(7);
    ChronologyHelper delegate = new ChronologyHelper(this, tables);

    @Override
    public final int getLeft(DateTime field) {
        return delegate.leftOf(field);
    }

    @Override
    public final int getRight(DateTime field) {
        return delegate.rightOf(field);
    }

    @Override
    public final DateTime createNode(int year, int month, int day, int hour, int minute, int second, int millis) {
        return delegate.createNode(year, month, day, hour, minute, second, millis);
    }

    @Override
    public final boolean isTerminal(int first, int second) {
        return delegate.isTerminal(first, second);
    }

    @Override
    public final int getParent(DateTime field) {
        return delegate.parentOf(field);
    }

    @Override
    public final int getDepth(DateTime field) {
        return delegate.depthOf(field);
    }

    /**
     * The default field and the null field are the two extremes, maxValue and minValue.
     */
    @Override
    public final DateTime getDefaultField() {
        return DateTime.maxValue;
    }

    @Override
    public final int[] getSlots() {
        return delegate.slots();
    }

    @Override
    public final DateTime getNullField() {
        return DateTime.minValue;
    }

    @Override
    public final int getSize(DateTime field) {
        return delegate.sizeOf(field);
    }

    @Override
    public final int getIdValue() {
        return 7;
    }
}
