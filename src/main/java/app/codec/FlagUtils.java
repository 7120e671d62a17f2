/*
 * Tests bits of an int flag set; hasPartialFlag needs bit 0 or 1 with bit 2 clear, so 1 gives true
 * and 5 gives false.
 */
package app.codec;

public final class FlagUtils {
    public static boolean hasFlagBit0(int flags) {
        return (flags & 1) != 0;
    }

    public static boolean hasFlagBit1(int flags) {
        return (flags & 2) != 0;
    }

    public static boolean hasPartialFlag(int flags) {
        return (flags & 3) != 0 && (flags & 4) == 0;
    }
}
