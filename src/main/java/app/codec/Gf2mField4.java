/*
 * Arithmetic in the binary field of degree 131, with elements held as three longs (bits 0 to 130,
 * so word 2 keeps only 3 bits) and unreduced products held as five or six longs. Products come
 * from multiplyUnreduced and squares from expand. reduce folds either one back into three words
 * using t^131 = t^8 + t^3 + t^2 + 1, and invert and sqrt are built from these steps. Results go
 * into caller-supplied arrays.
 */
package app.codec;

import java.math.BigInteger;

public final class Gf2mField4
{
    /**
     * This is not the modulus, which lives in reduce: it is the fixed element that sqrt multiplies
     * the odd-bit half by.
     */
    private static final long[] polynomial = new long[] { 2791191049453778211L,
            2791191049453778402L, 6L };

    /**
     * Splits x into its even- and odd-indexed bits, multiplies the odd half
     * by the constant and adds the even half.
     */
    public static void sqrt(final long[] x, final long[] out)
    {
        final long[] nx = new long[3];
        // unshuffle moves each word's even-indexed bits to its low 32 bits and its odd-indexed
        // bits to the high 32. nx therefore gathers all the odd bits, and the two XORs below add
        // in the even ones.
        final long x0 = Interleave.unshuffle(x[0]);
        final long x1 = Interleave.unshuffle(x[1]);
        nx[0] = (x0 >>> 32 | (x1 & 0xFFFFFFFF00000000L));
        final long x2 = Interleave.unshuffle(x[2]);
        nx[1] = (x2 >>> 32);

        multiply(nx, polynomial, out);

        out[0] ^= ((x0 & 0xFFFFFFFFL) | (x1 << 32));
        out[1] ^= (x2 & 0xFFFFFFFFL);
    }

    public static void multiply(final long[] x, final long[] y, final long[] z)
    {
        final long[] tmp = new long[6];
        multiplyUnreduced(x, y, tmp);
        reduce(tmp, z);
    }

    /**
     * Computes the carry-less product of two limbs of at most 44 bits from a table of y times each
     * 3-bit value. The low 9 bits of x are handled first, then 12-bit windows at shifts 33, 21 and
     * 9, with h catching bits pushed past bit 63. The low 44 bits go to z[zOffset] and the rest to
     * z[zOffset + 1].
     */
    private static void multiplyWindow(final long x, final long y, final long[] z, final int zOffset)
    {
        final long[] u = new long[8];
        u[1] = y;
        u[2] = (u[1] << 1);
        u[3] = u[2] ^ y;
        u[4] = (u[2] << 1);
        u[5] = u[4] ^ y;
        u[6] = (u[3] << 1);
        u[7] = u[6] ^ y;

        final int j = (int)x;
        long g = u[j & 7] ^ (u[(j >>> 3) & 7] << 3);
        g ^= (u[(j >>> 6) & 7] << 6);
        long h = 0L;
        int k = 33;
        do
        {
            final int b = (int)(x >>> k);
            final long tmp = u[b & 7] ^ (u[(b >>> 3) & 7] << 3) ^ (u[(b >>> 6) & 7] << 6)
                    ^ (u[(b >>> 9) & 7] << 9);
            g ^= (tmp << k);
            h ^= (tmp >>> -k);
        } while ((k -= 12) > 0);

        z[zOffset] = g & 0xFFFFFFFFFFFL;
        z[zOffset + 1] = (h << 20) ^ (g >>> 44);
    }

    public static void addSquare(long[] x, long[] z)
    {
        final long[] tmp = new long[5];
        expand(x, tmp);
        addWide(z, tmp, z);
    }

    private static void addWide(long[] x, long[] y, long[] z)
    {
        z[0] = x[0] ^ y[0];
        z[1] = x[1] ^ y[1];
        z[2] = x[2] ^ y[2];
        z[3] = x[3] ^ y[3];
        z[4] = x[4] ^ y[4];
    }

    /**
     * Squares src count times into z.
     */
    private static void squareRepeated(final long[] src, int count, final long[] z)
    {
        final long[] zz = new long[5];
        expand(src, zz);
        reduce(zz, z);
        // The first squaring above always runs, so a count of 0 still squares once. A count of 4
        // raises src to the 16th power.
        while (--count > 0)
        {
            expand(z, zz);
            reduce(zz, z);
        }
    }

