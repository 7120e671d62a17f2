package app.codec;

import java.math.BigInteger;

/**
 * Arithmetic modulo the secp521r1 (P-521) prime p = 2^521 - 1 on 17-word int arrays (least
 * significant word first); results are fully reduced.
 */
public final class P521Field {

    /** p as a BigInteger. */
    public static final BigInteger MODULUS = new BigInteger(1, HexCodec.decode("01FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF"));

    /** p as 17 words. */
    public static final int[] P = IntArrayOps.fromBigInteger(521, MODULUS);

    private P521Field() {
    }

    public static int[] fromBigInteger(BigInteger x) {
        return IntArrayOps.fromBigIntegerMod(521, x, MODULUS);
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

    /** z = z mod p, for a value that additions or shifts have carried past p */
    public static void reduce(int[] z) {
        IntArrayOps.mod(IntArrayOps.toBigInteger(z), MODULUS, z);
    }
}
