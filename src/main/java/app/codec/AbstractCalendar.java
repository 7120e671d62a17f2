package app.codec;

public abstract class AbstractCalendar implements Cloneable {
	int baseId = -1;
	private boolean frozen = false;
	int cachedId = -1;

	protected AbstractCalendar() {
		super();
	}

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
        // Hour must be 0 to 23, and minute and second 0 to 59, so 24:00:00 is rejected.
        if (hour < 0 || hour >= 24 || minute < 0 || minute >= 60 || second < 0 || second >= 60) {
            throw new IllegalArgumentException("ArgumentOutOfRange_BadHourMinuteSecond");
        }
        return 0L + TimeSpan.hmsToTicks(hour, minute, second);
    }

	/**
	 * Any exception gives CalendarDate.minValue, so callers cannot tell a failure from a real minimum.
	 */
	final CalendarDate tryCreate(int year, int month, int day, int begin, int length, int position, int index) {
		try {
			return createDateTime(year, month, day, begin, length, position, index);
		} catch (Exception innerException) {
			return CalendarDate.minValue;
		}
	}
	
	public abstract int getYearPart(CalendarDate field);
	public abstract int getMonthPart(CalendarDate field);
	
	final void setFrozen(boolean value) {
		frozen = value;
	}
	
	public CalendarDate getDefaultField() {
		return CalendarDate.maxValue;
	}
	
	/**
	 * The result is cached in baseId, where -1 means not yet computed. The default getIdValue of
	 * -1 matches no case, so it throws.
	 */
	final int getBaseCalendarId() {
		if (baseId == -1) {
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
	
	
	/**
	 * Clears frozen only on the clone; this instance is unchanged.
	 */
	public final Object copyUnfrozen() {
		Object abstractCalendar = cloneObject();
		((AbstractCalendar) abstractCalendar).frozen = false;
		return abstractCalendar;
	}

	public CalendarDate getNullField() {
		return CalendarDate.minValue;
	}

	public abstract boolean isLeapMonth(int year, int month);
	public abstract int getDayPart(CalendarDate time);
	public abstract int getEraPart(CalendarDate time);
	public abstract int[] getEras();

	public abstract CalendarDate createDateTime(int year, int month, int day, int begin, int length, int position, int index);
	public abstract int getDayOfYear(CalendarDate field);
	
	int getCalendarId() {
		return getIdValue();
	}
	
	public int getIdValue() {
		return -1;
	}
	

}
