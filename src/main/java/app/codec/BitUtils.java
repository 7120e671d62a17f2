/*
 * Static helpers for reversing byte order and testing bits on 8-, 16-, 32- and 64-bit values.
 * Masks such as 255, 65535 and 0xFFFFFFFFL stop sign extension of negative inputs from reaching
 * the results.
 */
package app.codec;

public final class BitUtils {
    /**
     * Masking and casting back return the same int as reverseIntBytes, so 0x12345678 becomes
     * 0x78563412.
     */
    public static int reverseUnsignedInt(int x) {
        return (int) (reverseIntBytes(x) & 0xFFFFFFFFL);
    }

    public static short swapShortEndian(short value) {
        return (short) (reverseShortBytes(value) & 0xFFFF);
    }

    /**
     * Index 0 is the least significant bit, so 5 gives true, false, true, then false five times.
     */
    public static boolean[] toBitArray(byte value) {
        int i = 0;
        boolean[] bits = new boolean[8];
        while (i < 8) {
            boolean bit = true;
            if ((((255 & value) & (1 << i)) & 255) == 0) {
                bit = false;
            }
            bits[i] = bit;
            i++;
        }
        return bits;
    }

    /**
     * 0x0102030405060708L becomes 0x0807060504030201L. The arithmetic shift by 56 is masked with
     * 0xFF, so only the top byte reaches the lowest byte.
     */
    public static long reverseLongBytes(long value) {
        return value >> 56 & 0xFFL | ((value & 0xFFL) << 56 | (0xFF00L & value) << 40 | (0xFF0000L & value) << 24
                | (0xFF000000L & value) << 8 | (0xFF00000000L & value) >> 8 | (0xFF0000000000L & value) >> 24
                | (0xFF000000000000L & value) >> 40);
    }

    public static int reverseIntBytes(int i) {
        long i2 = ((long) i) & 0xFFFFFFFFL;
        return (int) ((i2 & 0xFF000000L) >> 24 | ((0xFFL & i2) << 24 | (0xFF00L & i2) << 8 | (0xFF0000L & i2) >> 8));
    }

    public static int setBits(int value, int mask, boolean set) {
        if (set) {
            return value | mask;
        }
        // mask ^ -1 is the bitwise complement, so the bits are cleared. For example,
        // setBits(0b1111, 0b0101, false) gives 0b1010.
        return value & (mask ^ -1);
    }

    // Position of the highest set bit, counted from 1; at least 1.
    public static int bitLength(int value) {
        int length = 32;
        int mask = Integer.MIN_VALUE;
        // The mask walks down from bit 31 until it meets a set bit. For 5 it stops at bit 2 with
        // length 3. For 0 it stops at length 1, and a negative value returns 32 at once.
        while ((mask & value & 4294967295L & 4294967295L) == 0 && length > 1) {
            mask >>>= 1;
            length--;
        }
        return length;
    }

    public static boolean hasAnyBit(int value, int mask) {
        return (value & mask) != 0;
    }

    public static boolean hasAnyBitUnsigned(int value, int mask) {
        long i2 = ((long) mask) & 4294967295L;
        return (value & 4294967295L & i2 & 4294967295L) != 0;
    }

    /**
     * 0x1234 becomes 0x3412.
     */
    public static short reverseShortBytes(short value) {
        int i = 65535 & value;
        return (short) ((((i & 65280) >> 8) | ((i & 255) << 8)) & 65535);
    }

    public static boolean hasAnyByteBit(byte value, byte mask) {
        int i = 255 & mask;
        return (((255 & value) & i) & 255) != 0;
    }

    public static boolean hasAnyShortBit(short value, short mask) {
        int i = 65535 & mask;
        return ((65535 & value) & i) != 0;
    }
}
