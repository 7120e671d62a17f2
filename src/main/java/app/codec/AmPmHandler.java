package app.codec;

/**
 * Chinese lunisolar calendar (calendar id 15): years 1901 to 2100, each numbered as the Gregorian
 * year in which it begins, in one era. The month table comes from ICU's Chinese calendar.
 */
public final class AmPmHandler extends GregorianBase {
    static final int MIN_YEAR = 1901;
    static final int MAX_YEAR = 2100;
    private final android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar(android.icu.util.TimeZone.GMT_ZONE);

    @Override
    int getYearInfo(int year, int index) {
        return lunarYearInfo(lunar, year, index);
    }

    @Override
    int getYearFromEra(int year, int era) {
        return year;
    }

    @Override
    int getYearInEra(int year, CalendarDate d) {
        return year;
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
        return 15;
    }
}
