/*
 * Reports whether the first seven longs of an array are all zero.
 */
package app.codec;

public abstract class ZeroBits {
    public static boolean isZero(long[] bits) {
        for (int i = 0; i < 7; i++) {
            if (bits[i] != 0L) {
                return false;
            }
        }
        return true;
    }
}
