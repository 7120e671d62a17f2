/*
 * Arithmetic in a binary field whose elements are polynomials over GF(2) held in three 64-bit
 * words, the third limited to 35 bits, so 163 bits in all. Addition is XOR; multiplication forms a
 * six-word carry-less product in multiplyUnreduced and folds it back with reduce, while squaring
 * only spreads bits apart in expand before the same reduce. Unreduced six-word results from
 * multiplyAdd and addSquare can be accumulated and reduced once later, and invert is built from
 * square and multiply.
 */
package app.codec;

import java.math.BigInteger;

public final class Gf2mField {

    private static final long[] irreduciblePoly = new long[]{
        -5270498306774157648L,
        5270498306774195053L,
        19634136210L
    };

    /**
     * Combines the halves of each word after Interleave.unshuffle: the high 32-bit halves are
     * multiplied by irreduciblePoly, and the low halves are XORed in.
     */
    public static void sqrt(long[] x, long[] z) {
        long lo = Interleave.unshuffle(x[0]);
        long mid = Interleave.unshuffle(x[1]);
        long hi = Interleave.unshuffle(x[2]);
        // odd packs the high 32-bit halves of lo, mid and hi into two words, the same layout the
        // low halves get when XORed into z after the product.
        long[] odd = new long[]{lo >>> 32 | mid & -4294967296L, hi >>> 32, 0L};
        multiply(odd, irreduciblePoly, z);
        z[0] ^= lo & 4294967295L | mid << 32;
        z[1] ^= hi & 4294967295L;
    }

    /**
     * The product goes to a scratch array before reduce writes result, so result may be the same
     * array as a or b, which invert relies on.
     */
    public static void multiply(long[] a, long[] b, long[] result) {
        long[] product = new long[6];
        multiplyUnreduced(a, b, product);
        reduce(product, result);
    }

    // Carry-less multiplication of two 55-bit words, three bits of x at a time.
    private static void multiplyWindowed(long x, long y, long[] out, int offset) {
        long val0 = 0L;
        long val1 = 0L;
        long[] table = new long[8];
        table[1] = y;
        table[2] = table[1] << 1;
        table[3] = table[2] ^ y;
        table[4] = table[2] << 1;
        table[5] = table[4] ^ y;
        table[6] = table[3] << 1;
        table[7] = table[6] ^ y;
        // The low two bits of x go in directly; the loop then takes 9 bits at shifts 47, 38, 29,
        // 20, 11 and 2, as three 3-bit table lookups each, covering bits 0 to 55.
        int shift = 47;
        val0 ^= table[(int) x & 3];
        do {
            int bits = (int) (x >>> shift);
            long part = table[bits & 7] ^ table[bits >>> 3 & 7] << 3 ^ table[bits >>> 6 & 7] << 6;
            val0 ^= part << shift;
            val1 ^= part >>> -shift;
        } while ((shift -= 9) > 0);

        // The product of two 55-bit limbs is split into a low 55-bit limb and the bits above it,
        // matching the limb layout of multiplyUnreduced.
        out[offset] = 36028797018963967L & val0;
        out[offset + 1] = val0 >>> 55 ^ val1 << 9;
    }

    public static void addSquare(long[] x, long[] zz) {
        long[] expanded = new long[6];
        expand(x, expanded);
        add(zz, expanded, zz);
    }

    private static void add(long[] a, long[] b, long[] out) {
        out[0] = a[0] ^ b[0];
        out[1] = a[1] ^ b[1];
        out[2] = a[2] ^ b[2];
        out[3] = a[3] ^ b[3];
        out[4] = a[4] ^ b[4];
        out[5] = a[5] ^ b[5];
    }

    private static void squareRepeated(long[] x, int count, long[] z) {
        long[] expanded = new long[6];
        expand(x, expanded);
        reduce(expanded, z);

        // The first squaring happens before the loop, so count 1 squares once and count 9 squares
        // nine times; a count of 0 or less still squares once.
        while (--count > 0) {
            expand(z, expanded);
            reduce(expanded, z);
        }

    }

