/*
 * Modular arithmetic on 160-bit values stored as five 32-bit int words, least significant word
 * first, reduced modulo MODULUS. Sums, doubling, increments, negation and differences stay five
 * words wide and fix up the result with at most one conditional step. Products and squares go
 * through a ten-word buffer that reduceWide folds back to five words. Results lie in [0, MODULUS)
 * when the inputs do, and each method writes into a caller-supplied z.
 */
package app.codec;

import java.math.BigInteger;

public final class FieldArithmetic
{
    /**
     * The words are least significant first, and the reduction code treats 2^160 as congruent to
     * 2^32 + 21389, which these words satisfy.
     */
    static final int[] MODULUS = new int[] {
        -21389, -2, -1, -1, -1
    };

    /**
     * Ten-word bound used only by multiplyAddWide.
     */
    static final int[] MODULUS_SQUARED = new int[] {
        0x1B44BBA9, 0x0000A71A, 0x00000001, 0x00000000, 0x00000000,
        0xFFFF58E6, 0xFFFFFFFD, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF
    };

    /**
     * Equals 2^320 - MODULUS_SQUARED (words 7 to 9 are zero), so adding it modulo 2^320 subtracts
     * MODULUS_SQUARED.
     */
    private static final int[] MODULUS_SQUARED_COMPLEMENT = new int[] {
        0xE4BB4457, 0xFFFF58E5, 0xFFFFFFFE, 0xFFFFFFFF, 0xFFFFFFFF,
        0x0000A719, 0x00000002
    };

    /**
     * Adds factor * 2^160 to x, reduced mod p.
     */
    public static void reduce32(final int factor, final int[] x)
    {
        // A zero factor adds nothing, so only the final range check runs.
        if (factor != 0)
        {
            // Masking reads the int as an unsigned value from 0 to 2^32 - 1.
            final long f = factor & 0xFFFFFFFFL;

            // adds factor * (2^32 + 21389)
            long product0 = f * 21389L + (x[0] & 0xFFFFFFFFL);
            x[0] = (int)product0;

            long product1 = (product0 >>> 32) + f + (x[1] & 0xFFFFFFFFL);
            x[1] = (int)product1;

            long product2 = (product1 >>> 32) + (x[2] & 0xFFFFFFFFL);
            x[2] = (int)product2;

            product2 >>>= 32;
            // A carry out of word 2 ripples up from word 3; if it also leaves word 4, the sum
            // wrapped past 2^160, so the correction is applied and the range check is skipped.
            if (product2 != 0 && IntArrayMath.incrementAt(5, x, 3) != 0)
            {
                IntArrayMath.addWordAt(5, 21389, x);
                return;
            }
        }

        // The top word of MODULUS is all ones, so any value whose word 4 is anything else is
        // already below MODULUS and the full comparison is skipped.
        if ((x[4] == -1) &&
            IntArrayOps.gte(x, MODULUS))
        {
            IntArrayMath.addWordAt(5, 21389, x);
        }
    }

    /**
     * Squares count times, giving x^(2^count); for example count 3 yields x^8. The first squaring
     * is unconditional, so a count of 0 or less still squares once, and one ten-word buffer is
     * reused for every product.
     */
    public static void squareRepeated(int[] x, int count, int[] z)
    {
        int[] tempProduct = new int[10];

        IntArrayOps.square(x, tempProduct);
        reduceWide(tempProduct, z);

        while (--count > 0)
        {
            IntArrayOps.square(z, tempProduct);
            reduceWide(tempProduct, z);
        }
    }

    /**
     * Zero maps to zero rather than to MODULUS, so the result stays below MODULUS.
     */
    public static void negate(final int[] x, final int[] z)
    {
        if (!IntArrayOps.isZero(x))
        {
            IntArrayOps.sub(MODULUS, x, z);
        }
        else
        {
            IntArrayOps.setZero(z);
        }
    }

    public static void addModulo(final int[] x, final int[] y, final int[] z)
    {
        // A carry out of the 160-bit sum, or a sum at or above MODULUS, triggers the correction.
        if ((IntArrayOps.add(x, y, z) != 0) ||
            ((z[4] == -1) && IntArrayOps.gte(z, MODULUS)))
        {
            IntArrayMath.addWordAt(5, 21389, z);
        }
    }

    /**
     * The product of two five-word values needs ten words before reduceWide can fold it.
     */
    public static void multiplyModulo(final int[] x, final int[] y, final int[] z)
    {
        final int[] t = new int[10];
        IntArrayOps.mul(x, y, t);
        reduceWide(t, z);
    }

    public static void subtractModulo(final int[] x, final int[] y, final int[] z)
    {
        // A borrow means x was less than y and the five words wrapped, so the 21389 correction is
        // subtracted.
        if (IntArrayOps.sub(x, y, z) != 0)
            IntArrayMath.subtractWordAt(5, 21389, z);
    }

