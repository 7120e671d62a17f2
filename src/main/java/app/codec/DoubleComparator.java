/*
 * Orders two doubles, treating -0.0 and 0.0 as equal and ranking NaN below every other value but
 * equal to another NaN.
 */
package app.codec;

public final class DoubleComparator {
    public static int compareDoubles(double a, double b) {
        if (a < b) {
            return -1;
        } else if (a > b) {
            return 1;
        } else if (a == b) {
            return 0;
        } else if (Double.isNaN(a)) {
            return Double.isNaN(b) ? 0 : -1;
        } else {
            return 1;
        }
    }
}
