/*
 * Signed duration held as a long count of ticks, with 10,000 ticks to a millisecond and
 * 864,000,000,000 to a day. Most factories first reduce days, hours, minutes, seconds or
 * fractional units to whole milliseconds or seconds, reject results past the long-safe limit, and
 * then scale to ticks. Accessors split the tick count back into components or fractional totals.
 * Comparison, equality and hashing all use the tick count alone.
 */
package app.codec;

public final class TimeSpan implements Comparable<Object>
{
    public static final TimeSpan ZERO;
    public static final TimeSpan MAX_VALUE;
    public static final TimeSpan MIN_VALUE;
    // Length in 100-nanosecond ticks
    long ticks;
    
    public TimeSpan(final long ticks) {
        this.ticks = ticks;
    }
    
    public TimeSpan(final int hours, final int minutes) {
        // Seconds are fixed at 0, so TimeSpan(1, 30) gives 5,400 s, or 54,000,000,000 ticks.
        this.ticks = hmsToTicks(hours, minutes, 0);
    }
    
    public TimeSpan(final int days, final int hours, final int minutes, final int seconds) {
        this(days, hours, minutes, seconds, (byte)0);
    }
    
    private TimeSpan(final int days, final int hours, final int minutes, final int seconds, final byte b) {
        // TimeSpan(1, 2, 3, 4) gives 86,400 + 7,200 + 180 + 4 = 93,784 s, which is 93,784,000 ms
        // or 937,840,000,000 ticks.
        final long millis = ((long)days * 3600L * 24L + (long)hours * 3600L + (long)minutes * 60L + seconds) * 1000L + 0L;
        // 922,337,203,685,477 ms is Long.MAX_VALUE / 10,000 rounded down, so the multiplication by
        // 10,000 below cannot overflow.
        if (millis > 922337203685477L || millis < -922337203685477L) {
            throw new IndexOutOfBoundsException("Overflow_TimeSpanTooLong");
        }
        this.ticks = millis * 10000L;
    }
    
    /**
     * Fixed at 100 units of 1,000 ms each: 100,000.5 truncates to 100,000 ms, which is
     * 1,000,000,000 ticks.
     */
    public static TimeSpan fromHundredSeconds() {
        double n = 100.0;
        final int n2 = 1000;
        if (Double.isNaN(n)) {
            throw new IllegalArgumentException("Arg_CannotBeNaN");
        }
        final double n3 = n * n2 + ((n >= 0.0) ? 0.5 : -0.5);
        if (n3 > 9.22337203685477E14 || n3 < -9.22337203685477E14) {
            throw new IllegalStateException("Overflow_TimeSpanTooLong");
        }
        return new TimeSpan((long)n3 * 10000L);
    }
    
    /**
     * Scales value units of millisPerUnit ms each and rounds half away from zero; NaN and
     * out-of-range results throw. fromMinutes(1.5) gives 90,000 ms, or 900,000,000 ticks.
     */
    private static TimeSpan interval(double value, final int millisPerUnit) {
        if (Double.isNaN(value)) {
            throw new IllegalArgumentException("Arg_CannotBeNaN");
        }
        final double millis = value * millisPerUnit + ((value >= 0.0) ? 0.5 : -0.5);
        if (millis > 9.22337203685477E14 || millis < -9.22337203685477E14) {
            throw new IllegalStateException("Overflow_TimeSpanTooLong");
        }
        // The cast truncates toward zero, which turns the ±0.5 added above into rounding; -2.5 ms
        // becomes -3.0 and then -3.
        return new TimeSpan((long)millis * 10000L);
    }
    
    /**
     * Fixed at 12 units of 3,600,000 ms each: 43,200,000 ms, which is 432,000,000,000 ticks.
     */
    public static TimeSpan fromTwelveHours() {
        final double n = 12.0;
        final int n2 = 3600000;
        if (Double.isNaN(n)) {
            throw new IllegalArgumentException("Arg_CannotBeNaN");
        }
        final double n3 = n * n2 + ((n >= 0.0) ? 0.5 : -0.5);
        if (n3 > 9.22337203685477E14 || n3 < -9.22337203685477E14) {
            throw new IllegalStateException("Overflow_TimeSpanTooLong");
        }
        return new TimeSpan((long)n3 * 10000L);
    }
    
    public static TimeSpan fromMinutes(final double n) {
        return interval(n, 60000);
    }
    
    public static long toMillis(final TimeSpan timeSpan) {
        // Integer division truncates toward zero, so 15,000 ticks give 1 ms and -15,000 give -1.
        return timeSpan.ticks / 10000L;
    }
    
