package app.codec;

import java.math.BigInteger;

/**
 * Multi-word (Nat-style) helpers for 256-bit field code: eight int words, or four long words for
 * binary fields. Sums and differences return their carry or borrow; products go into twice the
 * words. The operations that do not depend on the width are IntArrayOps' own.
 */
public final class FieldOps extends IntArrayOps {

    private FieldOps() {
    }

    /** Eight int words. */
    public static int[] fromBigInteger(BigInteger x) {
        return IntArrayOps.fromBigInteger(256, x);
    }

    /** Four long words. */
    public static long[] fromBigInteger64(BigInteger x) {
        return IntArrayOps.fromBigInteger64(256, x);
    }

    /** zz = x * y in twice the words. */
    public static void multiplyWide(int[] x, int[] y, int[] zz) {
        IntArrayOps.mul(x, y, zz);
    }

    /** zz = x^2 in twice the words. */
    public static void squareWide(int[] x, int[] zz) {
        IntArrayOps.square(x, zz);
    }
}
