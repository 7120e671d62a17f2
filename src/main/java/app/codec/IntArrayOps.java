package app.codec;

import java.math.BigInteger;

/**
 * Unsigned multi-word integers as int arrays, least significant word first, for the field and
 * point arithmetic of the named curves. Each operation works on the whole arrays it is given: a
 * result is written into all words of its target, a carry or borrow out of it is returned.
 * Modular operations take the modulus as a BigInteger. The word-size helper classes (FieldOps,
 * FieldArith2, the binary field classes) extend it, so these operations serve under their names too.
 */
public class IntArrayOps {

    IntArrayOps() {
    }

    public static BigInteger toBigInteger(int[] x) {
        byte[] bs = new byte[x.length << 2];
        for (int i = 0; i < x.length; ++i) {
            int w = x[i];
            int off = (x.length - 1 - i) << 2;
            bs[off] = (byte) (w >>> 24);
            bs[off + 1] = (byte) (w >>> 16);
            bs[off + 2] = (byte) (w >>> 8);
            bs[off + 3] = (byte) w;
        }
        return new BigInteger(1, bs);
    }

    /**
     * Writes the low words of a non-negative value into z and returns what is above them.
     */
    public static BigInteger store(BigInteger value, int[] z) {
        for (int i = 0; i < z.length; ++i) {
            z[i] = value.intValue();
            value = value.shiftRight(32);
        }
        return value;
    }

    /**
     * The value in as many words as the given number of bits needs.
     */
    public static int[] fromBigInteger(int bits, BigInteger x) {
        if (x.signum() < 0 || x.bitLength() > bits) {
            throw new IllegalArgumentException();
        }
        int[] z = new int[(bits + 31) >>> 5];
        store(x, z);
        return z;
    }

