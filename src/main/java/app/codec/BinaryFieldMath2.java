/*
 * Arithmetic in a binary field whose elements are two longs holding 113 bits, with the top word
 * masked to 49 bits. Addition is XOR. Products and squares are first built in four words and then
 * folded back by reduce, which treats x^113 as x^9 + 1. Inversion chains squarings and
 * multiplications on top of these.
 */
package app.codec;

import java.math.BigInteger;

public final class BinaryFieldMath2
{
    private static void addInto(final long[] x, final long[] y, final long[] z) {
        z[0] = (x[0] ^ y[0]);
        z[1] = (x[1] ^ y[1]);
        z[2] = (x[2] ^ y[2]);
        z[3] = (x[3] ^ y[3]);
    }

    public static void reduce(final long[] xx, final long[] z) {
        final long x0 = xx[0];
        final long x1 = xx[1];
        final long x2 = xx[2];
        final long x3 = xx[3];
        // Bit i of x3 sits at degree 192+i = 113+(79+i), so it folds to degrees 79+i and 88+i:
        // x3<<15 and x3<<24 in word 1, with the overflow x3>>>49 and x3>>>40 in word 2. t2 is then
        // folded into words 0 and 1 the same way.
        final long t2 = x2 ^ (x3 >>> 40 ^ x3 >>> 49);
        final long t1 = x1 ^ (x3 << 15 ^ x3 << 24) ^ (t2 >>> 40 ^ t2 >>> 49);
        final long top = t1 >>> 49;
        z[0] = (x0 ^ (t2 << 15 ^ t2 << 24) ^ top ^ top << 9);
        z[1] = (t1 & 562949953421311L);
    }

    private static void expand(final long[] x, final long[] zz) {
        Interleave.expand64To128(x[0], zz, 0);
        Interleave.expand64To128(x[1], zz, 2);
    }

    public static void addSquare(final long[] x, final long[] zz) {
        final long[] expanded = new long[4];
        expand(x, expanded);
        addInto(zz, expanded, zz);
    }

    /**
     * Karatsuba over 57-bit halves: L = xLow*yLow, H = xHigh*yHigh and M =
     * (xLow^xHigh)*(yLow^yHigh), each split by mulBlock at bit 57.
     */
    private static void multiplyRaw(final long[] x, final long[] y, final long[] zz) {
        final long xWord = x[0];
        final long xHigh = (xWord >>> 57 ^ x[1] << 7) & 0x1ffffffffffffffL;
        final long xLow = 0x1ffffffffffffffL & xWord;
        final long yWord = y[0];
        final long yHigh = (yWord >>> 57 ^ y[1] << 7) & 0x1ffffffffffffffL;
        final long yLow = 0x1ffffffffffffffL & yWord;
        final long[] products = new long[6];
        mulBlock(xLow, yLow, products, 0);
        mulBlock(xHigh, yHigh, products, 2);
        mulBlock(xLow ^ xHigh, yLow ^ yHigh, products, 4);
        final long mid = products[1] ^ products[2];
        final long low = products[0];
        final long high = products[3];
        // With B = 2^57 the product is L + (M+L+H)B + H B^2. midLow is the B coefficient
        // M0^L0^L1^H0 and midHigh is the B^2 coefficient M1^H1^L1^H0, with mid holding their
        // shared L1^H0.
        final long midLow = products[4] ^ low ^ mid;
        final long midHigh = products[5] ^ high ^ mid;
        // The pieces land at bits 0, 57, 114 and 171 of the four-word result.
        zz[0] = (low ^ midLow << 57);
        zz[1] = (midLow >>> 7 ^ midHigh << 50);
        zz[2] = (midHigh >>> 14 ^ high << 43);
        zz[3] = high >>> 21;
    }

    public static void squareTo(final long[] x, final long[] z) {
        final long[] expanded = new long[4];
        expand(x, expanded);
        reduce(expanded, z);
    }

