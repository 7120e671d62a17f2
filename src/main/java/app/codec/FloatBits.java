/*
 * Stores two floats in one long by their raw bit patterns, with x in the low 32 bits and y in the
 * high 32 bits, and reads them back.
 */
package app.codec;

import android.graphics.PointF;

public final class FloatBits {
    public static PointF unpackPoint(long value) {
        return new PointF(Float.intBitsToFloat((int) value), unpackY(value));
    }

    public static float unpackY(long value) {
        return Float.intBitsToFloat((int) (value >>> 32));
    }

    public static long pack(float x, float y) {
        // The mask stops a negative x bit pattern from sign-extending into the high half, where y
        // goes.
        long result = Float.floatToRawIntBits(x) & 0xffffffffL;
        result |= ((long) Float.floatToRawIntBits(y)) << 32;
        return result;
    }

    public static boolean isZero(long value) {
        return value == 0;
    }
}
