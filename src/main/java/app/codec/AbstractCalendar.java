/*
 * Base class for calendar systems that turn year, month, day and time fields into tick-based
 * CalendarDate values and read fields back. Subclasses supply the field getters, the era list and
 * toDateTime. From those, the base derives day of year and day of week by dividing tick counts by
 * 864,000,000,000 ticks per day. It also maps the calendar id to a base id, caching it in baseId,
 * and makes unfrozen copies by cloning.
 */
package app.codec;

public abstract class AbstractCalendar implements Cloneable {
	int baseId = -1;
	private boolean frozen = false;
	int cachedId = -1;

	protected AbstractCalendar() {
		super();
	}

	/**
	 * Turns the checked CloneNotSupportedException into an unchecked IllegalStateException, so
	 * callers need no throws clause.
	 */
	private Object cloneObject() {
		Object clone = null;
		try {
			clone = clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
		return clone;
	}

    static long toEpochOffset(int hour, int minute, int second) {
        // Each field is checked against its half-open range, for example hour 0..23; any value
        // outside fails before a conversion is attempted.
        if (hour < 0 || hour >= 24 || minute < 0 || minute >= 60 || second < 0 || second >= 60) {
            throw new IllegalArgumentException("ArgumentOutOfRange_BadHourMinuteSecond");
        }
        // The time is measured from midnight, so the result is just the tick count for the given
        // hour, minute and second.
        return 0L + TimeSpan.hmsToTicks(hour, minute, second);
    }

	/**
	 * Any exception gives CalendarDate.minValue, so callers cannot tell a failure from a real minimum.
	 */
	final CalendarDate tryCreate(int year, int month, int day, int hour, int minute, int second, int era) {
		try {
			return toDateTime(year, month, day, hour, minute, second, era);
		} catch (Exception innerException) {
			return CalendarDate.minValue;
		}
	}
	
	public abstract int getYear(CalendarDate date);
	public abstract int getMonth(CalendarDate date);
	
	final void setFrozen(boolean value) {
		frozen = value;
	}
	
	public CalendarDate getMaxSupportedDate() {
		return CalendarDate.maxValue;
	}
	
	final int getBaseCalendarId() {
		// -1 marks a base id that has not been computed yet, so the switch runs only on the first
		// call.
		if (baseId == -1) {
			// getCalendarId defaults to getIdValue, which returns -1 here, so a subclass that does
			// not override it reaches the default branch and throws.
			switch (getCalendarId()) {
			case 0:
				baseId = 0;
				break;
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 6:
			case 5:
			case 4:
			case 2:
			case 1:
			case 21:
			case 22:
			case 23:
				baseId = 1;
				break;
			case 3:
				baseId = 4;
				break;
			default:
				throw new IllegalArgumentException("BaseCalendarID");
			}
		}
		return baseId;
	}
	
	
	public final Object copyUnfrozen() {
		Object abstractCalendar = cloneObject();
		((AbstractCalendar) abstractCalendar).frozen = false;
		return abstractCalendar;
	}

	public CalendarDate getMinSupportedDate() {
		return CalendarDate.minValue;
	}

	public abstract boolean isLeapYear(int year, int era);
	public abstract int getDayOfMonth(CalendarDate time);
	public abstract int getEra(CalendarDate time);
	public abstract int[] getEras();

	public abstract CalendarDate toDateTime(int year, int month, int day, int hour, int minute, int second, int era);

	/** One-based day within the date's year: days since the first day of its year, plus one. */
	public int getDayOfYear(CalendarDate date) {
		CalendarDate first = toDateTime(getYear(date), 1, 1, 0, 0, 0, getEra(date));
		// Whole days are compared, so the time of day is ignored. For example, the third day of
		// the year is 2 days after the first, plus 1, giving 3.
		return (int) (date.getTicksValue() / 864000000000L - first.getTicksValue() / 864000000000L) + 1;
	}

	/** Day of the week, 0 (Sunday) to 6: whole days since tick zero (a Monday), plus one, modulo 7. */
	public int getDayOfWeek(CalendarDate time) {
		// For example, day 6 since tick zero gives (6 + 1) % 7 = 0, a Sunday.
		return (int) ((time.getTicksValue() / 864000000000L + 1L) % 7);
	}
	
	int getCalendarId() {
		return getIdValue();
	}
	
	public int getIdValue() {
		return -1;
	}
	

}
