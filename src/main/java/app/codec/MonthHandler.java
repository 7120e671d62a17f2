/*
 * Calendar with id 7 whose era, year, month, day and leap-year answers all come from a TableCore,
 * and which supports the full CalendarDate range.
 */
package app.codec;

public final class MonthHandler extends AbstractCalendar {
    /**
     * Built once for the class and shared by every instance, from the same id 7 that getIdValue
     * returns.
     */
    static EraInfo[] tables = TableCore.createEras(7);
    /**
     * Each instance gets its own TableCore, bound to this calendar and the shared era table.
     */
    TableCore delegate = new TableCore(this, tables);

    @Override
    public final int getEra(CalendarDate date) {
        return delegate.getEra(date);
    }

    @Override
    public final int getYear(CalendarDate date) {
        return delegate.getYear(date);
    }

    @Override
    public final CalendarDate toDateTime(int year, int month, int day, int hour, int minute, int second, int era) {
        return delegate.toDateTime(year, month, day, hour, minute, second, era);
    }

    @Override
    public final boolean isLeapYear(int year, int era) {
        return delegate.isLeapYear(year, era);
    }

    @Override
    public final int getMonth(CalendarDate date) {
        return delegate.getMonth(date);
    }

    @Override
    public final int getDayOfMonth(CalendarDate date) {
        return delegate.getDayOfMonth(date);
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
    public final int getDayOfYear(CalendarDate date) {
        return delegate.getDayOfYear(date);
    }

    @Override
    public final int getIdValue() {
        return 7;
    }
}
