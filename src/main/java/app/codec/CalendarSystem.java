package app.codec;

/**
 * Every date computation is delegated to the TableCore built for calendar ID 4.
 */
public final class CalendarSystem extends AbstractCalendar
{
    final static int ID = 4;

    /**
     * The era table is static and shared by every instance; each instance's converter wraps it.
     */
    static EraInfo[] eras = TableCore.createEras(ID);
    static CalendarDate epoch = new CalendarDate(1912, 1, 1);
    TableCore converter = new TableCore(this, eras);

    @Override
    public final int getEraOf(CalendarDate date)
    {
        return converter.getEra(date);
    }

    @Override
    public final int getYearOf(CalendarDate date)
    {
        return converter.getYear(date);
    }

    @Override
    public final int getDayOf(CalendarDate date)
    {
        return converter.getDay(date);
    }

    @Override
    public final CalendarDate createDate(int era, int year, int month, int day, int hour, int minute, int second)
    {
        return converter.toDate(era, year, month, day, hour, minute, second);
    }

    @Override
    public final int getMonthOf(CalendarDate date)
    {
        return converter.getMonth(date);
    }

    @Override
    public final int getDayOfYearOf(CalendarDate date)
    {
        return converter.getDayOfYear(date);
    }

    @Override
    public final boolean isLeapYear(int era, int year)
    {
        return converter.isLeapYear(era, year);
    }

    @Override
    public final int getIdValue()
    {
        return ID;
    }

    @Override
    public final int[] getMonthLengths()
    {
        return converter.getMonthLengths();
    }

    @Override
    public final CalendarDate getNullField()
    {
        // A null field maps to the static epoch, while the default field is CalendarDate.maxValue.
        return epoch;
    }

    @Override
    public final CalendarDate getDefaultField()
    {
        return CalendarDate.maxValue;
    }
}
