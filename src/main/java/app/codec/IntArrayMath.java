/*
 * Static helpers for unsigned multi-word integers kept in int arrays, with word 0 the least
 * significant, as the carries that rise through the indexes show. Each word is widened to long and
 * masked with 0xffffffffL, so it is read as 0 to 2^32-1. Add methods return a carry of 0 or 1, and
 * addThreeInto can return up to 2. Subtract methods keep the borrow with an arithmetic shift and
 * return 0 or -1. Callers pass the word count and must supply arrays at least that long.
 */
package app.codec;

import java.math.BigInteger;

public abstract class IntArrayMath
{
    public static void zeroWords(int n, int[] z)
    {
        for (int i = 0; i < n; ++i)
        {
            z[i] = 0;
        }
    }

    /**
     * Adds x to word 0 and an extra 1 to word 1, then ripples any carry from word 2 up to n.
     * Example: z = {0xFFFFFFFF, 0xFFFFFFFF, 0} with x = 1 gives z = {0, 1, 1} and returns 0.
     */
    public static int addWordAt(int n, int x, int[] z)
    {
        long c = ((long)z[0] & 0xffffffffL) + ((long)x & 0xffffffffL);
        z[0] = (int)c;
        c >>>= 32;
        c += ((long)z[1] & 0xffffffffL) + 1L;
        z[1] = (int)c;
        c >>>= 32;
        return c != 0 ? incrementFrom(n, z, 2) : 0;
    }

    /**
     * XOR with the sign bit maps unsigned order onto signed order, so 0xFFFFFFFF becomes
     * 0x7FFFFFFF and ranks above 1. Scanning runs from the top word down, and equal arrays return
     * true.
     */
    public static boolean isGreaterOrEqual(int len, int[] x, int[] y)
    {
        for (int i = len - 1; i >= 0; --i)
        {
            int x_i = x[i] ^ 0x80000000;
            int y_i = y[i] ^ 0x80000000;
            if (x_i < y_i)
                return false;
            if (x_i > y_i)
                return true;
        }
        return true;
    }

    /**
     * Subtracts x from word 0 and 1 from word 1; the signed shift keeps a borrow as -1, which
     * decrementFrom ripples from word 2.
     */
    public static int subtractWordAt(int n, int x, int[] z)
    {
        long c = ((long)z[0] & 0xffffffffL) - ((long)x & 0xffffffffL);
        z[0] = (int)c;
        c >>= 32;
        c += ((long)z[1] & 0xffffffffL) - 1L;
        z[1] = (int)c;
        c >>= 32;
        return c != 0 ? decrementFrom(n, z, 2) : 0;
    }

    /**
     * The top bit of carry enters bit 0 of the first word. Each word is read before result is
     * written, so result may be the same array as a.
     */
    public static int shiftLeftOne(int n, int[] a, int carry, int[] result)
    {
        for (int i = 0; i < n; ++i)
        {
            int next = a[i];
            result[i] = (carry >>> 31) | (next << 1);
            carry = next;
        }
        return carry >>> 31;
    }

    public static int addArrays(int count, int[] a, int[] out)
    {
        long carry = 0L;
        for (int i = 0; i < count; ++i)
        {
            long sum = carry + (((long)a[i] & 0xffffffffL) + ((long)out[i] & 0xffffffffL));
            out[i] = (int)sum;
            carry = sum >>> 32;
        }
        return (int)carry;
    }

    public static int subtractArrays(int count, int[] a, int[] b, int[] out)
    {
        long diff = 0L;
        for (int i = 0; i < count; ++i)
        {
            diff += ((long)a[i] & 0xffffffffL) - ((long)b[i] & 0xffffffffL);
            out[i] = (int)diff;
            diff >>= 32;
        }
        return (int)diff;
    }

