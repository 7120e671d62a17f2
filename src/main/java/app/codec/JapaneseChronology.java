package app.codec;

/** Represents Japanese calendar. */
public final class JapaneseChronology extends AbstractCalendar
{
	/**
	 * Reported by getMinSupportedDate as the earliest supported date.
	 */
	static CalendarDate meijiStart = new CalendarDate(1868, 9, 8);
	/**
	 * Era table shared by all instances. It is built for the id getIdValue returns.
	 */
	static EraInfo[] eras = TableCore.createEras(3);

	TableCore calendarHelper;

	public JapaneseChronology()
	{
		// Every date calculation below is delegated to TableCore over this era table.
		calendarHelper = new TableCore(this, eras);
	}

	@Override
	public final int getYear(CalendarDate time)
	{
		return calendarHelper.getYear(time);
	}

	@Override
	public final int getDayOfYear(CalendarDate time)
	{
		return calendarHelper.getDayOfYear(time);
	}

	@Override
	public final CalendarDate toDateTime(int year, int month, int day, int hour, int minute, int second, int era)
	{
		return calendarHelper.toDateTime(year, month, day, hour, minute, second, era);
	}

	@Override
	public final boolean isLeapYear(int year, int era)
	{
		return calendarHelper.isLeapYear(year, era);
	}

	@Override
	public final int getDayOfMonth(CalendarDate time)
	{
		return calendarHelper.getDayOfMonth(time);
	}

	@Override
	public final int getMonth(CalendarDate time)
	{
		return calendarHelper.getMonth(time);
	}

	@Override
	public final CalendarDate getMaxSupportedDate()
	{
		return CalendarDate.maxValue;
	}

	@Override
	public final int[] getEras()
	{
		return calendarHelper.getEras();
	}

	@Override
	public final CalendarDate getMinSupportedDate()
	{
		return meijiStart;
	}

	@Override
	public final int getEra(CalendarDate time)
	{
		return calendarHelper.getEra(time);
	}

	/** The calendar id (3, Japanese). */
	@Override
	public final int getIdValue()
	{
		// Must stay equal to the id passed to createEras.
		return 3;
	}
}
