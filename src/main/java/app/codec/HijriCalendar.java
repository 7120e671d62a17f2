package app.codec;

import android.icu.util.Calendar;
import android.icu.util.IslamicCalendar;
import android.icu.util.TimeZone;
import android.icu.util.ULocale;

/**
 * Hijri (Islamic) calendar, calendar id 6: the arithmetic (tabular) Islamic calendar, 30-year cycle
 * of 11 leap years, from 18 July 622. The dates are worked out by ICU's Islamic calendar.
 */
public class HijriCalendar extends AbstractCalendar {
    private final CalendarDate minDate;
    private final CalendarDate maxDate;
    private final int id;
    private final IslamicCalendar islamic = new IslamicCalendar(TimeZone.GMT_ZONE, ULocale.ROOT);

    public HijriCalendar() {
        this(IslamicCalendar.CalculationType.ISLAMIC_TBLA, new CalendarDate(622, 7, 18), CalendarDate.maxValue, 6);
    }

    /** An Islamic calendar of the given ICU variant, valid from minDate to maxDate, with the given calendar id. */
    protected HijriCalendar(IslamicCalendar.CalculationType type, CalendarDate minDate, CalendarDate maxDate, int id) {
        islamic.setCalculationType(type);
        this.minDate = minDate;
        this.maxDate = maxDate;
        this.id = id;
    }

    /** A field of the ICU calendar set to the date; the date must lie within the calendar's range. */
    private synchronized int part(CalendarDate time, int field) {
        if (time.getTicksValue() < minDate.getTicksValue() || time.getTicksValue() > maxDate.getTicksValue()) {
            throw new IllegalArgumentException("ArgumentOutOfRange_CalendarRange");
        }
        islamic.setTimeInMillis(time.getEpochMillis());
        return islamic.get(field);
    }

    @Override
    public int getYear(CalendarDate time) {
        return part(time, Calendar.YEAR);
    }

    @Override
    public int getMonth(CalendarDate time) {
        return part(time, Calendar.MONTH) + 1;
    }

    @Override
    public int getDayOfMonth(CalendarDate time) {
        return part(time, Calendar.DATE);
    }

    @Override
    public int getDayOfYear(CalendarDate time) {
        return part(time, Calendar.DAY_OF_YEAR);
    }

    @Override
    public int getEra(CalendarDate time) {
        part(time, Calendar.ERA);
        return 1;
    }

    @Override
    public int[] getEras() {
        return new int[] { 1 };
    }

    /** A leap year has 355 days; era 0 is the current era, and 1 is the only one. */
    @Override
    public synchronized boolean isLeapYear(int year, int era) {
        if (era != 0 && era != 1) {
            throw new IllegalArgumentException("ArgumentOutOfRange_InvalidEraValue");
        }
        islamic.clear();
        islamic.set(Calendar.YEAR, year);
        islamic.set(Calendar.DAY_OF_YEAR, 1);
        return islamic.getActualMaximum(Calendar.DAY_OF_YEAR) == 355;
    }

    @Override
    public synchronized CalendarDate toDateTime(int year, int month, int day, int hour, int minute, int second, int era) {
        if (era != 0 && era != 1) {
            throw new IllegalArgumentException("ArgumentOutOfRange_InvalidEraValue");
        }
        if (month < 1 || month > 12) {
            throw new IllegalArgumentException("ArgumentOutOfRange_Month");
        }
        islamic.clear();
        islamic.set(year, month - 1, 1);
        if (day < 1 || day > islamic.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            throw new IllegalArgumentException("ArgumentOutOfRange_Day");
        }
        islamic.set(Calendar.DATE, day);
        CalendarDate result = new CalendarDate(islamic.getTimeInMillis() * 10000L + 621355968000000000L
                + toEpochOffset(hour, minute, second));
        if (result.getTicksValue() < minDate.getTicksValue() || result.getTicksValue() > maxDate.getTicksValue()) {
            throw new IllegalArgumentException("ArgumentOutOfRange_CalendarRange");
        }
        return result;
    }

    @Override
    public CalendarDate getMinSupportedDate() {
        return minDate;
    }

    @Override
    public CalendarDate getMaxSupportedDate() {
        return maxDate;
    }

    @Override
    public int getIdValue() {
        return id;
    }
}
