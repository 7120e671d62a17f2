/*
 * Turns Gregorian dates into a calendar of 29- and 30-day months whose years start on a Gregorian
 * date that varies from year to year, and back again. Subclasses supply a per-year table through
 * getYearInfo plus the era and range limits. splitDate counts days from the start of the year
 * containing a date and walks the month-length mask. tryToDate adds month lengths to the year's
 * start date and maps the total back onto the Gregorian month tables. Every public accessor checks
 * the tick range first, and toDateTime checks era, year, month and day before converting.
 */
package app.codec;

public abstract class GregorianBase extends AbstractCalendar {

    /**
     * Days before each month in common and leap Gregorian years; March starts after 59 days in a
     * common year and after 60 in a leap year.
     */
    static int[] DaysToMonth365 = new int[]{ 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334 };
    static int[] DaysToMonth366 = new int[]{ 0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335 };

    GregorianBase() {
    }

    // index 0: leap month flag, 1 and 2: Gregorian month and day of the first day of the year, 3: bit mask of 30-day months
    abstract int getYearInfo(int year, int index);
    abstract int getYearFromEra(int year, int era);
    abstract int getYearInEra(int year, CalendarDate d);
    abstract int getMaxYear();
    abstract int getMinYear();
    abstract CalendarDate getMaxDate();
    abstract CalendarDate getMinDate();

    @Override
    public CalendarDate getMinSupportedDate() {
        return getMinDate();
    }

    @Override
    public CalendarDate getMaxSupportedDate() {
        return getMaxDate();
    }

    /**
     * Gregorian leap rule returned as 1 or 0: 1900 gives 0, 2000 gives 1.
     */
    private static int isLeapYear(int i) {
        if (i % 4 != 0) {
            return 0;
        }
        if (i % 100 != 0 || i % 400 == 0) {
            return 1;
        }
        return 0;
    }

    /**
     * The year, month and day are returned through one-element arrays.
     */
    private void splitDate(CalendarDate d, int[] _year, int[] _month, int[] _day) {
        AbstractCalendar calInstance = GregorianCalendar.getInstance();
        int rawYear = calInstance.getYear(d);
        int rawMonth = calInstance.getMonth(d);
        int rawDay = calInstance.getDayOfMonth(d);
        // One-based Gregorian day of the year: March 1 in a common year is 59 + 1 = 60.
        int dayOfYear = (isLeapYear(rawYear) == 1 ? DaysToMonth366[rawMonth - 1] : DaysToMonth365[rawMonth - 1]) + rawDay;
        _year[0] = rawYear;
        int startMonth;
        int startDay;
        // A Gregorian year one past getMaxYear is counted as part of the last supported year. The
        // previous year's length is added so that counting continues from that year's start.
        if (_year[0] == getMaxYear() + 1) {
            _year[0] = _year[0] - 1;
            dayOfYear += isLeapYear(_year[0]) != 1 ? 365 : 366;
            startMonth = getYearInfo(_year[0], 1);
            startDay = getYearInfo(_year[0], 2);
        } else {
            startMonth = getYearInfo(_year[0], 1);
            startDay = getYearInfo(_year[0], 2);
            // Dates before the first day of the year belong to the previous year
            if (rawMonth < startMonth || rawMonth == startMonth && rawDay < startDay) {
                _year[0] = _year[0] - 1;
                dayOfYear += isLeapYear(_year[0]) != 1 ? 365 : 366;
                startMonth = getYearInfo(_year[0], 1);
                startDay = getYearInfo(_year[0], 2);
            }
        }
        // One-based day counted from the year's first day. Example: a year starting Feb 10, with
        // date Mar 1 in a common year, gives 60 - 31 - 9 = 20.
        int daysToDayInMonth = dayOfYear - DaysToMonth365[startMonth - 1] - (startDay - 1);
        int monthData = getYearInfo(_year[0], 3);
        // Bit 15 (0x8000) holds month 1's length, and each later month uses the next lower bit; a
        // set bit means 30 days.
        int monthMask = 32768;
        int daysThisMonth = (monthData & 0x8000) != 0 ? 30 : 29;
        _month[0] = 1;
        while (daysToDayInMonth > daysThisMonth) {
            daysToDayInMonth -= daysThisMonth;
            _month[0] = _month[0] + 1;
            monthMask >>= 1;
            daysThisMonth = (monthData & monthMask) != 0 ? 30 : 29;
        }
        _day[0] = daysToDayInMonth;
    }

    private int getValidatedYear(int year, int era) {
        int checkedEra;
        // Era 0 stands for the base calendar's era during the range check.
        if (era == 0) {
            checkedEra = getBaseCalendarId();
        } else {
            checkedEra = era;
        }
        if (checkedEra < getEra(getMinDate()) || checkedEra > getEra(getMaxDate())) {
            throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_InvalidEraValue");
        }
        int absoluteYear = getYearFromEra(year, era);
        if (absoluteYear < getMinYear() || absoluteYear > getMaxYear()) {
            throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_Range");
        }
        return absoluteYear;
    }

