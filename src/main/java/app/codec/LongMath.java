/*
 * Long helpers: equality and zero tests, and packLong, which joins two ints into one long.
 */
package app.codec;

public final class LongMath {
    public static boolean longsEqual(final long n, final long n2) {
        return n == n2;
    }

    public static long packLong(final int n, final int n2) {
        // n2 fills the high 32 bits; the mask stops n's sign from spreading, so packLong(-1, 1)
        // gives 0x1FFFFFFFF.
        return (long) n2 << 32 | (n & 0xFFFFFFFFL);
    }

    public static boolean isZeroLong(final long n) {
        return n == 0L;
    }
}
