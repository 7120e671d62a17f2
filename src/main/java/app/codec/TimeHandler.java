package app.codec;

/**
 * Korean lunisolar calendar (calendar id 20): years 918 to 2050, each numbered as the Gregorian
 * year in which it begins, in one era. The month table comes from ICU's Dangi calendar.
 */
public final class TimeHandler extends IcuLunisolarCalendar {
    static final int MIN_YEAR = 918;
    static final int MAX_YEAR = 2050;

    public TimeHandler() {
        super(MIN_YEAR, MAX_YEAR, new android.icu.util.DangiCalendar(android.icu.util.TimeZone.GMT_ZONE, android.icu.util.ULocale.ROOT));
    }

    @Override
    public int getIdValue() {
        return 20;
    }
}
