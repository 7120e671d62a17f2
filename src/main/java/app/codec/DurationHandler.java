package app.codec;

/**
 * Taiwan lunisolar calendar (calendar id 21): the Chinese months, years counted from 1912
 * (Republic of China era), 1912 to 2050 in Gregorian numbering.
 */
public final class DurationHandler extends IcuLunisolarCalendar {
    static final int MIN_YEAR = 1912;
    static final int MAX_YEAR = 2050;

    public DurationHandler() {
        super(MIN_YEAR, MAX_YEAR, new android.icu.util.ChineseCalendar(android.icu.util.TimeZone.GMT_ZONE));
    }

    @Override
    int getYearFromEra(int year, int era) {
        return year + 1911;
    }

    @Override
    int getYearInEra(int year, CalendarDate d) {
        return year - 1911;
    }

    @Override
    public int getIdValue() {
        return 21;
    }
}