    public static boolean isZero(int[] x) {
        for (int w : x) {
            if (w != 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean isOne(int[] x) {
        if (x[0] != 1) {
            return false;
        }
        for (int i = 1; i < x.length; ++i) {
            if (x[i] != 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean equal(int[] x, int[] y) {
        int n = Math.max(x.length, y.length);
        for (int i = 0; i < n; ++i) {
            int a = i < x.length ? x[i] : 0, b = i < y.length ? y[i] : 0;
            if (a != b) {
                return false;
            }
        }
        return true;
    }

    /** x >= y */
    public static boolean gte(int[] x, int[] y) {
        return toBigInteger(x).compareTo(toBigInteger(y)) >= 0;
    }

    public static void copy(int[] x, int[] z) {
        System.arraycopy(x, 0, z, 0, Math.min(x.length, z.length));
    }

    public static void setZero(int[] z) {
        java.util.Arrays.fill(z, 0);
    }

    /** z = x + y; returns the carry. */
    public static int add(int[] x, int[] y, int[] z) {
        return store(toBigInteger(x).add(toBigInteger(y)), z).intValue();
    }

    /** z += x; returns the carry. */
    public static int addTo(int[] x, int[] z) {
        return add(x, z, z);
    }

    /** z += x + y; returns the carry. */
    public static int addBothTo(int[] x, int[] y, int[] z) {
        return store(toBigInteger(x).add(toBigInteger(y)).add(toBigInteger(z)), z).intValue();
    }

    /** z = x - y modulo 2^(32 * z.length); returns -1 on a borrow, else 0. */
    public static int sub(int[] x, int[] y, int[] z) {
        BigInteger d = toBigInteger(x).subtract(toBigInteger(y));
        if (d.signum() < 0) {
            store(d.add(BigInteger.ONE.shiftLeft(32 * z.length)), z);
            return -1;
        }
        store(d, z);
        return 0;
    }

    /** z = z - x; returns -1 on a borrow, else 0. */
    public static int subFrom(int[] x, int[] z) {
        return sub(z, x, z);
    }

    /** zz = x * y, in twice the words. */
    public static void mul(int[] x, int[] y, int[] zz) {
        store(toBigInteger(x).multiply(toBigInteger(y)), zz);
    }

    /** zz = x^2, in twice the words. */
    public static void square(int[] x, int[] zz) {
        BigInteger v = toBigInteger(x);
        store(v.multiply(v), zz);
    }

    /** zz += x * y; returns the carry. */
    public static int mulAddTo(int[] x, int[] y, int[] zz) {
        return store(toBigInteger(zz).add(toBigInteger(x).multiply(toBigInteger(y))), zz).intValue();
    }

    /** z = x shifted up by bits (1..31), with c's top bits shifted in; returns the bits out. */
    public static int shiftUpBits(int[] x, int bits, int c, int[] z) {
        BigInteger v = toBigInteger(x).shiftLeft(bits).or(BigInteger.valueOf((c & 0xFFFFFFFFL) >>> (32 - bits)));
        return store(v, z).intValue();
    }

    /** z = x shifted down one bit, c's low bit entering at the top; returns the bit out. */
    public static int shiftDownBit(int[] x, int c, int[] z) {
        BigInteger v = toBigInteger(x);
        int out = v.testBit(0) ? 1 << 31 : 0;
        v = v.shiftRight(1);
        if ((c & 1) != 0) {
            v = v.setBit(32 * z.length - 1);
        }
        store(v, z);
        return out;
    }

    /** The value in as many words as the given number of bits needs, reduced mod p if it is p or more. */
    public static int[] fromBigIntegerMod(int bits, BigInteger x, BigInteger p) {
        int[] z = fromBigInteger(bits, x);
        if (x.compareTo(p) >= 0) {
            mod(x, p, z);
        }
        return z;
    }

    /** z = value mod p. */
    public static void mod(BigInteger value, BigInteger p, int[] z) {
        store(value.mod(p), z);
    }

    /** z = (x + y) mod p. */
    public static void addMod(int[] x, int[] y, BigInteger p, int[] z) {
        mod(toBigInteger(x).add(toBigInteger(y)), p, z);
    }

    /** z = (x - y) mod p. */
    public static void subMod(int[] x, int[] y, BigInteger p, int[] z) {
        mod(toBigInteger(x).subtract(toBigInteger(y)), p, z);
    }

    /** z = x * y mod p. */
    public static void mulMod(int[] x, int[] y, BigInteger p, int[] z) {
        mod(toBigInteger(x).multiply(toBigInteger(y)), p, z);
    }

    /** z = x^(2^n) mod p. */
    public static void squareNMod(int[] x, int n, BigInteger p, int[] z) {
        BigInteger v = toBigInteger(x);
        for (int i = 0; i < n; ++i) {
            v = v.multiply(v).mod(p);
        }
        mod(v, p, z);
    }

    /** z = -x mod p. */
    public static void negMod(int[] x, BigInteger p, int[] z) {
        mod(toBigInteger(x).negate(), p, z);
    }

    /** z = x / 2 mod p (p odd). */
    public static void halfMod(int[] x, BigInteger p, int[] z) {
        BigInteger v = toBigInteger(x).mod(p);
        if (v.testBit(0)) {
            v = v.add(p);
        }
        store(v.shiftRight(1), z);
    }

    /** z = (c * 2^(32 * z.length) + z) mod p: folds a carry word back into the field. */
    public static void reduce32(int c, int[] z, BigInteger p) {
        BigInteger v = BigInteger.valueOf(c & 0xFFFFFFFFL).shiftLeft(32 * z.length).add(toBigInteger(z));
        mod(v, p, z);
    }

    /** z = xx mod p, from a value of twice the words. */
    public static void reduceWide(int[] xx, BigInteger p, int[] z) {
        mod(toBigInteger(xx), p, z);
    }

    /** zz = (zz + x * y) mod p, kept in twice the words. */
    public static void mulAddToMod(int[] x, int[] y, BigInteger p, int[] zz) {
        mod(toBigInteger(zz).add(toBigInteger(x).multiply(toBigInteger(y))), p, zz);
    }

    // Polynomials over GF(2) as long arrays, bit i of word j the coefficient of x^(64j + i).

    public static BigInteger toBigInteger(long[] x) {
        BigInteger v = BigInteger.ZERO;
        for (int i = x.length - 1; i >= 0; --i) {
            v = v.shiftLeft(64).or(new BigInteger(Long.toUnsignedString(x[i])));
        }
        return v;
    }

    /** Writes the low words of a non-negative value into z. */
    public static void store(BigInteger value, long[] z) {
        for (int i = 0; i < z.length; ++i) {
            z[i] = value.longValue();
            value = value.shiftRight(64);
        }
    }

    /** The value in as many words as the given number of bits needs. */
    public static long[] fromBigInteger64(int bits, BigInteger x) {
        if (x.signum() < 0 || x.bitLength() > bits) {
            throw new IllegalArgumentException();
        }
        long[] z = new long[(bits + 63) >>> 6];
        store(x, z);
        return z;
    }

    public static boolean isZero(long[] x) {
        for (long w : x) {
            if (w != 0L) {
                return false;
            }
        }
        return true;
    }

    public static boolean isOne(long[] x) {
        if (x[0] != 1L) {
            return false;
        }
        for (int i = 1; i < x.length; ++i) {
            if (x[i] != 0L) {
                return false;
            }
        }
        return true;
    }

    public static boolean equal(long[] x, long[] y) {
        int n = Math.max(x.length, y.length);
        for (int i = 0; i < n; ++i) {
            long a = i < x.length ? x[i] : 0L, b = i < y.length ? y[i] : 0L;
            if (a != b) {
                return false;
            }
        }
        return true;
    }

    /** The carry-less product of two polynomials. */
    public static BigInteger clmul(BigInteger a, BigInteger b) {
        BigInteger r = BigInteger.ZERO;
        for (int i = b.bitLength() - 1; i >= 0; i--) {
            r = r.shiftLeft(1);
            if (b.testBit(i)) {
                r = r.xor(a);
            }
        }
        return r;
    }

    /** v modulo the polynomial poly. */
    public static BigInteger reducePoly(BigInteger v, BigInteger poly) {
        int m = poly.bitLength() - 1;
        while (v.bitLength() > m) {
            v = v.xor(poly.shiftLeft(v.bitLength() - 1 - m));
        }
        return v;
    }

    /** zz += x * y, unreduced */
    public static void multiplyAddToExt(long[] x, long[] y, long[] zz) {
        BigInteger p = clmul(toBigInteger(x), toBigInteger(y));
        store(toBigInteger(zz).xor(p), zz);
    }

    /** zz += x^2, unreduced */
    public static void squareAddToExt(long[] x, long[] zz) {
        multiplyAddToExt(x, x, zz);
    }

    /** z = x * y mod poly. */
    public static void mulPoly(long[] x, long[] y, BigInteger poly, long[] z) {
        store(reducePoly(clmul(toBigInteger(x), toBigInteger(y)), poly), z);
    }

    /** z = x^(2^n) mod poly. */
    public static void squareNPoly(long[] x, int n, BigInteger poly, long[] z) {
        BigInteger v = toBigInteger(x);
        for (int i = 0; i < n; ++i) {
            v = reducePoly(clmul(v, v), poly);
        }
        store(v, z);
    }

    /** z = x^-1 mod poly, as x^(2^m - 2) for the field GF(2^m). */
    public static void invPoly(long[] x, BigInteger poly, long[] z) {
        BigInteger v = toBigInteger(x);
        if (v.signum() == 0) {
            throw new IllegalStateException();
        }
        int m = poly.bitLength() - 1;
        BigInteger r = BigInteger.ONE, base = v;
        for (int i = 1; i < m; i++) {
            base = reducePoly(clmul(base, base), poly);
            r = reducePoly(clmul(r, base), poly);
        }
        store(r, z);
    }
}
