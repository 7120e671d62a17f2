/*
 * Helpers for doubles: a hash equal to Double.hashCode, and an int cast that maps NaN to
 * Integer.MIN_VALUE.
 */
package app.codec;

public final class DoubleUtils {
    public static int hashDouble(double d) {
        Double dObj = new Double(d);
        return dObj.hashCode();
    }

    public static int doubleToInt(double d) {
        if (Double.isNaN(d)) {
            return Integer.MIN_VALUE;
        }
        return (int)d;
    }
}
