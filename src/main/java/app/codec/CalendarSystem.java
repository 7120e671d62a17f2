/*
 * Answers calendar queries for calendar ID 4 by forwarding most of them to one TableCore, built
 * from this instance and an era table shared by all instances. The identifier, the minimum date of
 * 1 January 1912 and the maximum date of CalendarDate.maxValue are answered directly.
 */
package app.codec;

public final class CalendarSystem extends AbstractCalendar
{
    /**
     * Passed to TableCore.createEras and returned by getIdValue, so both report the same
     * identifier.
     */
    final static int ID = 4;

    static EraInfo[] eras = TableCore.createEras(ID);
    static CalendarDate epoch = new CalendarDate(1912, 1, 1);
    /**
     * Static fields initialize before instance fields, so eras is already filled when each
     * converter is built.
     */
    TableCore converter = new TableCore(this, eras);

    @Override
    public final int getEra(CalendarDate date)
    {
        return converter.getEra(date);
    }

    @Override
    public final int getYear(CalendarDate date)
    {
        return converter.getYear(date);
    }

    @Override
    public final int getDayOfMonth(CalendarDate date)
    {
        return converter.getDayOfMonth(date);
    }

    @Override
    public final CalendarDate toDateTime(int year, int month, int day, int hour, int minute, int second, int era)
    {
        return converter.toDateTime(year, month, day, hour, minute, second, era);
    }

    @Override
    public final int getMonth(CalendarDate date)
    {
        return converter.getMonth(date);
    }

    @Override
    public final int getDayOfYear(CalendarDate date)
    {
        return converter.getDayOfYear(date);
    }

    @Override
    public final boolean isLeapYear(int year, int era)
    {
        return converter.isLeapYear(year, era);
    }

    @Override
    public final int getIdValue()
    {
        return ID;
    }

    @Override
    public final int[] getEras()
    {
        return converter.getEras();
    }

    @Override
    public final CalendarDate getMinSupportedDate()
    {
        // The earliest supported date is the epoch, 1 January 1912.
        return epoch;
    }

    @Override
    public final CalendarDate getMaxSupportedDate()
    {
        return CalendarDate.maxValue;
    }
}