    public static void invert(final long[] x, final long[] z)
    {
        // Zero has no inverse, so it is rejected before the exponent chain.
        if (FieldArith2.isZero(x))
        {
            throw new IllegalStateException();
        }

        // Itoh-Tsujii inversion

        final long[] t0 = new long[3];
        final long[] t1 = new long[3];

        // t0 becomes x^3, and each squaring run plus multiply doubles the run of ones, reaching
        // x^(2^64-1) in t1. One square and a multiply by x give x^(2^65-1), and 65 squarings plus
        // a multiply give x^(2^130-1). The final square yields x^(2^131-2), the inverse.
        square(x, t0);
        multiply(t0, x, t0);
        squareRepeated(t0, 2, t1);
        multiply(t1, t0, t1);
        squareRepeated(t1, 4, t0);
        multiply(t0, t1, t0);
        squareRepeated(t0, 8, t1);
        multiply(t1, t0, t1);
        squareRepeated(t1, 16, t0);
        multiply(t0, t1, t0);
        squareRepeated(t0, 32, t1);
        multiply(t1, t0, t1);
        square(t1, t1);
        multiply(t1, x, t1);
        squareRepeated(t1, 65, t0);
        multiply(t0, t1, t0);

        square(t0, z);
    }

    /**
     * Folds word 4 and then word 3 down, moving a bit at position 131+i to positions i, i+2, i+3
     * and i+8. It then clears bits 131 and up of word 2 the same way through c. Only x[0..4] are
     * read.
     */
    public static void reduce(final long[] x, final long[] z)
    {
        long x0 = x[0], x1 = x[1], x2 = x[2], x3 = x[3], x4 = x[4];

        x1 ^= (x4 << 61 ^ x4 << 63);
        x2 ^= (x4 >>> 3 ^ x4 >>> 1 ^ x4 ^ x4 << 5);
        x3 ^= (x4 >>> 59);

        x0 ^= (x3 << 61 ^ x3 << 63);
        x1 ^= (x3 >>> 3 ^ x3 >>> 1 ^ x3 ^ x3 << 5);
        x2 ^= (x3 >>> 59);

        long c = x2 >>> 3;
        z[0] = x0 ^ c ^ (c << 2) ^ (c << 3) ^ (c << 8);
        z[1] = x1 ^ (c >>> 56);
        z[2] = x2 & 7;
    }

