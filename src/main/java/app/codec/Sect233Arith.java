package app.codec;

import java.math.BigInteger;

/**
 * Arithmetic in GF(2^233) = GF(2)[x] / (x^233 + x^74 + 1) on 4-word long arrays (bit i of
 * word j the coefficient of x^(64j + i)); products before reduction take twice the words, and
 * multiplyAddToExt / squareAddToExt add into them (from IntArrayOps).
 */
public final class Sect233Arith extends IntArrayOps {

    /** The reduction polynomial x^233 + x^74 + 1. */
    static final BigInteger POLY = BigInteger.ONE.shiftLeft(233).setBit(74).setBit(0);

    private Sect233Arith() {
    }

    public static long[] fromBigInteger(BigInteger x) {
        long[] z = new long[4];
        IntArrayOps.store(IntArrayOps.reducePoly(x, POLY), z);
        return z;
    }

    public static void multiply(long[] x, long[] y, long[] z) {
        IntArrayOps.mulPoly(x, y, POLY, z);
    }

    public static void square(long[] x, long[] z) {
        IntArrayOps.mulPoly(x, x, POLY, z);
    }

    public static void invert(long[] x, long[] z) {
        IntArrayOps.invPoly(x, POLY, z);
    }

    /** z = xx mod the polynomial */
    public static void reduce(long[] xx, long[] z) {
        IntArrayOps.store(IntArrayOps.reducePoly(IntArrayOps.toBigInteger(xx), POLY), z);
    }
}
