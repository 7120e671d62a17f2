package app.codec;

/** Represents Japanese calendar. */
public final class JapaneseChronology extends AbstractCalendar
{
	/**
	 * Reported by getMinDate as the earliest supported date.
	 */
	static CalendarDate meijiStart = new CalendarDate(1868, 9, 8);
	/**
	 * Era table shared by all instances. Its size must agree with getEraCount.
	 */
	static EraRecord[] eras = TableCore.createEras(3);

	TableCore calendarHelper;

	public JapaneseChronology()
	{
		// Every date calculation below is delegated to TableCore over this era table.
		calendarHelper = new TableCore(this, eras);
	}

	@Override
	public final int getEraYear(CalendarDate time)
	{
		return calendarHelper.yearOf(time);
	}

	@Override
	public final int getDayOfYear(CalendarDate time)
	{
		return calendarHelper.dayOfYearOf(time);
	}

	@Override
	public final CalendarDate toDateTime(int year, int month, int day, int hour, int minute, int second, int millisecond)
	{
		return calendarHelper.dateTimeFrom(year, month, day, hour, minute, second, millisecond);
	}

	@Override
	public final boolean hasYearInEra(int year, int era)
	{
		return calendarHelper.isValidYearInEra(year, era);
	}

	@Override
	public final int getDayOfMonth(CalendarDate time)
	{
		return calendarHelper.dayOfMonthOf(time);
	}

	@Override
	public final int getMonthOfYear(CalendarDate time)
	{
		return calendarHelper.monthOf(time);
	}

	@Override
	public final CalendarDate getMaxDate()
	{
		return CalendarDate.maxValue;
	}

	@Override
	public final int[] getEraIds()
	{
		return calendarHelper.eraIds();
	}

	@Override
	public final CalendarDate getMinDate()
	{
		return meijiStart;
	}

	@Override
	public final int getWeekday(CalendarDate time)
	{
		return calendarHelper.weekdayOf(time);
	}

	/** Get the number of eras defined in this calendar. */
	@Override
	public final int getEraCount()
	{
		// Must stay equal to the count passed to createEras.
		return 3;
	}
}