    private boolean tryToDate(int year, int month, int day, int[] _year, int[] _month, int[] _day) {
        // No month here exceeds 30 days, so larger days fail at once.
        if (day <= 0 || day > 30) {
            return false;
        }
        day--;
        // day becomes the zero-based offset from the year's first day after adding the lengths of
        // all earlier months.
        for (int i = 1; i < month; i++) {
            day += getDaysInMonth(year, i);
        }
        int startMonth = getYearInfo(year, 1);
        int startDay = getYearInfo(year, 2);
        int[] daysToMonth = isLeapYear(year) == 1 ? DaysToMonth366 : DaysToMonth365;
        _day[0] = startDay;
        if (startMonth > 1) {
            _day[0] = _day[0] + daysToMonth[startMonth - 1];
        }
        _day[0] = _day[0] + day;
        int numDaysInYear = _day[0];
        int daysInYear = isLeapYear(year) == 1 ? 366 : 365;
        // Offsets running past the Gregorian year's length move into the following Gregorian year.
        if (numDaysInYear > daysInYear) {
            _year[0] = year + 1;
            _day[0] = _day[0] - (isLeapYear(year) == 1 ? 366 : 365);
        } else {
            _year[0] = year;
        }
        _month[0] = 1;
        // Example: a year starting Jan 31 with month 2 day 1 gives 31 + 30 = 61. The scan stops at
        // March because 59 < 61 <= 90, and 61 - 59 gives day 2, so March 2.
        while (_month[0] < 12 && daysToMonth[_month[0]] < _day[0]) {
            _month[0] = _month[0] + 1;
        }
        _day[0] = _day[0] - daysToMonth[_month[0] - 1];
        return true;
    }

    private int getDaysInMonth(int year, int month) {
        // Month 1 tests 0x8000 and month 13 tests 0x0008.
        return (getYearInfo(year, 3) & (32768 >> (month - 1))) == 0 ? 29 : 30;
    }

    @Override
    public final int getDayOfMonth(CalendarDate d) {
        checkTicks(d.getTicksValue());
        int[] _year = {0};
        int[] _month = {0};
        int[] _day = {0};
        splitDate(d, _year, _month, _day);
        return _day[0];
    }

    @Override
    public final CalendarDate toDateTime(int year, int month, int day, int hour, int minute, int second, int era) {
        int validatedYear = getValidatedYear(year, era);
        // A 13th month is allowed only in years whose leap flag (index 0) is set.
        if (month == 13 && getYearInfo(validatedYear, 0) == 0) {
            throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_Month");
        }
        if (month > 0) {
            if (month <= 13) {
                int daysInMonth = getDaysInMonth(validatedYear, month);
                if (day <= 0 || day > daysInMonth) {
                    throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_Day");
                }
                int[] _year = {0};
                int[] _month = {0};
                int[] _day = {0};
                if (tryToDate(validatedYear, month, day, _year, _month, _day)) {
                    return new CalendarDate(_year[0], _month[0], _day[0], hour, minute, second, 0);
                }
                throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_BadYearMonthDay");
            }
        }
        throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_Month");
    }

    @Override
    public final boolean isLeapYear(int year, int era) {
        return getYearInfo(getValidatedYear(year, era), 0) != 0;
    }

    @Override
    public final int getDayOfWeek(CalendarDate d) {
        checkTicks(d.getTicksValue());
        // A day is 864000000000 ticks of 100 nanoseconds; adding 1 makes day 0 give 1.
        return (int) ((d.getTicksValue() / 864000000000L) + 1L) % 7;
    }

    @Override
    public final int getMonth(CalendarDate d) {
        checkTicks(d.getTicksValue());
        int[] _month = {0};
        int[] _day = {0};
        splitDate(d, new int[]{0}, _month, _day);
        return _month[0];
    }

    /**
     * Rejects any date outside the subclass's min and max dates; every public accessor calls this
     * first.
     */
    final void checkTicks(long ticks) {
        if (ticks < getMinSupportedDate().getTicksValue() || ticks > getMaxSupportedDate().getTicksValue()) {
            throw new IllegalArgumentException("Parameter name: ArgumentOutOfRange_CalendarRange");
        }
    }

    @Override
    public final int getYear(CalendarDate d) {
        checkTicks(d.getTicksValue());
        int[] _year = {0};
        splitDate(d, _year, new int[]{0}, new int[]{0});
        // The absolute year from splitDate is converted by the subclass into a year within the
        // date's era.
        return getYearInEra(_year[0], d);
    }
}