    public static void multiplyTo(final long[] x, final long[] y, final long[] z) {
        final long[] product = new long[4];
        multiplyRaw(x, y, product);
        reduce(product, z);
    }

    /**
     * Leaves x^(2^n) in z; one squaring always runs, so any n below 1 acts as 1.
     */
    private static void squareRepeated(final long[] x, int n, final long[] z) {
        final long[] expanded = new long[4];
        expand(x, expanded);
        reduce(expanded, z);
        while (--n > 0) {
            expand(z, expanded);
            reduce(expanded, z);
        }
    }

    public static void invert(final long[] x, final long[] z) {
        // Raises x to 2^113 - 2, which is its inverse. The chain builds x^(2^k - 1) for k = 2, 3,
        // 6, 7, 14, 28, 56, 112, then squares once more. Zero has no inverse and throws.
        if (IntArrayOps.isZero(x)) {
            throw new IllegalStateException();
        }
        final long[] t0 = new long[2];
        final long[] t1 = new long[2];
        squareTo(x, t0);
        multiplyTo(t0, x, t0);
        squareTo(t0, t0);
        multiplyTo(t0, x, t0);
        squareRepeated(t0, 3, t1);
        multiplyTo(t1, t0, t1);
        squareTo(t1, t1);
        multiplyTo(t1, x, t1);
        squareRepeated(t1, 7, t0);
        multiplyTo(t0, t1, t0);
        squareRepeated(t0, 14, t1);
        multiplyTo(t1, t0, t1);
        squareRepeated(t1, 28, t0);
        multiplyTo(t0, t1, t0);
        squareRepeated(t0, 56, t1);
        multiplyTo(t1, t0, t1);
        squareTo(t1, z);
    }

    /**
     Convert a non-negative BigInteger of at most 128 bits to two longs,
     folding the bits above bit 112 back into the low word.
     */
    public static long[] fromBigInteger(BigInteger x) {
        if ((x.signum() < 0) || (x.bitLength() > 128))
            throw new IllegalArgumentException();

        long[] z = new long[2];
        for (int i = 0; x.signum() != 0; ++i) {
            z[i] = x.longValue();
            x = x.shiftRight(64);
        }

        long top = z[1] >>> 49;
        z[0] ^= top ^ (top << 9);
        z[1] &= 0x1ffffffffffffL;
        return z;
    }

    /**
     * Carry-less product of two 57-bit values, returned as the low 57 bits and the bits above
     * them. T[j] holds a0 times the 3-bit pattern j. The low 3 bits of a1 seed rl, and the rest of
     * a1 is read in 9-bit chunks from bit 48 down to bit 3.
     */
    private static void mulBlock(long a1, long a0, long[] z, int zOff) {

        long[] T = new long[8];
        T[1] = a0;
        T[2] = T[1] << 1;
        T[3] = T[2] ^ a0;
        T[4] = T[2] << 1;
        T[5] = T[4] ^ a0;
        T[6] = T[3] << 1;
        T[7] = T[6] ^ a0;

        long rh = 0L;
        long rl = T[(int)a1 & 7];

        for (int k = 48; k > 0; k -= 9) {
            int aVal = (int)(a1 >>> k);
            long u = T[aVal & 7] ^ (T[(aVal >>> 3) & 7] << 3) ^ (T[(aVal >>> 6) & 7] << 6);

            rl ^= u << k;
            // Java masks the shift count to six bits, so >>> -k shifts by 64 - k and catches the
            // bits that << k pushed out.
            rh ^= u >>> -k;
        }

        z[zOff] = rl & 0x1ffffffffffffffL;
        z[zOff + 1] = (((a1 & 0x100804020100800L & ((a0 << 7) >> 63)) >>> 8 ^ rh) << 7) ^ (rl >>> 57);
    }

    /**
     Multiplies x by y and adds the unreduced four-word product into z.
     */
    public static void multiplyAdd(long[] x, long[] y, long[] z) {
        long[] t = new long[4];
        multiplyRaw(x, y, t);
        addInto(z, t, z);
    }
}
