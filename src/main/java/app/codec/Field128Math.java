package app.codec;

import java.math.BigInteger;

/**
 * Arithmetic modulo the secp128r1 prime p = 2^128 - 2^97 - 1 on 4-word int arrays (least
 * significant word first); results are fully reduced.
 */
public final class Field128Math {

    /** p as a BigInteger. */
    public static final BigInteger MODULUS = new BigInteger(1, HexCodec.decode("FFFFFFFDFFFFFFFFFFFFFFFFFFFFFFFF"));

    /** p as 4 words. */
    public static final int[] PRIME = IntArrayOps.fromBigInteger(128, MODULUS);

    private Field128Math() {
    }

    public static int[] fromBigInteger(BigInteger x) {
        return IntArrayOps.fromBigIntegerMod(128, x, MODULUS);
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

    /** z = x / 2 */
    public static void half(int[] x, int[] z) {
        IntArrayOps.halfMod(x, MODULUS, z);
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
}
