package app.codec;

/**
 * Taiwan lunisolar calendar (calendar id 21): the Chinese months, years counted from 1912
 * (Republic of China era), 1912 to 2050 in Gregorian numbering.
 */
public final class DurationHandler extends GregorianBase {
    static final int MIN_YEAR = 1912;
    static final int MAX_YEAR = 2050;
    private final android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar(android.icu.util.TimeZone.GMT_ZONE);

    @Override
    int getYearInfo(int year, int index) {
        return lunarYearInfo(lunar, year, index);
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
    int getMaxYear() {
        return MAX_YEAR;
    }

    @Override
    int getMinYear() {
        return MIN_YEAR;
    }

    @Override
    CalendarDate getMaxDate() {
        return new CalendarDate(newYearOf(MAX_YEAR + 1).getTicksValue() - 1);
    }

    @Override
    CalendarDate getMinDate() {
        return newYearOf(MIN_YEAR);
    }

    @Override
    public int getEra(CalendarDate time) {
        checkTicks(time.getTicksValue());
        return 1;
    }

    @Override
    public int[] getEras() {
        return new int[] { 1 };
    }

    @Override
    public int getIdValue() {
        return 21;
    }
}
