/*
 * Arithmetic modulo p = 2^255 − 19 on values held as eight little-endian 32-bit words, writing
 * results into caller-supplied arrays. Single-width results are kept in [0, p) by comparing with
 * modulusLimbs and subtracting p once through addNineteenAndFold. Products and squares pass
 * through a 16-word buffer that reduceWide folds back to eight words using 2^255 ≡ 19.
 */
package app.codec;

import java.math.BigInteger;

public final class Curve25519Field {
    /**
     * p as eight words: low word −19 (0xFFFFFFED), top word 0x7FFFFFFF, and all ones in between.
     */
    static final int[] modulusLimbs = {-19, -1, -1, -1, -1, -1, -1, Integer.MAX_VALUE};
    /**
     * p^2 in 16 words: 361 in the low word and 2^254 − 19 in words 8 to 15.
     */
    private static final int[] paddedModulus = {361, 0, 0, 0, 0, 0, 0, 0, -19, -1, -1, -1, -1, -1, -1, 1073741823};

    public static void twice(int[] x, int[] z) {
        // With x < p, 2x < 2^256, so no bit is lost and one conditional subtraction suffices.
        IntArrayMath.shiftLeftOne(8, x, 0, z);
        if (FieldOps.gte(z, modulusLimbs)) {
            addNineteenAndFold(z);
        }
    }

    /**
     * Squares at least once even when n is 0 or negative, because the first squaring happens
     * before the counter is checked.
     */
    public static void squareTimes(int[] x, int n, int[] z) {
        int[] tt = new int[16];
        FieldOps.squareWide(x, tt);
        reduceWide(tt, z);
        while (--n > 0) {
            FieldOps.squareWide(z, tt);
            reduceWide(tt, z);
        }
    }

    public static void negate(int[] x, int[] z) {
        // Zero maps to zero, because p − 0 = p would lie outside [0, p).
        if (FieldOps.isZero(x)) {
            FieldOps.setZero(z);
        } else {
            FieldOps.sub(modulusLimbs, x, z);
        }
    }

    /**
     * Subtracts p as +19 at the low word and −2^255 at the top word. Callers call it only once z ≥
     * p, so the top word cannot go negative.
     */
    private static int addNineteenAndFold(int[] z) {
        long from = (z[0] & 0xffffffffL) + 19;
        z[0] = (int) from;
        long c = from >> 32;
        if (c != 0) {
            c = (long) IntArrayMath.incrementFrom(7, z, 1);
        }
        long from2 = ((z[7] & 0xffffffffL) - 2147483648L) + c;
        z[7] = (int) from2;
        return (int) (from2 >> 32);
    }

    public static void add(int[] x, int[] y, int[] z) {
        FieldOps.add(x, y, z);
        if (FieldOps.gte(z, modulusLimbs)) {
            addNineteenAndFold(z);
        }
    }

    public static void multiply(int[] x, int[] y, int[] z) {
        int[] tt = new int[16];
        FieldOps.multiplyWide(x, y, tt);
        reduceWide(tt, z);
    }

    public static void subtract(int[] x, int[] y, int[] z) {
        // A borrow leaves x − y + 2^256. Adding p (−19 low, +2^255 top) and dropping the 2^256
        // overflow gives x − y + p.
        if (FieldOps.sub(x, y, z) != 0) {
            long from = (z[0] & 0xffffffffL) - 19;
            z[0] = (int) from;
            long c = from >> 32;
            if (c != 0) {
                c = (long) IntArrayMath.decrementFrom(7, z, 1);
            }
            z[7] = (int) (((z[7] & 0xffffffffL) + 2147483648L) + c);
        }
    }

    public static void reduce32(int c, int[] z) {
        int top = z[7];
        // Bits at 2^255 and above fold down times 19, since 2^255 leaves 19 modulo 2^255 - 19. The
        // word c sits at 2^256, hence the extra shift by one.
        z[7] = (top & Integer.MAX_VALUE) + IntArrayMath.addWordToFirst(7, ((((c << 1) | (top >>> 31)) * 19)), z);
        if (FieldOps.gte(z, modulusLimbs)) {
            addNineteenAndFold(z);
        }
    }

