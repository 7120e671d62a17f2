/*
 * Maps dates to era, era year, month and day for era-based calendars. eraOf first range-checks a
 * date against the calendar's supported span. It then scans the newest-first table from createEras
 * and picks the first era that began at or before the date. The era year is the Gregorian year
 * minus that era's offset. toGregorianYear goes the other way, so toDateTime and isLeapYear work
 * on Gregorian years.
 */
package app.codec;

/**
 * Date arithmetic shared by the era-based calendars: months and days are Gregorian, years are
 * counted from the start of an era. The era table is newest first.
 */
final class TableCore {
    /**
     * One day in 100-nanosecond ticks: 86,400 seconds times 10,000,000.
     */
    private static final long TICKS_PER_DAY = 864000000000L;
    private final AbstractCalendar calendar;
    private final EraInfo[] eras;

    TableCore(AbstractCalendar calendar, EraInfo[] eras) {
        this.calendar = calendar;
        this.eras = eras;
    }

    /** The era table of calendar 3 (Japanese), 4 (Taiwan), 5 (Korean) or 7 (Thai Buddhist). */
    static EraInfo[] createEras(int calendarId) {
        switch (calendarId) {
        case 3:
            return new EraInfo[] {
                new EraInfo(5, 2019, 5, 1, 2018, 1, 9999 - 2018),
                new EraInfo(4, 1989, 1, 8, 1988, 1, 31),
                new EraInfo(3, 1926, 12, 25, 1925, 1, 64),
                new EraInfo(2, 1912, 7, 30, 1911, 1, 15),
                new EraInfo(1, 1868, 9, 8, 1867, 1, 45) };
        case 4:
            return new EraInfo[] { new EraInfo(1, 1912, 1, 1, 1911, 1, 9999 - 1911) };
        case 5:
            return new EraInfo[] { new EraInfo(1, 1, 1, 1, -2333, 2334, 9999 + 2333) };
        case 7:
            return new EraInfo[] { new EraInfo(1, 1, 1, 1, -543, 544, 9999 + 543) };
        default:
            throw new IllegalArgumentException("calendarId");
        }
    }

    private EraInfo eraOf(CalendarDate date) {
        long ticks = date.getTicksValue();
        if (ticks < calendar.getMinSupportedDate().getTicksValue() || ticks > calendar.getMaxSupportedDate().getTicksValue()) {
            throw new IllegalArgumentException("ArgumentOutOfRange_CalendarRange");
        }
        // Relies on newest-first order: a date in an older era fails the start test of every newer
        // era and falls through to its own. A date before the oldest era's start, but still inside
        // the supported range, gets the oldest era.
        for (EraInfo e : eras) {
            if (ticks >= e.ticks) {
                return e;
            }
        }
        return eras[eras.length - 1];
    }

    /** Gregorian year of an era year; era 0 is the current (newest) era. */
    int toGregorianYear(int year, int era) {
        if (era == 0) {
            era = eras[0].era;
        }
        for (EraInfo e : eras) {
            if (e.era == era) {
                if (year < e.minEraYear || year > e.maxEraYear) {
                    throw new IllegalArgumentException("ArgumentOutOfRange_Range");
                }
                // Example: in an era whose offset is 1988, era year 2 gives Gregorian 1990. Years
                // outside the era's bounds are rejected just above.
                return year + e.yearOffset;
            }
        }
        throw new IllegalArgumentException("ArgumentOutOfRange_InvalidEraValue");
    }

    /** Year within the era of {@code date} of a Gregorian-numbered year. */
    int yearInEra(int year, CalendarDate date) {
        return year - eraOf(date).yearOffset;
    }

    int getEra(CalendarDate date) {
        return eraOf(date).era;
    }

    int getYear(CalendarDate date) {
        return date.getYear() - eraOf(date).yearOffset;
    }

    int getMonth(CalendarDate date) {
        // Called only for its range check, which throws for dates the calendar does not support.
        eraOf(date);
        return date.getMonth();
    }

    int getDayOfMonth(CalendarDate date) {
        eraOf(date);
        return date.getDay();
    }

    int getDayOfYear(CalendarDate date) {
        eraOf(date);
        long jan1 = new CalendarDate(date.getYear(), 1, 1).getTicksValue();
        // Counts whole days since 1 January of the same Gregorian year, plus one: 1 February gives
        // 31 + 1 = 32.
        return (int) (date.getTicksValue() / TICKS_PER_DAY - jan1 / TICKS_PER_DAY) + 1;
    }

    CalendarDate toDateTime(int year, int month, int day, int hour, int minute, int second, int era) {
        return new CalendarDate(toGregorianYear(year, era), month, day, hour, minute, second, 0);
    }

    boolean isLeapYear(int year, int era) {
        int y = toGregorianYear(year, era);
        // Applies the Gregorian leap rule to the converted year: 2000 is a leap year, 1900 is not.
        return y % 4 == 0 && (y % 100 != 0 || y % 400 == 0);
    }

    int[] getEras() {
        int[] ids = new int[eras.length];
        for (int i = 0; i < eras.length; i++) {
            ids[i] = eras[i].era;
        }
        return ids;
    }
}
