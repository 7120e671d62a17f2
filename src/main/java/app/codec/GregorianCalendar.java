package app.codec;

public final class GregorianCalendar extends AbstractCalendar {
	/**
	 * Cumulative days before each month; index 12 holds the year length. The leap table is one
	 * higher from March on.
	 */
	static int[] DAYS_TO_MONTH_COMMON = new int[] { 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334, 365 };
	static int[] DAYS_TO_MONTH_LEAP = new int[] { 0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335, 366 };
	int calendarId;
	static AbstractCalendar instance;

	static {
		instance = null;
	}

	/**
	 * Created on first call and reused after that.
	 */
	static AbstractCalendar getInstance() {
		if (instance == null) {
			instance = new GregorianCalendar();
		}
		return instance;
	}

	/**
	 * The default id value is 1.
	 */
	public GregorianCalendar() {
		this(1);
	}

	@Override
	public final int getDayOfWeek(CalendarDate time) {
		// Whole days since the start of the tick scale, shifted by one so that day 0 gives 1; the
		// result is always in 0..6.
		return (int) ((time.getTicksValue() / 864000000000L + 1L) % 7);
	}

	@Override
	public final int getDayOfMonth(CalendarDate time) {
		return getDatePart(time.getTicksValue(), 3);
	}

	@Override
	public final int getIdValue() {
		return calendarId;
	}

	// Returns the number of days from 0001-01-01 to the given date.
	static long dateToDays(int year, int month, int day) {
		int[] daysTo = null;
		if (year > 0 && year <= 9999 && month > 0 && month <= 12) {
			if (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) {
				daysTo = DAYS_TO_MONTH_LEAP;
			} else {
				daysTo = DAYS_TO_MONTH_COMMON;
			}
			// The month length is the difference of two cumulative entries, so February allows 29
			// only in leap years.
			if (day > 0 && day <= daysTo[month] - daysTo[month - 1]) {
				int y = year - 1;
				// For example, 2000-03-01 gives 1999*365 +
				// 499 - 19 + 4 + 60 + 0 = 730179.
				int days = y * 365 + y / 4 - y / 100 + y / 400 + daysTo[month - 1] + day - 1;
				return days;
			}
		}
		throw new IllegalArgumentException("ArgumentOutOfRange_BadYearMonthDay");
	}

	@Override
	public final CalendarDate toDateTime(int year, int month, int day, int hour, int minute, int second, int era) {
		if (era == 0 || era == 1) {
			return new CalendarDate(year, month, day, hour, minute, second, 0);
		}
		throw new IllegalArgumentException("ArgumentOutOfRange_InvalidEraValue");
	}

	private static int getDatePart(long ticks, int part) {

		int totalDays = (int) ((ticks) / 864000000000L);

		// - There are 365 days in a non-leap year and 366 days in a leap year.

		// A 400-year cycle has 146097 days.
		// - Every multiple of 400 years is a leap year.
		int numCycles400Years = totalDays / 146097;
		totalDays -= numCycles400Years * 146097;

		// 100 years is either 36525 or 36524 days
		int numCycles100Years = totalDays / 36524;
		// Only the final day of a 400-year cycle (day 146096) divides to 4. Clamping it to 3 keeps
		// that leap day inside the fourth century.
		if (numCycles100Years == 4) {
			numCycles100Years = 3;
		}
		totalDays -= numCycles100Years * 36524;

		// A 4-year cycle has 1461 days.
		// - Every multiple of 4 years is a leap year.
		int numCycles4Years = totalDays / 1461;
		totalDays -= numCycles4Years * 1461;

		// 1 year is either 366 or 365 days exactly.
		// - the last year of any 4 year cycle is the leap year
		int numCycles1Year = totalDays / 365;
		// Only day 1460 of a 4-year block divides to 4. The clamp keeps it as day 366 of the leap
		// year.
		if (numCycles1Year == 4) {
			numCycles1Year = 3;
		}

		// Calculate corresponding date.
		if (part == 0) {
			// Part codes: 0 is the year, 1 the day of year, 2 the month and 3 the day of month.
			return numCycles400Years * 400 + numCycles100Years * 100 + numCycles4Years * 4 + numCycles1Year + 1;
		}
		
		// For month or day we first compute the number of days that we are
		// into the current year, then look up the month in the
		// DAYS_TO_MONTH_* arrays. Once we have the month, we subtract out the
		// corresponding number of days to get the day.

		// Compute how many days we are into the year
		totalDays -= numCycles1Year * 365;
		if (part == 1) {
			return totalDays + 1;
		}
		// The last year of a 4-year block is leap. The exception is the 25th block of a century,
		// whose last year is leap only in the fourth century of the cycle.
		boolean isLeapYear = numCycles1Year == 3 && (numCycles4Years != 24 || numCycles100Years == 3);
		int[] days = isLeapYear ? DAYS_TO_MONTH_LEAP : DAYS_TO_MONTH_COMMON;
		// The day of the year divided by 64 never exceeds the month index,
		// so scan forward from there to find the month.
		int month = totalDays >> 6;
		while (totalDays >= days[month]) {
			month++;
		}
		if (part == 2) {
			return month;
		}

		int day = totalDays - days[month - 1] + 1;
		return day;
	}

	@Override
	public final boolean isLeapYear(int year, int era) {
		if (era != 0 && era != 1) {
			throw new IllegalArgumentException("ArgumentOutOfRange_InvalidEraValue");
		}
		if (year <= 0 || year > 9999) {
			throw new IllegalArgumentException("ArgumentOutOfRange_Range");
		}
		return year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
	}

	@Override
	public final int getMonth(CalendarDate time) {
		return getDatePart(time.getTicksValue(), 2);
	}

	@Override
	public final CalendarDate getMaxSupportedDate() {
		return CalendarDate.maxValue;
	}

	@Override
	public final CalendarDate getMinSupportedDate() {
		return CalendarDate.minValue;
	}

	@Override
	public final int[] getEras() {
		// Only era 1 is reported, though toDateTime and isLeapYear also accept era 0.
		return new int[] { 1 };
	}

	@Override
	public final int getYear(CalendarDate time) {
		return getDatePart(time.getTicksValue(), 0);
	}

	public GregorianCalendar(int calendarId) {
		// Only 1..12 is accepted; getIdValue returns the value.
		if (calendarId <= 0 || calendarId > 12) {
			throw new IllegalArgumentException("ArgumentOutOfRange_Range");
		}
		this.calendarId = calendarId;
	}

	@Override
	public final int getEra(CalendarDate time) {
		return 1;
	}
}