    public static int[] fromBigInteger(BigInteger bigInteger) {
        int[] result = FieldOps.fromBigInteger(bigInteger);
        // Repeats the subtraction until the value is below p; since 2^256 = 2p + 38, an eight-word
        // input needs at most two passes.
        while (FieldOps.gte(result, modulusLimbs)) {
            FieldOps.subFrom(modulusLimbs, result);
        }
        return result;
    }

    public static void square(int[] x, int[] z) {
        int[] tt = new int[16];
        FieldOps.squareWide(x, tt);
        reduceWide(tt, z);
    }

    /**
     * The loop stores xx shifted right by 255 bits in z, and the chain then forms 19·z plus the
     * low eight words.
     */
    public static void reduceWide(int[] xx, int[] z) {
        int xx7 = xx[7];
        int i = 0;
        int prev = xx7;
        while (i < 8) {
            int next = xx[i + 8];
            z[i] = (prev >>> 31) | (next << 1);
            i++;
            prev = next;
        }
        long j = ((z[0] & 0xffffffffL) * 19) + (xx[0] & 0xffffffffL);
        z[0] = (int) j;
        long j2 = (j >>> 32) + ((z[1] & 0xffffffffL) * 19) + (xx[1] & 0xffffffffL);
        z[1] = (int) j2;
        long j3 = (j2 >>> 32) + ((z[2] & 0xffffffffL) * 19) + (xx[2] & 0xffffffffL);
        z[2] = (int) j3;
        long j4 = (j3 >>> 32) + ((z[3] & 0xffffffffL) * 19) + (xx[3] & 0xffffffffL);
        z[3] = (int) j4;
        long j5 = (j4 >>> 32) + ((z[4] & 0xffffffffL) * 19) + (xx[4] & 0xffffffffL);
        z[4] = (int) j5;
        long j6 = (j5 >>> 32) + ((z[5] & 0xffffffffL) * 19) + (xx[5] & 0xffffffffL);
        z[5] = (int) j6;
        long j7 = (j6 >>> 32) + ((z[6] & 0xffffffffL) * 19) + (xx[6] & 0xffffffffL);
        z[6] = (int) j7;
        long j8 = (j7 >>> 32) + (19 * (z[7] & 0xffffffffL)) + (xx[7] & 0xffffffffL);
        z[7] = (int) j8;
        int z7 = z[7];
        // The carry above 2^256 and bit 255 of z fold in times 19. xx7 >>> 31 is taken off because
        // bit 255 of xx was counted both in the shifted part and in the low words.
        z[7] = (z7 & Integer.MAX_VALUE) + IntArrayMath.addWordToFirst(7, ((((int) (j8 >>> 32) << 1) + ((z7 >>> 31) - (xx7 >>> 31))) * 19), z);
        if (FieldOps.gte(z, modulusLimbs)) {
            addNineteenAndFold(z);
        }
    }

    public static void addOne(int[] x, int[] z) {
        IntArrayMath.incrementCopy(8, x, z);
        if (FieldOps.gte(z, modulusLimbs)) {
            addNineteenAndFold(z);
        }
    }

    /**
     * Adds x·y into zz and subtracts p^2 once if the sum reaches it. A start below p^2 with x, y <
     * p stays below p^2.
     */
    public static void multiplyAddWide(int[] x, int[] y, int[] zz) {
        FieldOps.mulAddTo(x, y, zz);
        int[] pExt = paddedModulus;
        if (IntArrayMath.isGreaterOrEqual(16, zz, pExt)) {
            long from = (zz[0] & 0xffffffffL) - (pExt[0] & 0xffffffffL);
            zz[0] = (int) from;
            long c = from >> 32;
            if (c != 0) {
                c = (long) IntArrayMath.decrementFrom(8, zz, 1);
            }
            // Subtracting words 8 to 15 (2^254 − 19 at 2^256) is the same as adding 19 at word 8
            // and taking 2^30, which is pExt[15] + 1, off word 15.
            long from2 = ((zz[8] & 0xffffffffL) + 19) + c;
            zz[8] = (int) from2;
            long c2 = from2 >> 32;
            if (c2 != 0) {
                c2 = (long) IntArrayMath.incrementFrom(15, zz, 9);
            }
            zz[15] = (int) (c2 + ((zz[15] & 0xffffffffL) - ((pExt[15] + 1) & 0xffffffffL)));
        }
    }
}
