package app.codec;

import java.math.BigInteger;

/**
 * Multi-word (Nat-style) helpers for 192-bit field code: six int words, or three long words for
 * binary fields. Sums and differences return their carry or borrow; products go into twice the
 * words. The operations that do not depend on the width are IntArrayOps' own.
 */
public final class FieldArith2 extends IntArrayOps {

    private FieldArith2() {
    }

    /** Six int words. */
    public static int[] fromBigInteger(BigInteger x) {
        return IntArrayOps.fromBigInteger(192, x);
    }

    /** Three long words. */
    public static long[] fromBigInteger64(BigInteger x) {
        return IntArrayOps.fromBigInteger64(192, x);
    }
}
