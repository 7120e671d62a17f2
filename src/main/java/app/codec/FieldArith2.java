package app.codec;

import java.math.BigInteger;

/**
 * Multi-word (Nat-style) helpers for 192-bit field code: six int words, or three long words for
 * binary fields. Sums and differences return their carry or borrow; products go into twice the
 * words.
 */
public final class FieldArith2 {

    private FieldArith2() {
    }

    public static boolean isZero(int[] x) {
        return IntArrayOps.isZero(x);
    }

    public static boolean isZero(long[] x) {
        return IntArrayOps.isZero(x);
    }

    public static boolean isOne(int[] x) {
        return IntArrayOps.isOne(x);
    }

    public static boolean isOne(long[] x) {
        return IntArrayOps.isOne(x);
    }

    public static boolean equal(int[] x, int[] y) {
        return IntArrayOps.equal(x, y);
    }

    public static boolean equal(long[] x, long[] y) {
        return IntArrayOps.equal(x, y);
    }

    /** x >= y */
    public static boolean gte(int[] x, int[] y) {
        return IntArrayOps.gte(x, y);
    }

    public static BigInteger toBigInteger(int[] x) {
        return IntArrayOps.toBigInteger(x);
    }

    public static BigInteger toBigInteger(long[] x) {
        return IntArrayOps.toBigInteger(x);
    }

    /** Six int words. */
    public static int[] fromBigInteger(BigInteger x) {
        return IntArrayOps.fromBigInteger(192, x);
    }

    /** Three long words. */
    public static long[] fromBigInteger64(BigInteger x) {
        return IntArrayOps.fromBigInteger64(192, x);
    }

    public static void setZero(int[] z) {
        IntArrayOps.setZero(z);
    }

    /** z = x + y; returns the carry. */
    public static int add(int[] x, int[] y, int[] z) {
        return IntArrayOps.add(x, y, z);
    }

    /** z += x + y; returns the carry. */
    public static int addBothTo(int[] x, int[] y, int[] z) {
        return IntArrayOps.addBothTo(x, y, z);
    }

    /** z = x - y; returns -1 on a borrow. */
    public static int sub(int[] x, int[] y, int[] z) {
        return IntArrayOps.sub(x, y, z);
    }

    /** z -= x; returns -1 on a borrow. */
    public static int subFrom(int[] x, int[] z) {
        return IntArrayOps.subFrom(x, z);
    }

    /** zz = x * y in twice the words. */
    public static void mul(int[] x, int[] y, int[] zz) {
        IntArrayOps.mul(x, y, zz);
    }

    /** zz += x * y; returns the carry. */
    public static int mulAddTo(int[] x, int[] y, int[] zz) {
        return IntArrayOps.mulAddTo(x, y, zz);
    }

    /** zz = x^2 in twice the words. */
    public static void square(int[] x, int[] zz) {
        IntArrayOps.square(x, zz);
    }
}
