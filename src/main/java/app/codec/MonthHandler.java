package app.codec;

public final class MonthHandler extends AbstractCalendar {
    /**
     * tables is built once and shared by every instance. Each instance gets its own helper bound
     * to itself. The 7 matches getIdValue.
     */
    static VersionRecord[] tables = ChronologyHelper.createTables(7);
    ChronologyHelper delegate = new ChronologyHelper(this, tables);

    @Override
    public final int getLeft(CalendarDate field) {
        return delegate.leftOf(field);
    }

    @Override
    public final int getRight(CalendarDate field) {
        return delegate.rightOf(field);
    }

    @Override
    public final CalendarDate createNode(int year, int month, int day, int hour, int minute, int second, int millis) {
        return delegate.createNode(year, month, day, hour, minute, second, millis);
    }

    @Override
    public final boolean isTerminal(int first, int second) {
        return delegate.isTerminal(first, second);
    }

    @Override
    public final int getParent(CalendarDate field) {
        return delegate.parentOf(field);
    }

    @Override
    public final int getDepth(CalendarDate field) {
        return delegate.depthOf(field);
    }

    /**
     * The default field and the null field are the two extremes, maxValue and minValue.
     */
    @Override
    public final CalendarDate getDefaultField() {
        return CalendarDate.maxValue;
    }

    @Override
    public final int[] getSlots() {
        return delegate.slots();
    }

    @Override
    public final CalendarDate getNullField() {
        return CalendarDate.minValue;
    }

    @Override
    public final int getSize(CalendarDate field) {
        return delegate.sizeOf(field);
    }

    @Override
    public final int getIdValue() {
        return 7;
    }
}
