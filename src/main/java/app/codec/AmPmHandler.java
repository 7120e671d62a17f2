package app.codec;

/**
 * Chinese lunisolar calendar (calendar id 15): years 1901 to 2100, each numbered as the Gregorian
 * year in which it begins, in one era. The month table comes from ICU's Chinese calendar.
 */
public final class AmPmHandler extends IcuLunisolarCalendar {
    static final int MIN_YEAR = 1901;
    static final int MAX_YEAR = 2100;

    public AmPmHandler() {
        super(MIN_YEAR, MAX_YEAR, new android.icu.util.ChineseCalendar(android.icu.util.TimeZone.GMT_ZONE));
    }

    @Override
    public int getIdValue() {
        return 15;
    }
}
