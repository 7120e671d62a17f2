package app.codec;

public final class MonthHandler extends AbstractCalendar {
    /**
     * tables is built once and shared by every instance. Each instance gets its own helper bound
     * to itself. The 7 matches getIdValue.
     */
    static EraInfo[] tables = TableCore.createEras(7);
    TableCore delegate = new TableCore(this, tables);

    @Override
    public final int getEra(CalendarDate field) {
        return delegate.getEra(field);
    }

    @Override
    public final int getYear(CalendarDate field) {
        return delegate.getYear(field);
    }

    @Override
    public final CalendarDate toDateTime(int year, int month, int day, int hour, int minute, int second, int millis) {
        return delegate.toDateTime(year, month, day, hour, minute, second, millis);
    }

    @Override
    public final boolean isLeapYear(int first, int second) {
        return delegate.isLeapYear(first, second);
    }

    @Override
    public final int getMonth(CalendarDate field) {
        return delegate.getMonth(field);
    }

    @Override
    public final int getDayOfMonth(CalendarDate field) {
        return delegate.getDayOfMonth(field);
    }

    /**
     * The supported dates span the whole CalendarDate range, minValue to maxValue.
     */
    @Override
    public final CalendarDate getMaxSupportedDate() {
        return CalendarDate.maxValue;
    }

    @Override
    public final int[] getEras() {
        return delegate.getEras();
    }

    @Override
    public final CalendarDate getMinSupportedDate() {
        return CalendarDate.minValue;
    }

    @Override
    public final int getDayOfYear(CalendarDate field) {
        return delegate.getDayOfYear(field);
    }

    @Override
    public final int getIdValue() {
        return 7;
    }
}