    /**
     * Adds other into dest starting at offset, so dest needs offset + n words.
     */
    public static int addArrayAtOffset(int n, int[] other, int[] dest, int offset)
    {
        long c = 0L;
        for (int i = 0; i < n; ++i)
        {
            c += ((long)other[i] & 0xffffffffL) + ((long)dest[offset + i] & 0xffffffffL);
            dest[offset + i] = (int)c;
            c >>>= 32;
        }
        return (int)c;
    }

    /**
     * A word that wraps to 0 passes its carry upward. The result is 1 only when the carry runs
     * past limit.
     */
    public static int incrementFrom(int limit, int[] z, int i)
    {
        while (i < limit && ++z[i] == 0)
        {
            ++i;
        }
        return i == limit ? 1 : 0;
    }

    /**
     * Java masks int shift counts to 5 bits, so >>> -3 shifts right by 29 and carries out the
     * three top bits.
     */
    public static int shiftLeftThree(int n, int[] buf, int carry, int[] out)
    {
        for (int i = 0; i < n; ++i)
        {
            int next = buf[i];
            out[i] = (carry >>> -3) | (next << 3);
            carry = next;
        }
        return carry >>> -3;
    }

    public static int addWordFrom(int n, int x, int[] z, int start)
    {
        long c = ((long)x & 0xffffffffL) + ((long)z[start] & 0xffffffffL);
        z[start] = (int)c;
        return (c >>> 32) != 0 ? incrementFrom(n, z, start + 1) : 0;
    }

    /**
     * numWords is compared with bitLength and rounded up by 31 >> 5, so it acts as a bit count:
     * 100 gives a 4-word array. Negative or wider values throw IllegalArgumentException.
     */
    public static int[] toWords(int numWords, BigInteger value)
    {
        if ((value.signum() < 0) || (value.bitLength() > numWords))
            throw new IllegalArgumentException();

        int[] words = new int[(numWords + 31) >> 5];
        for (int i = 0; value.signum() != 0; ++i)
        {
            words[i] = value.intValue();
            value = value.shiftRight(32);
        }
        return words;
    }

    public static int incrementAt(int n, int[] input, int start)
    {
        for (int i = start; i < n; ++i)
        {
            if (++input[i] != 0)
            {
                return 0;
            }
        }
        return 1;
    }

    /**
     * The result is -1 only when the borrow runs past len; a word that wraps to -1 passes the
     * borrow upward.
     */
    public static int decrementFrom(int len, int[] z, int start)
    {
        int i = start;
        while (i < len && --z[i] == -1)
            ++i;
        return i == len ? -1 : 0;
    }

    /**
     * Writes src + 1 into dst. After the first word that does not wrap, the remaining words are
     * copied unchanged; the result is 1 only when every word wraps, leaving dst all zero.
     */
    public static int incrementCopy(int limit, int[] src, int[] dst)
    {
        for (int i = 0; i < limit; ++i)
        {
            int d = src[i] + 1;
            dst[i] = d;
            if (d != 0)
            {
                int j = i + 1;
                while (j < limit)
                {
                    dst[j] = src[j];
                    ++j;
                }
                return 0;
            }
        }

        return 1;
    }

    /**
     * Subtracts a from the words of sc starting at offset, in place, and returns the borrow.
     */
    public static int subtractAtOffset(int numWords, int[] a, int[] sc, int offset)
    {
        long rLong = 0L;

        for (int i = 0; i < numWords; ++i)
        {
            rLong += ((long)sc[offset + i] & 0xffffffffL) - ((long)a[i] & 0xffffffffL);
            sc[offset + i] = (int)rLong;
            rLong >>= 32;
        }
        return (int)rLong;
    }

    public static int subtractInto(int numWords, int[] a, int[] sc)
    {
        long rLong = 0L;

        for (int i = 0; i < numWords; ++i)
        {
            rLong += ((long)sc[i] & 0xffffffffL) - ((long)a[i] & 0xffffffffL);
            sc[i] = (int)rLong;
            rLong >>= 32;
        }
        return (int)rLong;
    }

