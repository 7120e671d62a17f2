package app.codec;

/**
 * Japanese lunisolar calendar (calendar id 14): years 1960 to 2049 counted in the Japanese eras.
 * The months come from ICU's Dangi calendar, which reckons new moons at UTC+9 as Japan does.
 */
public final class EraHandler extends IcuLunisolarCalendar {
    static final int MIN_YEAR = 1960;
    static final int MAX_YEAR = 2049;

    /** The Japanese era table (Showa, Heisei, Reiwa cover this range). */
    private final TableCore eras = new TableCore(this, TableCore.createEras(3));

    public EraHandler() {
        super(MIN_YEAR, MAX_YEAR, new android.icu.util.DangiCalendar(android.icu.util.TimeZone.GMT_ZONE, android.icu.util.ULocale.ROOT));
    }

    @Override
    int getYearFromEra(int year, int era) {
        return eras.toGregorianYear(year, era);
    }

    @Override
    int getYearInEra(int year, CalendarDate d) {
        return eras.yearInEra(year, d);
    }

    @Override
    public int getEra(CalendarDate time) {
        checkTicks(time.getTicksValue());
        return eras.getEra(time);
    }

    @Override
    public int[] getEras() {
        return new int[] { 5, 4, 3 };
    }

    @Override
    public int getIdValue() {
        return 14;
    }
}
