package app.codec;

/**
 * Packs two numbers into one long, the first in the low 32 bits and the second in the high 32
 * bits: ints as they are (a size or point in whole units) or floats as their raw bits.
 */
public final class LongPacker {
    private LongPacker() {
    }

    public static long pack(int x, int y) {
        return LongMath.packLong(x, y);
    }

    public static long pack(float x, float y) {
        return FloatBits.pack(x, y);
    }

    public static long packPair(int x, int y) {
        return pack(x, y);
    }

    /** Turns an int pair into the float pair of the same values. */
    public static long pack(long intPair) {
        return FloatBits.pack((int) intPair, (int) (intPair >>> 32));
    }

    public static long normalize(long intPair) {
        return pack(intPair);
    }

    public static long unpackSize(long intPair) {
        return pack(intPair);
    }

    public static long unpackValue(long intPair) {
        return pack(intPair);
    }

    /** The second (high) float of a float pair. */
    public static float unpackY(long floatPair) {
        return FloatBits.unpackY(floatPair);
    }
}