    public static void invert(long[] x, long[] z) {
        if (FieldArith2.isZero(x)) {
            throw new IllegalStateException();
        } else {
            // Computes x^(2^163 - 2), the inverse in a field of 2^163 elements: t0 holds x^(2(2^n
            // - 1)) with n going 1, 2, 3, 6, 9, 18, 27, 54, 81 and finally 162, each step squaring
            // a partial power n times and multiplying it in.
            long[] t0 = new long[3];
            long[] t1 = new long[3];
            square(x, t0);
            squareRepeated(t0, 1, t1);
            multiply(t0, t1, t0);
            squareRepeated(t1, 1, t1);
            multiply(t0, t1, t0);
            squareRepeated(t0, 3, t1);
            multiply(t0, t1, t0);
            squareRepeated(t1, 3, t1);
            multiply(t0, t1, t0);
            squareRepeated(t0, 9, t1);
            multiply(t0, t1, t0);
            squareRepeated(t1, 9, t1);
            multiply(t0, t1, t0);
            squareRepeated(t0, 27, t1);
            multiply(t0, t1, t0);
            squareRepeated(t1, 27, t1);
            multiply(t0, t1, t0);
            squareRepeated(t0, 81, t1);
            multiply(t0, t1, z);
        }
    }

    // Reduces a six-word product to three words.
    public static void reduce(long[] xx, long[] z) {
        long x0 = xx[0];
        long x1 = xx[1];
        long x2 = xx[2];
        long x3 = xx[3];
        long x4 = xx[4];
        long x5 = xx[5];
        // Words 5, 4 and 3 fold down twice: a bit at position 163 + k reappears at k, k + 3, k + 6
        // and k + 7, which across word boundaries gives the shifts 29, 32, 35 and 36.
        x3 ^= x5 >>> 35 ^ x5 >>> 32 ^ x5 >>> 29 ^ x5 >>> 28;
        x2 ^= x5 << 29 ^ x5 << 32 ^ x5 << 35 ^ x5 << 36;
        x2 ^= x4 >>> 28 ^ x4 >>> 35 ^ x4 >>> 32 ^ x4 >>> 29;
        x0 ^= x3 << 29 ^ x3 << 32 ^ x3 << 35 ^ x3 << 36;
        x1 ^= x4 << 29 ^ x4 << 32 ^ x4 << 35 ^ x4 << 36;
        x1 ^= x3 >>> 28 ^ x3 >>> 35 ^ x3 >>> 32 ^ x3 >>> 29;
        // Bits 35 and up of word 2 are folded once more the same way, then masked off so z[2]
        // keeps 35 bits.
        long carry = x2 >>> 35;
        x0 ^= carry ^ carry << 3 ^ carry << 6 ^ carry << 7;
        z[0] = x0;
        z[1] = x1;
        z[2] = 34359738367L & x2;
    }

