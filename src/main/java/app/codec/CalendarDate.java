/*
 * Holds an instant as a tick count packed with a two-bit kind in one long, and converts it to and
 * from calendar fields, Unix milliseconds, file times, OLE automation day numbers, java.util.Date
 * and Calendar. dateToTicks and getDatePart share the cumulative month tables to move between
 * fields and ticks. Arithmetic methods keep the kind bits and reject results outside
 * minValue..maxValue. toLocalTime and toUniversalTime shift ticks by the default time zone offset
 * and tag the result kind 2 or kind 1. Formatting and parsing go to DateFormatter and
 * DateTimeParser through a LocaleCacheEntry.
 */
package app.codec;

import java.util.Calendar;
import java.util.Date;

public final class CalendarDate implements Comparable<Object> {
    public static final CalendarDate minValue = new CalendarDate(0L, 0L);
    /**
     * maxValue is the largest tick count that every tick-checking constructor and arithmetic
     * method accepts.
     */
    public static final CalendarDate maxValue = new CalendarDate(3155378975999999999L, 0L);
    /**
     * Cumulative days before each month, indexed by month number; entry 12 is the year length, so
     * days[m] - days[m-1] is the length of month m.
     */
    private static final int[] daysToMonth365 = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334, 365};
    private static final int[] daysToMonth366 = {0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335, 366};
    /**
     * Used only by toJavaDateValue to pick the calendar correction path.
     */
    private static CalendarDate gregorianCutover = new CalendarDate(1582, 10, 5);
    // 低 62 位为 ticks，高 2 位为 kind
    private long dateData;

    /**
     * Equality and ordering compare ticks only, so values with the same ticks but different kinds
     * are equal; a null on either side makes each test false unless both arguments are the same
     * reference.
     */
    public static boolean areEqual(CalendarDate a, CalendarDate b) { return a == b || (a != null && b != null && a.getTicks() == b.getTicks()); }
    public static boolean lessThan(CalendarDate a, CalendarDate b) { return a == b ? false : (a != null && b != null && a.getTicks() < b.getTicks()); }
    public static boolean lessOrEqual(CalendarDate a, CalendarDate b) { return a == b || (a != null && b != null && a.getTicks() <= b.getTicks()); }
    public static boolean greaterOrEqual(CalendarDate a, CalendarDate b) { return a == b || (a != null && b != null && a.getTicks() >= b.getTicks()); }
    public static CalendarDate add(CalendarDate d, TimeSpan t) { return d.addTicks(t.ticks); }
    public static TimeSpan subtract(CalendarDate a, CalendarDate b) { return new TimeSpan(a.getTicks() - b.getTicks()); }
    /**
     * The current UTC time is tagged with the kind 1 bit, then toLocalTime shifts it by the zone
     * offset and retags it as kind 2.
     */
    public static CalendarDate now() { return fromDateData(unixMillisToTicks(System.currentTimeMillis()) | 4611686018427387904L).toLocalTime(); }

    public static CalendarDate fromFileTime(long fileTime) {
        // The file time is moved onto the tick scale by a fixed offset and tagged kind 1; the
        // upper bound keeps the sum within maxValue.
        if (fileTime < 0L || fileTime > 2650467743999999999L) throw new IllegalArgumentException("fileTime");
        return new CalendarDate(fileTime + 504911232000000000L, 1L);
    }

    public static CalendarDate fromOADate(double value) {
        if (value >= 2.958466E06 || value <= -657435.0) throw new IllegalArgumentException("Arg_OleAutDateInvalid");
        // Days become milliseconds with half-away-from-zero rounding, e.g. 1.5 gives 129600000.
        long ms = (long) (8.64E07 * value + (value >= 0.0 ? 0.5 : -0.5));
        // 负值时小数部分按 OLE 自动化日期规则取反
        long t = (ms < 0L ? ms - ms % 86400000L * 2L : ms) + 59926435200000L;
        // After the shift onto this class's millisecond origin the value must be non-negative and
        // inside the tick range; it is then scaled by 10000 ticks per millisecond with kind 0.
        if (t < 0L || t >= 315537897600000L) throw new IllegalArgumentException("Arg_OleAutDateScale");
        return new CalendarDate(t * 10000L, 0L);
    }

    /**
     * Keeps the ticks and replaces the kind; a kind outside 0..2 throws in the constructor.
     */
    public static CalendarDate specifyKind(CalendarDate value, int kind) {
        return new CalendarDate(value.getTicks(), kind);
    }

    /**
     * Counts whole days from year 1 and multiplies by the ticks in one day; e.g. year 2, month 1,
     * day 1 gives y = 1 and 365 days. The day is checked against the month length from that year's
     * table.
     */
    private static long dateToTicks(int year, int month, int day) {
        if (year <= 0 || year > 9999 || month <= 0 || month > 12 || day <= 0)
            throw new IllegalArgumentException("Year = " + year + ", Month = " + month);
        int[] days = isLeapYear(year) ? daysToMonth366 : daysToMonth365;
        if (day > days[month] - days[month - 1])
            throw new IllegalArgumentException("Year = " + year + ", Month = " + month);
        int y = year - 1;
        // The y / 4 - y / 100 + y / 400 terms add one day for each leap year before the given
        // year; for years up to 9999 the day sum fits in int before the long multiply.
        return (y * 365 + y / 4 - y / 100 + y / 400 + days[month - 1] + day - 1) * 864000000000L;
    }

    private static long timeToTicks(int hour, int minute, int second) {
        if (hour < 0 || hour >= 24 || minute < 0 || minute >= 60 || second < 0 || second >= 60)
            throw new IllegalArgumentException("ArgumentOutOfRange_BadHourMinuteSecond");
        return TimeSpan.hmsToTicks(hour, minute, second);
    }

    private static long unixMillisToTicks(long millis) {
        long epoch = millis + 62135596800000L;
        // Instants before tick zero are clamped to zero rather than rejected; there is no upper
        // check here, so the callers' constructors do it.
        if (epoch < 0L) epoch = 0L;
        return epoch * 10000L;
    }

    private static boolean isLeapYear(int year) {
        if (year <= 0 || year > 9999) throw new IllegalArgumentException("year");
        return (year % 4 == 0) && (year % 100 != 0 || year % 400 == 0);
    }

    private long getTicks() { return dateData & 4611686018427387903L; }
    /**
     * The top two bits are kept unshifted, so code in this class tests 1L << 62 for kind 1 and
     * Long.MIN_VALUE for kind 2.
     */
    private long getInternalKind() { return dateData & -4611686018427387904L; }
    public final long getKind() {
        long bits = getInternalKind();
        // A bit pattern that is neither 0 nor 1L << 62 reports kind 2.
        if (bits == 0L) return 0L;
        if (bits == 4611686018427387904L) return 1L;
        return 2L;
    }
    private static CalendarDate fromDateData(long data) { CalendarDate d = new CalendarDate(); d.dateData = data; return d; }
    // part: 0 = 年，1 = 一年中的第几天，2 = 月，3 = 日
    private int getDatePart(int part) {
        // Splits the day count into 400-, 100-, 4- and 1-year cycles of 146097, 36524, 1461 and
        // 365 days.
        int n = (int)(getTicks() / 864000000000L);
        int q400 = n / 146097;
        n -= q400 * 146097;
        int q100 = n / 36524;
        // The last day of a 400-year cycle would yield a fifth century; clamping to 3 keeps it in
        // the fourth, and the same is done for the fourth year of a four-year cycle.
        if (q100 == 4) q100 = 3;
        n -= q100 * 36524;
        int q4 = n / 1461;
        n -= q4 * 1461;
        int q1 = n / 365;
        if (q1 == 4) q1 = 3;
        if (part == 0) return q400 * 400 + q100 * 100 + q4 * 4 + q1 + 1;
        n -= q1 * 365;
        if (part == 1) return n + 1;
        // The year is leap when it is the last of its four-year cycle, unless that cycle closes a
        // century other than the fourth of the 400-year cycle.
        int[] days = (q1 == 3 && (q4 != 24 || q100 == 3)) ? daysToMonth366 : daysToMonth365;
        // n >> 6 never exceeds the right month index, so the loop only moves up; e.g. n = 59 in a
        // common year starts at 0, passes 31 and 59, stops at month 3, and the day is 59 - 59 + 1
        // = 1.
        int month = n >> 6;
        while (n >= days[month]) month++;
        if (part == 2) return month;
        return n - days[month - 1] + 1;
    }

    public CalendarDate() { this.dateData = 0; }

    /**
     * Scales v to milliseconds with half-away-from-zero rounding, checks the magnitude against the
     * full range, then addTicks does the exact bound check; e.g. addDays(0.5) adds 43200000 ms.
     */
    private CalendarDate addFraction(double v, int mult) {
        double d = v * mult + (v >= 0 ? 0.5 : -0.5);
        long ms = (long) d;
        if (ms <= -315537897600000L || ms >= 315537897600000L) throw new IllegalArgumentException("value");
        return addTicks(ms * 10000L);
    }

    public CalendarDate(long ticks) {
        if (ticks < 0L || ticks > 3155378975999999999L) throw new IllegalArgumentException("ticks");
        this.dateData = ticks;
    }

    public CalendarDate(long ticks, long kind) {
        if (ticks < 0L || ticks > 3155378975999999999L) throw new IllegalArgumentException("ticks");
        if (kind < 0L || kind > 2L) throw new IllegalArgumentException("kind");
        // The kind occupies bits 62 and 63, so kind 2 sets the sign bit.
        this.dateData = ticks | (kind << 62);
    }

    public CalendarDate(int year, int month, int day) { this.dateData = dateToTicks(year, month, day); }

    public CalendarDate(int year, int month, int day, int hour, int minute, int second) {
        this.dateData = dateToTicks(year, month, day) + timeToTicks(hour, minute, second);
    }

    public CalendarDate(int year, int month, int day, int hour, int minute, int second, int millisecond) {
        long t = dateToTicks(year, month, day) + timeToTicks(hour, minute, second);
        if (millisecond < 0 || millisecond >= 1000) throw new IllegalArgumentException("millisecond");
        t += millisecond * 10000L;
        // Only the combined total is range-checked here; the date and time parts are validated by
        // their helpers.
        if (t < 0L || t > 3155378975999999999L) throw new IllegalArgumentException("Arg_DateTimeRange");
        this.dateData = t;
    }

    public CalendarDate(int year, int month, int day, int hour, int minute, int second, long kind) {
        long ticks = dateToTicks(year, month, day) + timeToTicks(hour, minute, second) + 0L;
        if (ticks < 0L || ticks > 3155378975999999999L) throw new IllegalArgumentException("Arg_DateTimeRange");
        if (kind < 0L || kind > 2L) throw new IllegalArgumentException("Argument_InvalidDateTimeKind");
        this.dateData = ticks | (kind << 62);
    }

    public final CalendarDate addDays(double days) { return addFraction(days, 86400000); }

    public final CalendarDate toLocalTime() {
        // Values already tagged kind 2 are returned unchanged; others are shifted by the offset at
        // their instant read as UTC, and results past either end are clamped to minValue or
        // maxValue instead of throwing.
        if (getInternalKind() == Long.MIN_VALUE) return this;
        long ticks = getTicks() + getUtcOffsetTicks();
        if (ticks > 3155378975999999999L) return new CalendarDate(3155378975999999999L, 2L);
        if (ticks < 0L) return new CalendarDate(0L, 2L);
        return new CalendarDate(ticks, 2L);
    }

    public final int compareWith(CalendarDate other) {
        long t1 = other.getTicks(), t2 = getTicks();
        if (t2 > t1) return 1;
        if (t2 < t1) return -1;
        return 0;
    }

    public final long getTicksValue() { return getTicks(); }

    @Override
    public final int compareTo(Object obj) {
        // null sorts before every value; a non-CalendarDate argument throws.
        if (obj == null) return 1;
        if (!(obj instanceof CalendarDate)) throw new IllegalArgumentException("Arg_MustBeDateTime");
        long t1 = ((CalendarDate) obj).getTicks(), t2 = getTicks();
        if (t2 > t1) return 1;
        if (t2 < t1) return -1;
        return 0;
    }

    /**
     * <p>判断相等。</p>
     *
     * @param obj obj 参数
     * @return 布尔值
     */
    @Override
    public final boolean equals(Object obj) { return obj instanceof CalendarDate && areEqual(this, (CalendarDate) obj); }

    @Override
    public final int hashCode() { long t = getTicks(); return ((int) t) ^ ((int) (t >> 32)); }

    // 转换为 OLE 自动化日期（自 1899-12-30 起的天数）
    public final double toOADate() {
        long t = getTicks();
        // Tick zero maps to 0.0, a value under one day is taken as a time of day and moved onto
        // the automation epoch day, and anything below the lower bound throws.
        if (t == 0L) return 0.0;
        if (t < 864000000000L) t += 599264352000000000L;
        if (t < 31241376000000000L) throw new IllegalStateException("Arg_OleAutDateInvalid");
        long ms = (t - 599264352000000000L) / 10000L;
        // For negative values the fraction is mirrored to count forward from the whole day, the
        // inverse of fromOADate; e.g. -1.5 days of milliseconds becomes -2.5, while whole negative
        // days are unchanged.
        if (ms < 0L) {
            long rem = ms % 86400000L;
            if (rem != 0L) ms -= (rem + 86400000L) * 2L;
        }
        return ms / 86400000.0;
    }

    public final CalendarDate minusSpan(TimeSpan value) {
        long ticks = getTicks();
        long ticks2 = value.ticks;
        // The two tests reject a result below zero or above maxValue; the kind bits are carried
        // over.
        if (ticks - 0L < ticks2 || ticks - 3155378975999999999L > ticks2) throw new IllegalArgumentException();
        return fromDateData(ticks - ticks2 | getInternalKind());
    }

    public final long getUtcOffsetTicks() {
        long ms = getEpochMillis();
        // The offset is taken at this value's instant read as Unix milliseconds, then converted
        // from milliseconds to ticks.
        long offset = DefaultCultureHolder.getTimeZone().getOffset(ms);
        return offset * 10000L;
    }

    public final CalendarDate addTicks(long ticks) {
        long t = getTicks();
        // Rejects any delta that would leave the 0..maxValue range, written as subtractions so the
        // checks themselves cannot overflow.
        if (ticks > 3155378975999999999L - t || ticks < 0L - t) throw new IllegalArgumentException("value");
        return fromDateData(getInternalKind() | (t + ticks));
    }

    public final String formatWith(String format, FormatProvider cultureMarker) {
        return DateFormatter.format(this, format, LocaleCacheEntry.fromCulture(cultureMarker));
    }

    @Override
    public final String toString() {
        // Formatting failures are caught and replaced with a fixed text, so toString does not
        // throw.
        try {
            return DateFormatter.format(this, null, LocaleCacheEntry.invariant());
        } catch (Exception e) {
            return "DateTime wrong";
        }
    }

    // 格里高利历切换日之前的日期按儒略历修正
    public final Date toJavaDateValue() {
        long ms = -62135769599766L;
        // minValue maps straight to the fixed millisecond value above.
        if (!minValue.equals(this)) {
            // Before gregorianCutover the ticks are shifted by year / 100 - year / 400 days;
            // January and February count against the previous year because that year's leap-day
            // correction has not yet fallen.
            if (getTicks() < gregorianCutover.getTicks()) {
                int year = getDatePart(0);
                if (getDatePart(2) < 3) year--;
                long tickAdjust = (year / 100 - year / 400) * 864000000000L;
                ms += (getTicks() + tickAdjust) / 10000L;
            } else {
                ms = getEpochMillis();
                // Values not tagged kind 1 are treated as local and have the zone offset at that
                // instant removed.
                if (getInternalKind() != 4611686018427387904L)
                    ms -= DefaultCultureHolder.getTimeZone().getOffset(ms);
            }
        }
        return new Date(ms);
    }

    /**
     * A second is 10000000 ticks and a minute 600000000 ticks, from 10000 ticks per millisecond.
     */
    public final int getSecond() { return (int)((getTicks() / 10000000L) % 60L); }

    public final int getMinute() { return (int)((getTicks() / 600000000L) % 60L); }

    /**
     * Ticks become milliseconds, then the fixed offset moves the origin from tick zero to the Unix
     * epoch, the inverse of unixMillisToTicks.
     */
    public final long getEpochMillis() { return getTicks() / 10000L - 62135596800000L; }

    public final long toFileTime() {
        long kind = getInternalKind();
        // Only kind 2 values, with the sign bit set, are first converted to UTC; a result before
        // the file time origin throws.
        long t = ((kind & Long.MIN_VALUE) != 0L) ? toUniversalTime().getTicks() : getTicks();
        t -= 504911232000000000L;
        if (t < 0L) throw new IllegalArgumentException("ArgumentOutOfRange_FileTimeInvalid");
        return t;
    }

    public final CalendarDate addYears(int value) {
        // The ±10000 limit keeps value * 12 within the ±120000 range addMonths accepts.
        if (value < -10000 || value > 10000) throw new IllegalArgumentException("years");
        return addMonths(value * 12);
    }

    public final int getYear() { return getDatePart(0); }

    /**
     * Day zero maps to 1 and each later day steps the result through 0..6.
     */
    public final int getDayOfWeek() { return (int)((getTicks() / 864000000000L + 1L) % 7L); }

    /**
     * Drops the time of day by removing the remainder modulo one day, keeping the kind.
     */
    public final CalendarDate getDate() { long t = getTicks(); return fromDateData((t - t % 864000000000L) | getInternalKind()); }

    public final int getMonth() { return getDatePart(2); }

    public final CalendarDate addMilliseconds(double value) { return addFraction(value, 1000); }

    public final int getHour() { return (int)((getTicks() / 36000000000L) % 24L); }

    public final String format(String format) {
        return DateFormatter.format(this, format, LocaleCacheEntry.invariant());
    }

    public final int getDay() { return getDatePart(3); }

    public final CalendarDate toUniversalTime() {
        // Mirrors toLocalTime: kind 1 values are returned as they are, others have the offset
        // subtracted, are clamped to the range and tagged kind 1.
        if (getInternalKind() == 4611686018427387904L) return this;
        long ticks = getTicks() - getUtcOffsetTicks();
        if (ticks > 3155378975999999999L) return new CalendarDate(3155378975999999999L, 1L);
        if (ticks < 0L) return new CalendarDate(0L, 1L);
        return new CalendarDate(ticks, 1L);
    }

    public static CalendarDate fromCalendar(Calendar calendar) {
        long ms = calendar.getTimeInMillis();
        long offset = calendar.getTimeZone().getOffset(ms);
        // Adds the calendar's own zone offset to its UTC milliseconds, so the result holds
        // wall-clock time tagged kind 2.
        return new CalendarDate(unixMillisToTicks(ms + offset), 2L);
    }

    public static Date toJavaDate(CalendarDate value) {
        // null maps to null; other values are moved to UTC before conversion.
        if (value == null) return null;
        return value.toUniversalTime().toJavaDateValue();
    }

    public static CalendarDate fromJavaDate(Date date) {
        // The Date's milliseconds are read as UTC, then moved to local time tagged kind 2.
        return new CalendarDate(unixMillisToTicks(date.getTime()), 1L).toLocalTime();
    }

    public static CalendarDate[] fromJavaDates(Date[] arr) {
        CalendarDate[] out = new CalendarDate[arr.length];
        for (int i = 0; i < arr.length; i++) out[i] = fromJavaDate(arr[i]);
        return out;
    }

    /**
     * <p>解析字符串。</p>
     *
     * @param str 日期字符串
     * @param provider provider 参数
     * @return CalendarDate 实例
     */
    public static CalendarDate parse(String str, FormatProvider provider) {
        return DateTimeParser.parseDateTime(str, LocaleCacheEntry.fromCulture(provider), 16);
    }

    /**
     * <p>解析字符串。</p>
     *
     * @param str 日期字符串
     * @param formats formats 参数
     * @param provider provider 参数
     * @return CalendarDate 实例
     */
    public static CalendarDate parseExact(String str, String[] formats, FormatProvider provider) {
        return DateTimeParser.parseDateTimeArray(str, formats, LocaleCacheEntry.fromCulture(provider), 16);
    }

    /**
     * <p>不区分文化的解析。</p>
     *
     * @param value 日期字符串
     * @return CalendarDate 实例
     */
    public static CalendarDate parseInvariant(String value) {
        return DateTimeParser.parseDateTime(value, LocaleCacheEntry.invariant(), 0);
    }

    /**
     * <p>尝试解析。</p>
     *
     * @param str 日期字符串
     * @param provider provider 参数
     * @param result 实例
     * @return 是否成功解析
     */
    public static boolean tryParse(String str, FormatProvider provider, ParseResultHolder<CalendarDate> result) {
        result.setValue(DateTimeParser.parseDateTime(str, LocaleCacheEntry.fromCulture(provider), 24));
        // Success is judged by the result differing from minValue, so input that parses to
        // minValue itself reports false.
        return !areEqual(result.getValue(), minValue);
    }

    /**
     * <p>尝试解析。</p>
     *
     * @param str 日期字符串
     * @param formats formats 参数
     * @param provider provider 参数
     * @param result 实例
     * @return 是否成功解析
     */
    public static boolean tryParseExact(String str, String[] formats, FormatProvider provider, ParseResultHolder<CalendarDate> result) {
        result.setValue(DateTimeParser.parseDateTimeArray(str, formats, LocaleCacheEntry.fromCulture(provider), 48));
        return !areEqual(result.getValue(), minValue);
    }

    public final CalendarDate addMonths(int months) {
        if (months < -120000 || months > 120000) throw new IllegalArgumentException("months");
        int year = getDatePart(0);
        int month = getDatePart(2);
        int day = getDatePart(3);
        // m is the zero-based month counted from the start of the current year; the negative
        // branch floors, e.g. January with months = -1 gives m = -1, month 12 and y = -1.
        int m = month - 1 + months;
        int y;
        if (m >= 0) {
            month = m % 12 + 1;
            y = m / 12;
        } else {
            month = (m + 1) % 12 + 12;
            y = (m - 11) / 12;
        }
        year += y;
        if (year <= 0 || year > 9999) throw new IllegalArgumentException("months");
        if (month <= 0 || month > 12) throw new IllegalArgumentException("month");
        int[] days = isLeapYear(year) ? daysToMonth366 : daysToMonth365;
        int dim = days[month] - days[month - 1];
        // A day past the end of the target month is clamped, e.g. 31 January plus one month in a
        // common year gives 28 February.
        if (day > dim) day = dim;
        // The original time of day and kind are carried over onto the new date.
        return fromDateData((getTicks() % 864000000000L + dateToTicks(year, month, day)) | getInternalKind());
    }
}
