/*
 * Solar calendar that maps tick-based dates to year, month and day, and back, through a day count
 * from a fixed base. Leap years follow a 33-year table. The supported range is years 1 to 9378,
 * and the last year ends at month 10, day 10.
 */
package app.codec;

public final class PersianCalendar extends AbstractCalendar {

	public static int currentEra;
	static CalendarDate maxDate;
	static CalendarDate minDate;
	static int[] leapYears;
	static int[] cumulativeDays;

	static {
		currentEra = 1;
		// Days before each month. Months 1 to 6 have 31 days and months 7 to 11 have 30, so month
		// 7 starts at 186.
		cumulativeDays = new int[] {
				0, 31, 62, 93, 124, 155, 186, 216,
				246, 276, 306, 336 };
		// Indexed by year mod 33; its 8 ones make a cycle of 33 * 365 + 8 = 12053 days, the
		// constant used by daysBeforeYear and getDatePart.
		leapYears = new int[] {
				0, 1, 0, 0,
				0, 1, 0, 0,
				0, 1, 0, 0,
				0, 1, 0, 0,
				0, 1, 0, 0,
				0, 0, 1, 0,
				0, 0, 1, 0,
				0, 0, 1, 0,
				0 };
		minDate = new CalendarDate(622, 3, 21);
		maxDate = CalendarDate.maxValue;
	}

	private static void checkRange(long ticks) {
		if (ticks < minDate.getTicksValue() || ticks > maxDate.getTicksValue())
			throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_CalendarRange");
	}

	private long daysBeforeYear(int year) {
		int y = year - 1;
		int cycles33 = y / 33;
		int remainder33 = y % 33;
		// Adds whole cycles first, then each earlier year of the current cycle, testing each by
		// its position in the cycle. Year 3 gives y = 2 and adds 365 + 366 = 731.
		long days = (cycles33 * 12053L) + 226894;
		while (remainder33 > 0) {
			days += 365;
			if (isLeapYear(remainder33, 0))
				days += 1;
			--remainder33;
		}
		return days;
	}

	private static void checkYearEra(int year, int era) {
		if (era == 0 || era == currentEra) {
			if (year <= 0 || year > 9378) {
				throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_Range");
			}
		} else {
			throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_InvalidEraValue");
		}
	}

	private int daysInYear(int year) {
		checkYearEra(year, 0);
		if (year == 9378) {
			// 276 + 10 = 286 days in the final supported year.
			return cumulativeDays[9] + 10;
		}
		if (isLeapYear(year, 0)) {
			return 366;
		}
		return 365;
	}

	private long toDays(int year, int month, int day) {
		if (year <= 0 || year > 9378 || (month <= 0 || month > 12)) {
			throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_BadYearMonthDay");
		}
		// Zero-based: day 1 of month 1 gives exactly daysBeforeYear(year).
		return daysBeforeYear(year) + (long) cumulativeDays[month - 1]
				+ (long) day - 1;
	}

	private int getDatePart(long ticks, int i) {
		checkRange(ticks);
		long totalDays = (ticks / 864000000000L) + 1;
		int y = (int) (((totalDays - 226894) * 33) / 12053) + 1;
		long d = daysBeforeYear(y);
		long numDays = daysInYear(y);
		// totalDays is one-based against d, so the year estimate may be off by one. A count at or
		// below d belongs to the previous year, and one past d + numDays belongs to the next year.
		if (totalDays < d) {
			y--;
			d -= numDays;
		} else {
			if (totalDays == d) {
				y--;
				d -= (long) daysInYear(y);
			} else {
				if (totalDays > d + numDays) {
					y++;
					d += numDays;
				}
			}
		}
		if (i == 0) {
			return y;
		}
		totalDays -= d;
		if (i == 1) {
			return (int) (totalDays);
		}
		int m;
		// Yields the one-based month. Day of year 40 stops at 62, so m = 2 and the day of month is
		// 40 - 31 = 9. Days past 336 leave m = 12.
		for (m = 0; m < 12; m++) {
			if (totalDays <= cumulativeDays[m])
				break;
		}
		if (i == 2) {
			return m;
		}
		int dd = (int) (totalDays - cumulativeDays[m - 1]);
		if (i == 3) {
			return dd;
		}
		throw new IllegalStateException("InvalidOperation_DateTimeParsing");
	}

	@Override
	public final int getEra(CalendarDate time) {
		checkRange(time.getTicksValue());
		return currentEra;
	}

	@Override
	public final int getDayOfMonth(CalendarDate time) {
		return getDatePart(time.getTicksValue(), 3);
	}

	@Override
	public final CalendarDate toDateTime(int year, int month, int day, int hour, int minute, int second, int era) {
		checkYearEra(year, era);
		int daysInMonth;
		if (year == 9378 && month > 10) {
			throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_Range");
		}
		if (month <= 0 || month > 12) {
			throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_Month");
		}
		if (month == 10 && year == 9378) {
			daysInMonth = 10;
		} else if (month == 12) {
			// Month 12 has 30 days in leap years and 29 otherwise.
			daysInMonth = isLeapYear(year, 0) ? 30 : 29;
		} else if (month <= 6) {
			daysInMonth = 31;
		} else {
			daysInMonth = 30;
		}
		if (day <= 0 || day > daysInMonth) {
			throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_Day");
		}
		long days = toDays(year, month, day);
		if (days < 0L) {
			throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_BadYearMonthDay");
		}
		return new CalendarDate(days * 864000000000L
				+ AbstractCalendar.toEpochOffset(hour, minute, second));
	}

	@Override
	public final boolean isLeapYear(int y, int era) {
		checkYearEra(y, era);
		if (leapYears[y % 33] == 1) {
			return true;
		}
		return false;
	}

	@Override
	public final int getDayOfWeek(CalendarDate time) {
		// Day count plus one, mod 7, so day zero maps to 1 and results run from 0 to 6.
		return (int) (((time.getTicksValue() / 864000000000L) + 1) % 7L);
	}

	@Override
	public final int getMonth(CalendarDate time) {
		return getDatePart(time.getTicksValue(), 2);
	}

	@Override
	public final int getYear(CalendarDate time) {
		return getDatePart(time.getTicksValue(), 0);
	}

	@Override
	public final int getIdValue() {
		return 22;
	}

	@Override
	public final int[] getEras() {
		return new int[] {
				currentEra
		};
	}

	@Override
	public final CalendarDate getMaxSupportedDate() {
		return maxDate;
	}

	@Override
	final int getCalendarId() {
		return 1;
	}

	@Override
	public final CalendarDate getMinSupportedDate() {
		return minDate;
	}
}
