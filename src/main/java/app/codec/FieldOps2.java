package app.codec;

import java.math.BigInteger;

/**
 * Arithmetic modulo the secp192r1 (P-192) prime p = 2^192 - 2^64 - 1 on 6-word int arrays (least
 * significant word first); results are fully reduced.
 */
public final class FieldOps2 {

    /** p as a BigInteger. */
    public static final BigInteger MODULUS = new BigInteger(1, HexCodec.decode("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFFFFFFFFFF"));

    /** p as 6 words. */
    public static final int[] P = IntArrayOps.fromBigInteger(192, MODULUS);

    private FieldOps2() {
    }

    public static int[] fromBigInteger(BigInteger x) {
        return IntArrayOps.fromBigIntegerMod(192, x, MODULUS);
    }

    public static void add(int[] x, int[] y, int[] z) {
        IntArrayOps.addMod(x, y, MODULUS, z);
    }

    public static void subtract(int[] x, int[] y, int[] z) {
        IntArrayOps.subMod(x, y, MODULUS, z);
    }

    public static void multiply(int[] x, int[] y, int[] z) {
        IntArrayOps.mulMod(x, y, MODULUS, z);
    }

    public static void square(int[] x, int[] z) {
        IntArrayOps.mulMod(x, x, MODULUS, z);
    }

    /** z = x^(2^n) */
    public static void squareN(int[] x, int n, int[] z) {
        IntArrayOps.squareNMod(x, n, MODULUS, z);
    }

    /** z = 2x */
    public static void twice(int[] x, int[] z) {
        IntArrayOps.addMod(x, x, MODULUS, z);
    }

    public static void negate(int[] x, int[] z) {
        IntArrayOps.negMod(x, MODULUS, z);
    }

    /** z = xx mod p, xx of twice the words */
    public static void reduce(int[] xx, int[] z) {
        IntArrayOps.reduceWide(xx, MODULUS, z);
    }

    /** z = (c * 2^(32 * words) + z) mod p */
    public static void reduce32(int c, int[] z) {
        IntArrayOps.reduce32(c, z, MODULUS);
    }

    /** zz = (zz + x * y) mod p, zz of twice the words */
    public static void multiplyAddToExt(int[] x, int[] y, int[] zz) {
        IntArrayOps.mulAddToMod(x, y, MODULUS, zz);
    }

    public static void copy(int[] x, int[] z) {
        IntArrayOps.copy(x, z);
    }
}