    public static long hmsToTicks(final int hours, final int minutes, final int seconds) {
        final long totalSeconds = (long)hours * 3600L + (long)minutes * 60L + (long)seconds;
        // 922,337,203,685 s is the largest count whose product with 10,000,000 ticks per second
        // fits in a long.
        if (totalSeconds > 922337203685L || totalSeconds < -922337203685L) {
            throw new IndexOutOfBoundsException("Overflow_TimeSpanTooLong");
        }
        return totalSeconds * 10000000L;
    }
    
    public static TimeSpan fromMillis(final long n) {
        // This factory has no range check, so under long multiplication millisecond counts beyond
        // ±922,337,203,685,477 wrap around.
        return new TimeSpan(n * 10000L);
    }
    
    public static TimeSpan fromTicks(final long n) {
        return new TimeSpan(n);
    }
    
    public final int getDays() {
        // Truncates toward zero, so 1.5 days gives 1 and -1.5 days gives -1.
        return (int)(this.ticks / 864000000000L);
    }
    
    public final double getTotalMinutes() {
        // Multiplies by 1 / 600,000,000, the number of ticks in a minute.
        return this.ticks * 1.6666666666666667E-9;
    }
    
    public final double getTotalDays() {
        // Multiplies by 1 / 864,000,000,000, the number of ticks in a day.
        return this.ticks * 1.1574074074074074E-12;
    }
    
    @Override
    public final int compareTo(final Object o) {
        // null sorts before every TimeSpan, and any other type is rejected with an exception
        // rather than ordered.
        if (o == null) {
            return 1;
        }
        if (!(o instanceof TimeSpan)) {
            throw new IllegalArgumentException("Arg_MustBeTimeSpan");
        }
        final long ticks = ((TimeSpan)o).ticks;
        final long ticks2 = this.ticks;
        if (ticks2 > ticks) {
            return 1;
        }
        if (ticks2 < ticks) {
            return -1;
        }
        return 0;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (o instanceof TimeSpan) {
            final TimeSpan timeSpan = (TimeSpan)o;
            if (this == timeSpan || (timeSpan != null && this.ticks == timeSpan.ticks)) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public final int hashCode() {
        final long ticks = this.ticks;
        // Folds the high and low 32 bits together, so equal tick counts always give equal hashes.
        return (int)(ticks >> 32) ^ (int)ticks;
    }
    
    public final double getTotalMilliseconds() {
        // Converts ticks to milliseconds and clamps them to ±922,337,203,685,477.
        final double n = this.ticks * 1.0E-4;
        if (n > 9.22337203685477E14) {
            return 9.22337203685477E14;
        }
        if (n < -9.22337203685477E14) {
            return -9.22337203685477E14;
        }
        return n;
    }
    
    public final TimeSpan negate() {
        // -Long.MIN_VALUE overflows back to Long.MIN_VALUE, so that one value cannot be negated.
        if (this.ticks == TimeSpan.MIN_VALUE.ticks) {
            throw new IllegalStateException("Overflow_NegateTwosCompNum");
        }
        return new TimeSpan(-this.ticks);
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        // Produces [-][d.]hh:mm:ss[.fffffff]; 937,840,000,000 ticks give "1.02:03:04", and
        // 15,000,000 ticks give "00:00:01.5000000".
        int n = (int)(this.ticks / 864000000000L);
        long n2 = this.ticks % 864000000000L;
        // In Java both the quotient and the remainder of a negative tick count are negative, so
        // both are flipped once and a single "-" is printed.
        if (this.ticks < 0L) {
            sb.append("-");
            n = -n;
            n2 = -n2;
        }
        if (n != 0) {
            sb.append(n);
            sb.append(".");
        }
        sb.append(ClassLocationUtil.toPaddedString((int)(n2 / 36000000000L % 24L), 2));
        sb.append(":");
        sb.append(ClassLocationUtil.toPaddedString((int)(n2 / 600000000L % 60L), 2));
        sb.append(":");
        sb.append(ClassLocationUtil.toPaddedString((int)(n2 / 10000000L % 60L), 2));
        final int k = (int)(n2 % 10000000L);
        if (k != 0) {
            sb.append(".");
            sb.append(ClassLocationUtil.toPaddedString(k, 7));
        }
        return sb.toString();
    }
    
    public final int getMinutes() {
        // Since % keeps the sign, negative durations give negative minutes and hours here.
        return (int)(this.ticks / 600000000L % 60L);
    }
    
    public final int getHours() {
        return (int)(this.ticks / 36000000000L % 24L);
    }
    
    public final long getTicks() {
        return this.ticks;
    }
    
    static {
        // The extremes are the full long range, which the range-checked constructors and factories
        // cannot produce.
        ZERO = new TimeSpan(0L);
        MAX_VALUE = new TimeSpan(Long.MAX_VALUE);
        MIN_VALUE = new TimeSpan(Long.MIN_VALUE);
    }
}
