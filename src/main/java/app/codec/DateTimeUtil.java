/*
 * Converts between tick counts and CalendarDate values measured from a fixed base tick count, and
 * builds dates without throwing. The private useFixedEpoch flag makes getEpoch return the stored
 * epoch instead of the current time, and makes normalize return dates unchanged instead of
 * converting them to local time.
 */
package app.codec;

public final class DateTimeUtil {
    private static boolean useFixedEpoch;
    
    public static CalendarDate epoch;
    
    static {
    	epoch = new CalendarDate(2006, 1, 5, 19, 9, 1);
    }
    
    public static CalendarDate getEpoch() {
        return useFixedEpoch ? epoch : CalendarDate.now();
    }

    /**
     * Ticks count from the base, so an input of 0 gives a CalendarDate of exactly baseTicks;
     * negative input is rejected, with the parameter name in the message.
     */
    public static CalendarDate fromTicks(long ticks, String paramName) {
        if (ticks < 0) {
            throw new IllegalArgumentException("Parameter name: " + paramName);
        }
        long baseTicks = 504911232000000000L;
        return new CalendarDate(ticks + baseTicks, 1L);
    }

    public static CalendarDate normalize(CalendarDate value) {
        if (useFixedEpoch){
        	return value;
        }
        return value.toLocalTime();
    }

    /**
     * Inverse of fromTicks: any date whose tick value is below baseTicks gives a negative
     * difference and is rejected.
     */
    public static long toTicks(CalendarDate dateTime, String paramName) {
        long baseTicks = 504911232000000000L;
        long ticks = dateTime.getTicksValue() - baseTicks;
        if (ticks < 0) {
            throw new IllegalArgumentException("Parameter name: " + paramName);
        }
        return ticks;
    }

    public static CalendarDate create(int year, int month, int day, int hour, int minute) {
        return createSafe(year, month, day, hour, minute, 0, 0);
    }

    public static CalendarDate createLocal(int year, int month, int day, int hour, int minute, int second) {
        return createSafe(year, month, day, hour, minute, second, 2);
    }

    private static CalendarDate createSafe(int year, int month, int day, int hour, int minute, int second, long kind) {
        // Any failure in the constructor yields CalendarDate.minValue instead of an exception, so
        // callers must check for it.
        try {
            return new CalendarDate(year, month, day, hour, minute, second, kind);
        } catch (Exception e) {
            return CalendarDate.minValue;
        }
    }

}