    public static int[] fromBigInteger(final BigInteger x)
    {
        // A single subtraction is enough because any 160-bit value is below twice MODULUS.
        final int[] z = IntArrayOps.fromBigInteger(160, x);

        if ((z[4] == -1) && IntArrayOps.gte(z, MODULUS))
            IntArrayOps.subFrom(MODULUS, z);

        return z;
    }

    public static void twice(final int[] x, final int[] z)
    {
        // Doubling is a one-bit left shift, and the bit shifted out of word 4 counts as a carry.
        if (IntArrayMath.shiftLeftOne(5, x, 0, z) != 0 || z[4] == -1 && IntArrayOps.gte(z, MODULUS))
            IntArrayMath.addWordAt(5, 21389, z);
    }

    public static void squareModulo(final int[] x, final int[] z)
    {
        int[] tp = new int[10];
        IntArrayOps.square(x, tp);
        reduceWide(tp, z);
    }

    /**
     * Each upper word wide[5+i] stands for itself times 2^(32i) times 2^160, which is congruent to
     * that amount times (2^32 + 21389). It therefore adds x*21389 at word i and x at word i+1; for
     * example wide[5] = 1 with the other words zero gives z[0] = 21389 and z[1] = 1.
     */
    public static void reduceWide(final int[] wide, final int[] z)
    {
        long x5 = wide[5] & 0xFFFFFFFFL;
        long x6 = wide[6] & 0xFFFFFFFFL;
        long x7 = wide[7] & 0xFFFFFFFFL;
        long x8 = wide[8] & 0xFFFFFFFFL;
        long x9 = wide[9] & 0xFFFFFFFFL;

        // x * (2^32 + 21389) = x * 2^32 + x * 21389
        long cc = 0;
        cc += x5 * 21389L + (wide[0] & 0xFFFFFFFFL);
        z[0] = (int)cc;

        cc >>>= 32;
        cc += x5 + x6 * 21389L + (wide[1] & 0xFFFFFFFFL);
        z[1] = (int)cc;

        cc >>>= 32;
        cc += x6 + x7 * 21389L + (wide[2] & 0xFFFFFFFFL);
        z[2] = (int)cc;

        cc >>>= 32;
        cc += x7 + x8 * 21389L + (wide[3] & 0xFFFFFFFFL);
        z[3] = (int)cc;

        cc >>>= 32;
        cc += x8 + x9 * 21389L + (wide[4] & 0xFFFFFFFFL);
        z[4] = (int)cc;

        // The carry left after word 4, plus x9, is still a multiple of 2^160, so it is folded a
        // second time: its low 32 bits c and its high bits each contribute their value times (2^32
        // + 21389) at the matching word positions.
        cc >>>= 32;
        cc += x9;

        long c = (cc & 0xFFFFFFFFL);
        long high = cc >>> 32;
        cc = c * 21389L + (z[0] & 0xFFFFFFFFL);
        z[0] = (int)cc;

        cc >>>= 32;
        cc += c + 21389L * high
            + (z[1] & 0xFFFFFFFFL);
        z[1] = (int)cc;

        cc >>>= 32;
        cc += high + (z[2] & 0xFFFFFFFFL);
        z[2] = (int)cc;

        cc >>>= 32;
        cc += z[3] & 0xFFFFFFFFL;
        z[3] = (int)cc;

        cc >>>= 32;
        // A remaining carry ripples into word 4; if that overflows, or the result is at least
        // MODULUS, one final correction is applied.
        if ((cc != 0 && IntArrayMath.incrementAt(5, z, 4) != 0) ||
            ((z[4] == -1) && IntArrayOps.gte(z, MODULUS)))
        {
            IntArrayMath.addWordAt(5, 21389, z);
        }
    }

    public static void addOne(final int[] x, final int[] z)
    {
        // incrementCopy writes x + 1 into z; a carry out, or a result at or above MODULUS,
        // triggers the correction.
        if (IntArrayMath.incrementCopy(5, x, z) != 0 || z[4] == -1 && IntArrayOps.gte(z, MODULUS))
            IntArrayMath.addWordAt(5, 21389, z);
    }

    /**
     * Adds x * y to the 320-bit z and subtracts MODULUS_SQUARED once on carry or when the sum is
     * at least MODULUS_SQUARED.
     */
    public static void multiplyAddWide(int[] x, int[] y, int[] z)
    {
        int len10 = 10;

        // Word 9 of MODULUS_SQUARED is all ones, so without a carry only a z whose word 9 is all
        // ones can reach it, and the full comparison runs only then.
        if ((IntArrayOps.mulAddTo(x, y, z) != 0) ||
            (z[9] == -1 && IntArrayMath.isGreaterOrEqual(len10, z, MODULUS_SQUARED)))
        {
            int length = MODULUS_SQUARED_COMPLEMENT.length;
            if (IntArrayMath.addArrays(length, MODULUS_SQUARED_COMPLEMENT, z) != 0)
            {
                // A carry out of the seven MODULUS_SQUARED_COMPLEMENT words is propagated through
                // words 7 to 9.
                IntArrayMath.incrementFrom(len10, z, length);
            }
        }
    }
}
