package app.codec;

public final class DateTimeUtil {
    private static boolean useFixedEpoch;
    
    public static DateTime epoch;
    
    static {
    	epoch = new DateTime(2006, 1, 5, 19, 9, 1);
    }
    
    /**
     * Gives the fixed epoch only when useFixedEpoch is set; otherwise the current time.
     */
    public static DateTime getEpoch() {
        return useFixedEpoch ? epoch : DateTime.now();
    }

    public static DateTime fromTicks(long ticks, String paramName) {
        // Negative input is rejected, so every result lies at or after the base tick count.
        if (ticks < 0) {
            throw new IllegalArgumentException("Parameter name: " + paramName);
        }
        long baseTicks = 504911232000000000L;
        return new DateTime(ticks + baseTicks, 1L);
    }

    public static DateTime normalize(DateTime value) {
        if (useFixedEpoch){
        	return value;
        }
        return value.toLocalTime();
    }

    public static long toTicks(DateTime dateTime, String paramName) {
        long baseTicks = 504911232000000000L;
        // Inverse of fromTicks, so a round trip returns the same count. Times before the base
        // throw.
        long ticks = dateTime.getTicksValue() - baseTicks;
        if (ticks < 0) {
            throw new IllegalArgumentException("Parameter name: " + paramName);
        }
        return ticks;
    }

    public static DateTime create(int year, int month, int day, int dayOfWeek, int minutes) {
        return createSafe(year, month, day, dayOfWeek, minutes, 0, 0);
    }

    public static DateTime createPrecise(int year, int month, int day, int dayOfWeek, int minutes, int seconds) {
        return createSafe(year, month, day, dayOfWeek, minutes, seconds, 2);
    }

    private static DateTime createSafe(int year, int month, int day, int dayOfWeek, int minutes, int seconds, long calendarId) {
        // Any failure in the constructor yields DateTime.minValue instead of an exception, so
        // callers must check for it.
        try {
            return new DateTime(year, month, day, dayOfWeek, minutes, seconds, calendarId);
        } catch (Exception e) {
            return DateTime.minValue;
        }
    }

}
