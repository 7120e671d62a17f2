package app.codec;

import java.math.BigInteger;

/**
 * Represents a pair of non-negative integers.
 */
public final class IntegerPair {

    /** First integer */
    BigInteger valueA;
    /** Second integer */
    BigInteger valueB;

    /**
     * Constructor
     * 
     * @param a first integer, as big-endian unsigned bytes.
     * @param b second integer, as big-endian unsigned bytes.
     */
    public IntegerPair(byte[] a, byte[] b) {
        // A signum of 1 reads the bytes as a magnitude, so a leading byte of 0x80 or more still
        // gives a non-negative value.
        this.valueA = new BigInteger(1, a);
        this.valueB = new BigInteger(1, b);
    }

    /**
     * Get the first integer in the pair.
     * 
     * @return the first integer.
     */
    public final BigInteger getValueA() {
        return valueA;
    }
}
