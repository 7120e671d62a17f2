package app.codec;

import java.math.BigInteger;

/**
 * Arithmetic in GF(2^409) = GF(2)[x] / (x^409 + x^87 + 1) on 7-word long arrays (bit i of
 * word j the coefficient of x^(64j + i)); products before reduction take twice the words, and
 * multiplyAddToExt / squareAddToExt add into them (from IntArrayOps).
 */
public final class Gf448Arithmetic extends IntArrayOps {

    /** The reduction polynomial x^409 + x^87 + 1. */
    static final BigInteger POLY = BigInteger.ONE.shiftLeft(409).setBit(87).setBit(0);

    private Gf448Arithmetic() {
    }

    public static long[] fromBigInteger(BigInteger x) {
        long[] z = new long[7];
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
