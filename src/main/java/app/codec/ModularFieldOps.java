/*
 * Field arithmetic for a 192-bit prime, built on word routines in FieldArith2 and IntArrayMath.
 * Each operation first computes a raw sum, difference, product or square, then brings it back
 * below p. Because 2^192 is congruent to 2^32 + 4553, an overflow out of the top word, or a result
 * whose top word is all ones and which compares at least PRIME_WORDS, is corrected with
 * IntArrayMath.addWordAt and 4553. Products and squares leave twelve words that reduce384 folds
 * back into six.
 */
package app.codec;

import java.math.BigInteger;

/**
 * Arithmetic modulo p = 2^192 - 2^32 - 4553 on values held as six 32-bit words, least significant first.
 */
public final class ModularFieldOps {

    static final int[] PRIME_WORDS = new int[]{-4553, -2, -1, -1, -1, -1};
    static final int[] CORRECTION_WORDS = new int[]{20729809, 9106, 1, 0, 0, 0, -9106, -3, -1, -1, -1, -1};
    private static final int[] NEG_CORRECTION_WORDS = new int[]{-20729809, -9107, -2, -1, -1, -1, 9105, 2};

    public static void addReduced(int[] a, int[] b, int[] r) {
        // A carry out of the top word or a sum of at least p means p must be taken off once.
        if (FieldArith2.add(a, b, r) != 0 || (r[5] == -1 && FieldArith2.gte(r, PRIME_WORDS))) {
            IntArrayMath.addWordAt(6, 4553, r);
        }
    }

    public static void subtractReduced(int[] a, int[] b, int[] r) {
        int borrow = FieldArith2.sub(a, b, r);
        // A borrow leaves a - b + 2^192, so 2^32 + 4553 must come off to land on a - b + p.
        if (borrow != 0) {
            IntArrayMath.subtractWordAt(6, 4553, r);
        }
    }

    public static void squareReduced(int[] x, int[] z) {
        int[] temp = new int[12];
        FieldArith2.square(x, temp);
        reduce384(temp, z);
    }

    /**
     * Folds carry * 2^192 back in as carry * 4553 at word 0 and carry at word 1, then propagates
     * upward.
     */
    public static void reduceCarry(int carry, int[] words) {
        if (carry != 0) {
            long cc = (long) carry & 0xffffffffL;
            long v = cc * 4553L + ((long) words[0] & 0xffffffffL);
            words[0] = (int) v;
            v = (v >>> 32) + (cc + ((long) words[1] & 0xffffffffL));
            words[1] = (int) v;
            v = (v >>> 32) + ((long) words[2] & 0xffffffffL);
            words[2] = (int) v;
            if ((v >>> 32) != 0 && IntArrayMath.incrementAt(6, words, 3) != 0) {
                IntArrayMath.addWordAt(6, 4553, words);
                return;
            }
        }
        if (words[5] == -1 && FieldArith2.gte(words, PRIME_WORDS)) {
            IntArrayMath.addWordAt(6, 4553, words);
        }
    }

    /**
     * Squares n times, giving x^(2^n); n = 3 gives x^8, and any n of 1 or less still squares once.
     */
    public static void powSquare(int[] x, int n, int[] z) {
        int[] v = new int[12];
        FieldArith2.square(x, v);
        reduce384(v, z);
        while (--n > 0) {
            FieldArith2.square(z, v);
            reduce384(v, z);
        }
    }

    public static void negate(int[] x, int[] z) {
        // Zero maps to zero rather than to p, so results stay below p.
        if (FieldArith2.isZero(x)) {
            FieldArith2.setZero(z);
            return;
        }
        FieldArith2.sub(PRIME_WORDS, x, z);
    }

    public static void multiplyReduce(int[] a, int[] b, int[] r) {
        int[] v = new int[12];
        FieldArith2.mul(a, b, v);
        reduce384(v, r);
    }

    public static int[] fromBigInteger(BigInteger x) {
        int[] z = FieldArith2.fromBigInteger(x);
        // A value in [p, 2^192) is reduced by one subtraction of p.
        if ((z[5] ^ -1) == 0 && FieldArith2.gte(z, PRIME_WORDS)) {
            FieldArith2.subFrom(PRIME_WORDS, z);
        }
        return z;
    }

