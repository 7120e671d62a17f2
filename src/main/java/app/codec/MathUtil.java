/*
 * Static numeric helpers. Values are rounded to a number of decimal digits by scaling with a
 * power-of-ten table; the rest are small log, truncate, sign, min and max routines.
 */
package app.codec;

public final class MathUtil {
    private static double MAX_ROUNDABLE = 1.0E16d;
    /**
     * Index i holds 10^i, which is why the digit count is limited to 0..15.
     */
    private static final double[] POWERS_OF_TEN = new double[]{
            1.0d, 10.0d, 100.0d, 1000.0d, 10000.0d, 100000.0d, 1000000.0d, 1.0E7d, 1.0E8d, 1.0E9d, 1.0E10d, 1.0E11d, 1.0E12d, 1.0E13d, 1.0E14d, 1.0E15d};

    public static double round(double value, int digits, int mode) {
        if (digits < 0 || digits > 15) {
            throw new IllegalArgumentException("digits");
        } else if (mode < Settings.defaultCount || mode > Settings.defaultMode) {
            throw new IllegalArgumentException("mode");
        } else if (Double.isNaN(value)) {
            return value;
        } else {
            // Magnitudes of 1e16 and above, including infinities, come back unchanged.
            if (Math.abs(value) < MAX_ROUNDABLE) {
                Double factor = POWERS_OF_TEN[digits];
                double scaled = value * factor;
                // The defaultMode branch rounds halves away from zero: 2.5 becomes 3.5 and floors
                // to 3, while -2.5 becomes -3.5 and ceils to -3. Other modes use rint, which sends
                // 2.5 to 2.
                if (mode == Settings.defaultMode) {
                    double fraction = scaled % 1.0d;
                    if (Math.abs(fraction) >= 0.5d) {
                        scaled += Math.signum(fraction);
                    }
                    if (scaled > 0.0d) {
                        scaled = Math.floor(scaled);
                    } else if (scaled < 0.0d) {
                        scaled = Math.ceil(scaled);
                    }
                } else {
                    scaled = rint(scaled);
                }
                value = scaled / factor;
            }
            return value;
        }
    }

    public static double rint(double value) {
        double r = Math.rint(value);
        // Both signed zeros compare equal to -0.0, so any zero result is returned as positive 0.0.
        return r == -0.0d ? 0.0d : r;
    }


    public static double roundToDigits(double value, int digits) {
        if (Double.isNaN(value)) {
            return value;
        }
        // Unlike round, this method does not check digits; a value outside 0..15 throws
        // ArrayIndexOutOfBoundsException.
        double factor = POWERS_OF_TEN[digits];
        return rint(value * factor) / factor;
    }

    public static double logBase(double value, double base) {
        if (base == 1.0d) {
            return Double.NaN;
        }
        if (value != 1.0d && (base == 0.0d || base == Double.POSITIVE_INFINITY)) {
            return Double.NaN;
        }
        return Math.log(value) / Math.log(base);
    }


    public static double truncate(double value) {
        if (value < 0.0d) {
            return Math.ceil(value);
        }
        return Math.floor(value);
    }

    public static int signum(float value) {
        // NaN fails both comparisons and yields 0.
        if (value < 0.0f) {
            return -1;
        }
        if (value > 0.0f) {
            return 1;
        }
        return 0;
    }


    public static short max(short a, short b) {
        if (a >= b) {
            return a;
        }
        return b;
    }


    public static short min(short a, short b) {
        if (a <= b) {
            return a;
        }
        return b;
    }
}
