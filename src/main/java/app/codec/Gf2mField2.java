/*
 * Implements arithmetic in a binary field whose elements are 193-bit values held in four 64-bit
 * words, with only bit 0 of the top word used. Multiplication splits each operand into 49-bit
 * pieces, forms a Karatsuba-style carry-less product from 3-bit windowed partial products, then
 * repacks it into a 7-word unreduced result. `reduce` folds that result back to 193 bits; squaring
 * instead interleaves zeros via `expand`. The add variants XOR unreduced products into a
 * caller-held 7-word accumulator, which must be reduced afterwards.
 */
package app.codec;

import java.math.BigInteger;

public final class Gf2mField2 {

    /**
     * Cuts the 193-bit value into 49-bit pieces at bits 0, 49, 98 and 147; the last piece has 46
     * bits, so it needs no mask.
     */
    private static void spreadLimbs(long[] src, long[] dst) {
        long w0 = src[0];
        long w1 = src[1];
        long w2 = src[2];
        long w3 = src[3];
        dst[0] = w0 & 0x1FFFFFFFFFFFFL;
        dst[1] = (w0 >>> 49 ^ w1 << 15) & 0x1FFFFFFFFFFFFL;
        dst[2] = (w1 >>> 34 ^ w2 << 30) & 0x1FFFFFFFFFFFFL;
        dst[3] = w2 >>> 19 ^ w3 << 45;
    }
    /**
     * Raises `a` to 2^193-2, which is its inverse, using an addition chain. If t holds a^(2^k-2),
     * squaring it n times and multiplying by t gives a^(2^(k+n)-2). The chain steps k through 3,
     * 4, 7, 13, 25, 49, 97 and 193.
     */
    public static void invert(long[] a, long[] r) {
        // Zero has no inverse, so it is rejected before the chain runs.
        if (FieldOps.isZero(a)) throw new IllegalStateException();
        long[] t = new long[4];
        long[] b = new long[4];
        Gf2mField2.square(a, t);
        Gf2mField2.squareTimes(t, 1, b);
        Gf2mField2.multiplyReduce(t, b, t);
        Gf2mField2.squareTimes(b, 1, b);
        Gf2mField2.multiplyReduce(t, b, t);
        Gf2mField2.squareTimes(t, 3, b);
        Gf2mField2.multiplyReduce(t, b, t);
        Gf2mField2.squareTimes(t, 6, b);
        Gf2mField2.multiplyReduce(t, b, t);
        Gf2mField2.squareTimes(t, 12, b);
        Gf2mField2.multiplyReduce(t, b, t);
        Gf2mField2.squareTimes(t, 24, b);
        Gf2mField2.multiplyReduce(t, b, t);
        Gf2mField2.squareTimes(t, 48, b);
        Gf2mField2.multiplyReduce(t, b, t);
        Gf2mField2.squareTimes(t, 96, b);
        Gf2mField2.multiplyReduce(t, b, r);
    }
    public static void square(long[] a, long[] r) {
        long[] t = new long[8];
        expand(a, t);
        reduce(t, r);
    }
    /**
     * Squares n times into r; any n of 1 or less still squares once, because the first squaring
     * runs before the loop test.
     */
    private static void squareTimes(long[] a, int n, long[] r) {
        long[] t = new long[8];
        expand(a, t);
        reduce(t, r);
        while (--n > 0) {
            expand(r, t);
            reduce(t, r);
        }
    }
    /**
     * Works on unreduced 7-word values, so indices 0 to 6 are all XORed.
     */
    private static void add(long[] a, long[] b, long[] r) {
        r[0] = a[0] ^ b[0];
        r[1] = a[1] ^ b[1];
        r[2] = a[2] ^ b[2];
        r[3] = a[3] ^ b[3];
        r[4] = a[4] ^ b[4];
        r[5] = a[5] ^ b[5];
        r[6] = a[6] ^ b[6];
    }
    /**
     * XORs the carry-less product of two pieces of at most 49 bits into r at 49-bit limb positions
     * off and off+1. Table u holds y times every 3-bit polynomial.
     */
    private static void multiplyWindowed(long x, long y, long[] r, int off) {
        long[] u = new long[8];
        u[1] = y;
        u[2] = u[1] << 1;
        u[3] = u[2] ^ y;
        u[4] = u[2] << 1;
        u[5] = u[4] ^ y;
        u[6] = u[3] << 1;
        u[7] = u[6] ^ y;
        // The low 6 bits of x are handled here; the loop then takes 15 bits at shifts 36, 21 and
        // 6.
        long z = u[(int)x & 0x7];
        z ^= u[(int)(x >>> 3) & 0x7] << 3;
        long z1 = 0L;
        int shift = 36;
        do {
            int i = (int)(x >>> shift);
            long z2 = u[i & 0x7];
            z2 ^= u[(i >>> 3) & 0x7] << 3;
            z2 ^= u[(i >>> 6) & 0x7] << 6;
            z2 ^= u[(i >>> 9) & 0x7] << 9;
            z2 ^= u[(i >>> 12) & 0x7] << 12;
            z ^= z2 << shift;
            // Shifting by -shift is a shift by 64-shift, so z1 catches the bits pushed out of z.
            z1 ^= z2 >>> -shift;
        } while ((shift -= 15) > 0);
        r[off] ^= 0x1FFFFFFFFFFFFL & z;
        r[off + 1] ^= z >>> 49 ^ z1 << 15;
    }
    public static void multiplyAdd(long[] a, long[] b, long[] r) {
        long[] t = new long[8];
        multiply(a, b, t);
        add(r, t, r);
    }
    // squaring in GF(2^m): spreads the bits of each limb into the even bit positions
    private static void expand(long[] a, long[] r) {
        Interleave.expand64To128(a[0], r, 0);
        Interleave.expand64To128(a[1], r, 2);
        Interleave.expand64To128(a[2], r, 4);
        r[6] = a[3] & 1L;
    }
    /**
     * Any bits at position 193+k or above are folded into bits k and k+15.
     */
    public static long[] fromBigInteger(BigInteger v) {
        long[] limbs = FieldOps.fromBigInteger64(v);
        long top = limbs[3];
        long carry = top >>> 1;
        limbs[0] ^= carry << 15 ^ carry;
        limbs[1] = carry >>> 49 ^ limbs[1];
        limbs[3] = top & 1L;
        return limbs;
    }
    public static void squareAdd(long[] a, long[] r) {
        long[] t = new long[8];
        expand(a, t);
        add(r, t, r);
    }
    /**
     * r must start zeroed, because `multiplyWindowed` XORs into it; callers pass a fresh array.
     */
    private static void multiply(long[] a, long[] b, long[] r) {
        long[] sa = new long[4];
        long[] sb = new long[4];
        spreadLimbs(a, sa);
        spreadLimbs(b, sb);
        multiplyWindowed(sa[0], sb[0], r, 0);
        multiplyWindowed(sa[1], sb[1], r, 1);
        multiplyWindowed(sa[2], sb[2], r, 2);
        multiplyWindowed(sa[3], sb[3], r, 3);
        // These prefix XORs combine the four diagonal products into the Karatsuba middle terms.
        for (int i = 5; i > 0; i--) {
            r[i] ^= r[i - 1];
        }
        multiplyWindowed(sa[0] ^ sa[1], sb[0] ^ sb[1], r, 1);
        multiplyWindowed(sa[2] ^ sa[3], sb[2] ^ sb[3], r, 3);
        for (int i = 7; i > 1; i--) {
            r[i] ^= r[i - 2];
        }
        long x0 = sa[0] ^ sa[2];
        long x1 = sa[1] ^ sa[3];
        long y0 = sb[0] ^ sb[2];
        long y1 = sb[1] ^ sb[3];
        multiplyWindowed(x0 ^ x1, y0 ^ y1, r, 3);
        long[] s = new long[3];
        multiplyWindowed(x0, y0, s, 0);
        multiplyWindowed(x1, y1, s, 1);
        long t0 = s[0];
        long t1 = s[1];
        long t2 = s[2];

        r[2] ^= t0;
        r[3] = t0 ^ t1 ^ r[3];
        r[4] ^= t2 ^ t1;
        r[5] ^= t2;

        long c0 = r[0];
        long c1 = r[1];
        long c2 = r[2];
        long c3 = r[3];
        long c4 = r[4];
        long c5 = r[5];
        long c6 = r[6];
        long c7 = r[7];

        // Packs the eight 49-bit coefficient limbs back into 64-bit words; r[7] ends up zero.
        r[0] = c0 ^ (c1 << 49);
        r[1] = (c1 >>> 15) ^ (c2 << 34);
        r[2] = (c2 >>> 30) ^ (c3 << 19);
        r[3] = (c3 >>> 45) ^ (c4 << 4) ^ (c5 << 53);
        r[4] = (c4 >>> 60) ^ (c6 << 38) ^ (c5 >>> 11);
        r[5] = (c6 >>> 26) ^ (c7 << 23);
        r[6] = c7 >>> 41;
        r[7] = 0L;
    }
    /**
     * Each bit at position 193+k is replaced by bits k and k+15, working downward from word 6 so
     * that folded bits landing above bit 192 get folded again.
     */
    public static void reduce(long[] a, long[] r) {
        long a0 = a[0];
        long a1 = a[1];
        long a2 = a[2];
        long a3 = a[3];
        long a4 = a[4];
        long a5 = a[5];
        long a6 = a[6];

        // Only the high bits of words 5 and 6 fall back into bit 193 or above of word 3; t3
        // therefore collects them before t is taken.
        long t4 = a4 ^ a6 >>> 50;
        long t3 = a3 ^ (a6 >>> 1 ^ a6 << 14) ^ a5 >>> 50;
        long t = t3 >>> 1;

        r[0] = a0 ^ (t4 << 63) ^ t ^ (t << 15);
        r[1] = t >>> 49 ^ a1 ^ (a5 << 63) ^ (t4 >>> 1 ^ t4 << 14);
        r[2] = a2 ^ (a6 << 63) ^ (a5 >>> 1 ^ a5 << 14) ^ t4 >>> 50;
        r[3] = 1L & t3;
    }
    public static void multiplyReduce(long[] a, long[] b, long[] r) {
        long[] t = new long[8];
        multiply(a, b, t);
        reduce(t, r);
    }
}