    private static void multiplyUnreduced(long[] a, long[] b, long[] out) {
        long v0 = a[0];
        long v1 = a[1];
        // Each operand is cut into three 55-bit limbs, low, middle and top, so every limb product
        // fits in two words.
        long v2 = a[2] << 18 ^ v1 >>> 46;
        long v3 = v0 & 36028797018963967L;
        long v4 = (v1 << 9 ^ v0 >>> 55) & 36028797018963967L;
        long v5 = b[0];
        long v6 = b[1];
        long v7 = v6 >>> 46 ^ b[2] << 18;
        long v8 = v5 & 36028797018963967L;
        long v9 = (v5 >>> 55 ^ v6 << 9) & 36028797018963967L;

        long[] tmp = new long[10];
        // Five limb products stand in for the nine of the schoolbook method; the sums and shifted
        // sums below recombine them.
        multiplyWindowed(v3, v8, tmp, 0);
        multiplyWindowed(v2, v7, tmp, 2);
        multiplyWindowed(v3 ^ v4 ^ v2, v8 ^ v9 ^ v7, tmp, 4);

        long t1 = v4 << 1 ^ v2 << 2;
        long t2 = v9 << 1 ^ v7 << 2;
        multiplyWindowed(v3 ^ t1, v8 ^ t2, tmp, 6);
        multiplyWindowed(v3 ^ v4 ^ v2 ^ t1, v8 ^ v9 ^ v7 ^ t2, tmp, 8);

        long t3 = tmp[8] ^ tmp[6];
        long t4 = tmp[9] ^ tmp[7];
        long t5 = t3 << 1 ^ tmp[6];
        long t6 = t3 ^ t4 << 1 ^ tmp[7];

        long r0 = tmp[0];
        long r1 = tmp[1] ^ tmp[0] ^ tmp[4];
        long r2 = tmp[5] ^ tmp[1];

        long sum0 = t5 ^ r0 ^ tmp[2] << 4 ^ tmp[2] << 1;
        long sum1 = t6 ^ r1 ^ tmp[3] << 4 ^ tmp[3] << 1 ^ (sum0 >>> 55);
        long sum2 = r2 ^ t4 ^ (sum1 >>> 55);
        sum1 &= 36028797018963967L;

        long half0 = (sum0 & 36028797018963967L) >>> 1 ^ (sum1 & 1) << 54;
        long half2 = sum2 >>> 1;

        // Each shift-and-XOR ladder turns every bit into the XOR of itself and all lower bits,
        // which divides by 1 + x in GF(2)[x]; pre0 >>> 54 carries the running value into the next
        // limb.
        long pre0 = half0 ^ half0 << 1;
        pre0 = pre0 ^ pre0 << 2;
        pre0 = pre0 ^ pre0 << 4;
        pre0 = pre0 ^ pre0 << 8;
        pre0 = pre0 ^ pre0 << 16;
        pre0 = pre0 ^ pre0 << 32;
        pre0 &= 36028797018963967L;

        long half1 = sum1 >>> 1 ^ (sum2 & 1) << 54 ^ pre0 >>> 54;
        long pre1 = half1 ^ half1 << 1;
        pre1 = pre1 ^ pre1 << 2;
        pre1 = pre1 ^ pre1 << 4;
        pre1 = pre1 ^ pre1 << 8;
        pre1 = pre1 ^ pre1 << 16;
        pre1 = pre1 ^ pre1 << 32;
        pre1 &= 36028797018963967L;

        half2 ^= pre1 >>> 54;
        long pre2 = half2 ^ half2 << 1;
        pre2 = pre2 ^ pre2 << 2;
        pre2 = pre2 ^ pre2 << 4;
        pre2 = pre2 ^ pre2 << 8;
        pre2 = pre2 ^ pre2 << 16;
        pre2 = pre2 ^ pre2 << 32;

        out[0] = r0;
        out[1] = r1 ^ pre0 ^ tmp[2];
        out[2] = r2 ^ pre1 ^ pre0 ^ tmp[3];
        out[3] = pre1 ^ pre2;
        out[4] = tmp[2] ^ pre2;
        out[5] = tmp[3];

        // Pack the 55-bit limbs back into 64-bit words.
        v0 = out[0];
        v1 = out[1];
        v2 = out[2];
        v3 = out[3];
        v4 = out[4];
        v5 = out[5];

        // Limbs sit 55 bits apart, so limb k starts at bit 55k: limb 1 fills the top of word 0
        // from bit 55 and continues in word 1 from its bit 9.
        v0 ^= v1 << 55;
        v1 = v1 >>> 9 ^ v2 << 46;
        v2 = v2 >>> 18 ^ v3 << 37;
        v3 = v3 >>> 27 ^ v4 << 28;
        v4 = v4 >>> 36 ^ v5 << 19;
        v5 >>>= 45;

        out[0] = v0;
        out[1] = v1;
        out[2] = v2;
        out[3] = v3;
        out[4] = v4;
        out[5] = v5;
    }

    public static void addOne(long[] x, long[] z) {
        z[0] = x[0] ^ 1L;
        z[1] = x[1];
        z[2] = x[2];
    }

    public static long[] fromBigInteger(BigInteger value) {
        long[] words = FieldArith2.fromBigInteger64(value);
        // Only one fold of the bits above 163 is applied before the top word is cut to 35 bits.
        long carry = words[2] >>> 35;
        words[0] ^= carry ^ carry << 3 ^ carry << 6 ^ carry << 7;
        words[2] &= 34359738367L;
        return words;
    }

    // Spreads the bits of each word so that squaring becomes bit interleaving.
    private static void expand(long[] x, long[] zz) {
        Interleave.expand64To128(x[0], zz, 0);
        Interleave.expand64To128(x[1], zz, 2);
        // The top word holds at most 35 bits, so the expansion of its upper half only needs its
        // low 32 bits.
        long top = x[2];
        zz[4] = Interleave.expand32to64((int) top);
        top >>>= 32;
        zz[5] = Interleave.expand32to64((int) top) & 4294967295L;
    }

    public static void addShort(long[] a, long[] b, long[] out) {
        out[0] = a[0] ^ b[0];
        out[1] = a[1] ^ b[1];
        out[2] = a[2] ^ b[2];
    }

    public static void square(long[] x, long[] z) {
        long[] expanded = new long[6];
        expand(x, expanded);
        reduce(expanded, z);
    }

    /**
     * Accumulates a * b into the six-word zz without reducing, so several products can be summed
     * before one reduce.
     */
    public static void multiplyAdd(long[] a, long[] b, long[] zz) {
        long[] product = new long[6];
        multiplyUnreduced(a, b, product);
        add(zz, product, zz);
    }
}
