package app.codec;

import java.util.TimeZone;

/**
 * Holds the time zone that local date values are converted with.
 */
final class DefaultCultureHolder {
    private DefaultCultureHolder() {
    }

    static TimeZone getTimeZone() {
        return TimeZone.getDefault();
    }
}
