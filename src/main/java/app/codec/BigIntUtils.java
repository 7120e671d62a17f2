/*
 * Draws uniformly random BigIntegers between two inclusive bounds.
 */
package app.codec;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Random big integers for RSA blinding.
 */
public final class BigIntUtils {

    private BigIntUtils() {
    }

    /**
     * A uniformly random value in [min, max].
     */
    public static BigInteger randomRange(BigInteger min, BigInteger max, SecureRandom random) {
        int cmp = min.compareTo(max);
        if (cmp >= 0) {
            if (cmp > 0) {
                throw new IllegalArgumentException("'min' may not be greater than 'max'");
            }
            return min;
        }
        BigInteger range = max.subtract(min);
        BigInteger x;
        // Rejection sampling keeps the draw uniform: a range of 5 has 3 bits, so draws of 6 or 7
        // are discarded and redrawn.
        do {
            x = new BigInteger(range.bitLength(), random);
        } while (x.compareTo(range) > 0);
        return x.add(min);
    }
}