    public static void twice(int[] x, int[] z) {
        // Doubling by a one-bit shift; a bit shifted out of the top, or a result of at least p,
        // triggers the same reduction.
        if (IntArrayMath.shiftLeftOne(6, x, 0, z) != 0 || ((z[5] ^ -1) == 0 && FieldArith2.gte(z, PRIME_WORDS))) {
            IntArrayMath.addWordAt(6, 4553, z);
        }
    }

    // Folds the upper six words into the lower six using 2^192 = 2^32 + 4553 (mod p).
    public static void reduce384(int[] t, int[] z) {
        // Each output word i gains t[i+6] * 4553 and t[i+5], the 2^32 part of 2^192, plus the
        // carry from below.
        long x6 = t[6] & 0xffffffffL;
        long cc = x6 * 4553L + ((long) t[0] & 0xffffffffL);
        z[0] = (int) cc;

        long x7 = t[7] & 0xffffffffL;
        cc = (cc >>> 32) + (x7 * 4553L + x6 + ((long) t[1] & 0xffffffffL));
        z[1] = (int) cc;

        long x8 = t[8] & 0xffffffffL;
        cc = (cc >>> 32) + (x8 * 4553L + x7 + ((long) t[2] & 0xffffffffL));
        z[2] = (int) cc;

        long x9 = t[9] & 0xffffffffL;
        cc = (cc >>> 32) + (x9 * 4553L + x8 + ((long) t[3] & 0xffffffffL));
        z[3] = (int) cc;

        long x10 = t[10] & 0xffffffffL;
        cc = (cc >>> 32) + (x10 * 4553L + x9 + ((long) t[4] & 0xffffffffL));
        z[4] = (int) cc;

        long x11 = t[11] & 0xffffffffL;
        cc = (cc >>> 32) + (x11 * 4553L + x10 + ((long) t[5] & 0xffffffffL));
        z[5] = (int) cc;

        // Fold the remaining carry once more.
        long carry = (cc >>> 32) + x11;
        // The carry can exceed 32 bits, so it is split: low * 4553 goes to word 0, high * 4553 +
        // low to word 1, and high to word 2.
        long low = carry & 0xffffffffL;
        long high = carry >>> 32;

        cc = low * 4553L + ((long) z[0] & 0xffffffffL);
        z[0] = (int) cc;

        cc = (cc >>> 32) + (high * 4553L + low + ((long) z[1] & 0xffffffffL));
        z[1] = (int) cc;

        cc = (cc >>> 32) + (high + ((long) z[2] & 0xffffffffL));
        z[2] = (int) cc;

        cc = (cc >>> 32) + ((long) z[3] & 0xffffffffL);
        z[3] = (int) cc;

        // A carry past word 3 is propagated from word 4, and then a final conditional subtraction
        // of p leaves the result below p.
        if ((cc >>> 32 != 0 ? IntArrayMath.incrementAt(6, z, 4) : 0) != 0
                || (z[5] == -1 && FieldArith2.gte(z, PRIME_WORDS))) {
            IntArrayMath.addWordAt(6, 4553, z);
        }
    }

    public static void addOne(int[] a, int[] b) {
        if (IntArrayMath.incrementCopy(6, a, b) != 0 || (b[5] == -1 && FieldArith2.gte(b, PRIME_WORDS))) {
            IntArrayMath.addWordAt(6, 4553, b);
        }
    }

    public static void multiplyAddWide(int[] a, int[] b, int[] r) {
        // Keeps the 12-word accumulator of a * b below CORRECTION_WORDS by adding
        // NEG_CORRECTION_WORDS to its low eight words and carrying into the rest.
        if (FieldArith2.mulAddTo(a, b, r) != 0 || (r[11] == -1 && IntArrayMath.isGreaterOrEqual(12, r, CORRECTION_WORDS))) {
            int[] n = NEG_CORRECTION_WORDS;
            if (IntArrayMath.addArrays(n.length, n, r) != 0) {
                IntArrayMath.incrementFrom(12, r, n.length);
            }
        }
    }
}
