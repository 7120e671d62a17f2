/*
 * Averages two packed points component by component, taking x from the low 32 float bits and y via
 * unpackHigh.
 */
package app.codec;

public final class PointUtil {

    static long midpoint(final long a, final long b) {
        return FloatPairUtil.packFloats((Float.intBitsToFloat((int)a) + Float.intBitsToFloat((int)b)) / 2.0F, (FloatPairUtil.unpackHigh(a) + FloatPairUtil.unpackHigh(b)) / 2.0F);
    }

}