    /**
     * Treats each operand as a polynomial in its 44-bit limbs and evaluates it at 0, infinity, 1,
     * t and 1+t (h pairs 0, 2, 4, 6 and 8). Five limb products thus replace nine, and the
     * remaining code interpolates back to coefficients.
     */
    private static void multiplyUnreduced(final long[] x, final long[] y, final long[] z)
    {
        // Split each operand into three 44-bit limbs
        final long f0 = x[0];
        final long f1 = x[1];
        final long x2 = (x[2] << 40 ^ f1 >>> 24) & 0xFFFFFFFFFFFL;
        final long x1 = (f1 << 20 ^ f0 >>> 44) & 0xFFFFFFFFFFFL;
        final long x0 = f0 & 0xFFFFFFFFFFFL;

        final long g0 = y[0];
        final long g1 = y[1];
        final long y2 = (g1 >>> 24 ^ y[2] << 40) & 0xFFFFFFFFFFFL;
        final long y1 = (g0 >>> 44 ^ g1 << 20) & 0xFFFFFFFFFFFL;
        final long y0 = g0 & 0xFFFFFFFFFFFL;

        final long[] h = new long[10];
        multiplyWindow(x0, y0, h, 0);
        multiplyWindow(x2, y2, h, 2);
        final long x012 = x0 ^ x1 ^ x2;
        final long y012 = y0 ^ y1 ^ y2;
        multiplyWindow(x012, y012, h, 4);
        final long x12 = (x1 << 1) ^ (x2 << 2);
        final long y12 = (y1 << 1) ^ (y2 << 2);
        multiplyWindow(x0 ^ x12, y0 ^ y12, h, 6);
        multiplyWindow(x012 ^ x12, y012 ^ y12, h, 8);

        final long s68lo = h[6] ^ h[8];
        final long s68hi = h[7] ^ h[9];
        final long s0 = (s68lo << 1) ^ h[6];
        final long s1 = s68lo ^ (s68hi << 1) ^ h[7];

        final long r0 = h[0];
        final long r1 = h[1] ^ h[0] ^ h[4];
        final long r2 = h[1] ^ h[5];

        final long c0 = s0 ^ r0 ^ (h[2] << 4) ^ (h[2] << 1);
        final long c1 = r1 ^ s1 ^ (h[3] << 4) ^ (h[3] << 1) ^ (c0 >>> 44);
        final long c2 = r2 ^ s68hi ^ (c1 >>> 44);
        final long c1m = c1 & 0xFFFFFFFFFFFL;

        // Divide by (1 + t) using prefix XORs
        long d0 = ((c0 & 0xFFFFFFFFFFFL) >>> 1) ^ ((c1m & 1L) << 43);
        // Dividing by (1 + t) is a running XOR: the shifts by 1, 2, 4 up to 32 give each bit the
        // XOR of itself and all bits below it. Bit 43 then carries into the next limb.
        d0 ^= (d0 << 1);
        d0 ^= (d0 << 2);
        d0 ^= (d0 << 4);
        d0 ^= (d0 << 8);
        d0 ^= (d0 << 16);
        d0 = (d0 ^ (d0 << 32)) & 0xFFFFFFFFFFFL;

        long d1 = (c1m >>> 1) ^ ((c2 & 1L) << 43) ^ (d0 >>> 43);
        d1 ^= (d1 << 1);
        d1 ^= (d1 << 2);
        d1 ^= (d1 << 4);
        d1 ^= (d1 << 8);
        d1 ^= (d1 << 16);
        d1 = (d1 ^ (d1 << 32)) & 0xFFFFFFFFFFFL;

        long d2 = (d1 >>> 43) ^ (c2 >>> 1);
        d2 ^= (d2 << 1);
        d2 ^= (d2 << 2);
        d2 ^= (d2 << 4);
        d2 ^= (d2 << 8);
        d2 ^= (d2 << 16);
        d2 ^= (d2 << 32);

        z[0] = r0;
        z[1] = r1 ^ d0 ^ h[2];
        z[2] = r2 ^ d1 ^ d0 ^ h[3];
        z[3] = d1 ^ d2;
        z[4] = h[2] ^ d2;
        z[5] = h[3];

        // Pack the 44-bit limbs back into 64-bit words
        final long t0 = z[0];
        // The limbs sit at bit offsets 0, 44, 88, 132, 176 and 220 and can overlap, so packing
        // XORs the pieces together, and word 5 always ends up zero.
        final long t1 = z[1];
        final long t2 = z[2];
        final long t3 = z[3];
        final long t4 = z[4];
        final long t5 = z[5];

        z[0] = t0 ^ (t1 << 44);
        z[1] = (t1 >>> 20 ^ t2 << 24);
        z[2] = (t2 >>> 40 ^ t3 << 4 ^ t4 << 48);
        z[3] = (t3 >>> 60 ^ t5 << 28 ^ t4 >>> 16);
        z[4] = t5 >>> 36;
        z[5] = 0;
    }

    public static void addOne(long[] x, long[] z)
    {
        z[0] = x[0] ^ 1L;
        z[1] = x[1];
        z[2] = x[2];
    }

    /**
     * Folds bits above 130 of the three-word value back in once, using the same rule as reduce.
     */
    public static long[] fromBigInteger(BigInteger x)
    {
        long[] z = FieldArith2.fromBigInteger64(x);
        long cc = z[2] >>> 3;
        z[0] ^= (cc << 2 ^ cc ^ cc << 3 ^ cc << 8);
        z[1] ^= (cc >>> 56);
        z[2] = z[2] & 7L;
        return z;
    }

    /**
     * Spreading each bit i to position 2i squares a polynomial over GF(2). The mask keeps only the
     * expansion of the low 16 bits of x[2], which is enough for a reduced element.
     */
    private static void expand(long[] x, long[] y)
    {
        Interleave.expand64To128(x[0], y, 0);
        Interleave.expand64To128(x[1], y, 2);
        long hi = Interleave.expand32to64((int)x[2]) & 0xffffffffL;
        y[4] = hi;
    }

    /**
     * Adds two field elements.
     */
    public static void addElements(final long[] a, final long[] b, final long[] c)
    {
        c[0] = a[0] ^ b[0];
        c[1] = a[1] ^ b[1];
        c[2] = a[2] ^ b[2];
    }

    /**
     * Squares x into z.
     */
    public static void square(final long[] x, final long[] z)
    {
        final long[] tmp = new long[5];
        expand(x, tmp);
        reduce(tmp, z);
    }

    /**
     * Adds the unreduced product into a five-word sum, skipping the product's sixth word, which is
     * always zero. reduce must follow to get a field element back.
     */
    public static void multiplyAdd(long[] x, long[] y, long[] z)
    {
        final long[] t = new long[6];
        multiplyUnreduced(x, y, t);
        addWide(z, t, z);
    }
}