    public static boolean isZero(int n, int[] data)
    {
        for (int i = 0; i < n; ++i)
        {
            if (data[i] != 0)
            {
                return false;
            }
        }
        return true;
    }

    public static int addThreeInto(int n, int[] a, int[] b, int[] out)
    {
        long carry = 0L;
        for (int i = 0; i < n; ++i)
        {
            // Three full words plus carry stay below 3 * 2^32, so the sum fits in a long and the
            // carry is at most 2.
            long sum = carry + (((long)a[i] & 0xffffffffL) + ((long)b[i] & 0xffffffffL) + ((long)out[i] & 0xffffffffL));
            out[i] = (int)sum;
            carry = sum >>> 32;
        }
        return (int)carry;
    }

    public static BigInteger toBigInteger(int numWords, int[] buffer)
    {
        // Word i is placed numWords-1-i slots from the start, so the top word comes first, as
        // BigInteger's big-endian magnitude expects. Zero words are skipped because the new array
        // is already zero.
        byte[] bytes = new byte[numWords << 2];

        for (int i = 0; i < numWords; i++)
        {
            int val = buffer[i];
            if (val != 0)
            {
                Pack.writeInt(val, bytes, ((numWords - 1 - i) << 2));
            }
        }

        // Signum 1 reads the bytes as a non-negative magnitude even when the top bit is set.
        return new BigInteger(1, bytes);
    }

    public static int addInto(int n, int[] a, int[] b, int[] out)
    {
        long carry = 0L;
        for (int i = 0; i < n; ++i)
        {
            long sum = carry + (((long)a[i] & 0xffffffffL) + ((long)b[i] & 0xffffffffL));
            out[i] = (int)sum;
            carry = sum >>> 32;
        }
        return (int)carry;
    }

    /**
     * For long, Java masks shift counts to 6 bits, so >>> -8 shifts by 56 and carries out the top
     * byte of each word.
     */
    public static long shiftLeftLongsByEight(int numWords, long[] words, long carry)
    {
        for (int i = 0; i < numWords; ++i)
        {
            long next = words[i];
            words[i] = (carry >>> -8) | (next << 8);
            carry = next;
        }
        return carry >>> -8;
    }

    public static boolean isOne(int numWords, int[] data)
    {
        // Word 0 is read whatever numWords is, so an empty array throws.
        if (data[0] != 1)
            return false;
        for (int i = 1; i < numWords; i++)
        {
            if (data[i] != 0)
                return false;
        }
        return true;
    }

    public static int incrementSixteen(int[] data)
    {
        // Fixed width of 16 words, 512 bits, with no length argument.
        for (int i = 0; i < 16; ++i)
        {
            if (++data[i] != 0)
                return 0;
        }
        return 1;
    }

    public static int[] copyOf(int len, int[] p)
    {
        int[] a = new int[len];
        System.arraycopy(p, 0, a, 0, len);
        return a;
    }

    public static boolean equalWords(int count, int[] a, int[] b)
    {
        for (int i = count - 1; i >= 0; --i)
        {
            if (a[i] != b[i])
            {
                return false;
            }
        }
        return true;
    }

    public static int addWordToFirst(int n, int x, int[] data)
    {
        long sum = ((long)x & 0xffffffffL) + ((long)data[0] & 0xffffffffL);
        data[0] = (int)sum;
        long carry = sum >>> 32;
        if (carry == 0)
        {
            return 0;
        }
        return incrementFrom(n, data, 1);
    }

    /**
     * Shifts in place; >>> -2 acts as >>> 30 and returns the two bits pushed out of the top word.
     */
    public static int shiftLeftTwo(int n, int[] x, int carry)
    {
        for (int i = 0; i < n; ++i)
        {
            int next = x[i];
            x[i] = (carry >>> -2) | (next << 2);
            carry = next;
        }
        return carry >>> -2;
    }
}
