package app.codec;

/**
 * A lunisolar calendar whose months come from an ICU Chinese-type calendar (Chinese or Dangi) set
 * to GMT, for the years minYear to maxYear. Each year is numbered as the Gregorian year in which it
 * begins, in one era, unless a subclass counts its years in other eras.
 */
public abstract class IcuLunisolarCalendar extends GregorianBase {
    private final int minYear;
    private final int maxYear;
    private final android.icu.util.ChineseCalendar lunar;

    /** Year info already computed, by year. */
    private final java.util.HashMap<Integer, int[]> lunarYears = new java.util.HashMap<>();

    IcuLunisolarCalendar(int minYear, int maxYear, android.icu.util.ChineseCalendar lunar) {
        this.minYear = minYear;
        this.maxYear = maxYear;
        this.lunar = lunar;
    }

    /**
     * The lunisolar year that begins in Gregorian year {@code year}, as the ICU calendar gives it:
     * its first day, the position of its leap month (0 for none) and a bit for each month of 30
     * days, 0x8000 for the first.
     */
    @Override
    final synchronized int getYearInfo(int year, int index) {
        int[] info = lunarYears.get(year);
        if (info == null) {
            info = new int[4];
            lunar.clear();
            lunar.setTimeInMillis(new CalendarDate(year, 6, 1).getEpochMillis());
            int lunarYear = lunar.get(android.icu.util.Calendar.EXTENDED_YEAR);
            lunar.clear();
            lunar.set(android.icu.util.Calendar.EXTENDED_YEAR, lunarYear);
            lunar.set(android.icu.util.Calendar.MONTH, 0);
            lunar.set(android.icu.util.Calendar.IS_LEAP_MONTH, 0);
            lunar.set(android.icu.util.Calendar.DATE, 1);
            CalendarDate first = new CalendarDate(lunar.getTimeInMillis() * 10000L + 621355968000000000L);
            info[1] = first.getMonth();
            info[2] = first.getDay();
            for (int i = 0; i < 13 && lunar.get(android.icu.util.Calendar.EXTENDED_YEAR) == lunarYear; i++) {
                int length = lunar.getActualMaximum(android.icu.util.Calendar.DAY_OF_MONTH);
                if (lunar.get(android.icu.util.Calendar.IS_LEAP_MONTH) == 1) {
                    info[0] = i + 1;
                }
                if (length == 30) {
                    info[3] |= 0x8000 >> i;
                }
                lunar.add(android.icu.util.Calendar.DATE, length);
            }
            lunarYears.put(year, info);
        }
        return info[index];
    }

    /** First day of the calendar year that begins in Gregorian year {@code year}. */
    private CalendarDate newYearOf(int year) {
        return new CalendarDate(year, getYearInfo(year, 1), getYearInfo(year, 2));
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
    final int getMaxYear() {
        return maxYear;
    }

    @Override
    final int getMinYear() {
        return minYear;
    }

    @Override
    final CalendarDate getMaxDate() {
        return new CalendarDate(newYearOf(maxYear + 1).getTicksValue() - 1);
    }

    @Override
    final CalendarDate getMinDate() {
        return newYearOf(minYear);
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
}
