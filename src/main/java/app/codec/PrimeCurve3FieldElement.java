/*
 * Holds one element of a 160-bit prime field as five 32-bit words and offers the FieldElement
 * arithmetic over them. Every arithmetic method except sqrt writes its result into a new five-word
 * array through FieldArithmetic, which reduces modulo the prime. divide and invert first get an
 * inverse from ModInverseHelper using FieldArithmetic's modulus. sqrt instead goes through
 * BigInteger exponentiation and converts back.
 */
package app.codec;

import java.math.BigInteger;

/**
 * Element of the field of secp160k1 and secp160r2, modulo p = 2^160 - 2^32 - 21389, held as five
 * 32-bit words (least significant first); the arithmetic is FieldArithmetic's.
 */
public final class PrimeCurve3FieldElement extends FieldElement {

    /**
     * MODULUS serves the range check, getFieldSize and the square-root exponent; the word-level
     * arithmetic uses FieldArithmetic.MODULUS instead.
     */
    public static final BigInteger MODULUS = new BigInteger(1, HexCodec.decode("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFAC73"));

    protected int[] words;

    public PrimeCurve3FieldElement(BigInteger x) {
        // Only values in [0, p) are accepted, so every element built from a BigInteger is already
        // reduced; null, negative or too-large input throws.
        if (x == null || x.signum() < 0 || x.compareTo(MODULUS) >= 0) {
            throw new IllegalArgumentException("x value invalid for SecP160R2FieldElement");
        }
        this.words = FieldArithmetic.fromBigInteger(x);
    }

    public PrimeCurve3FieldElement() {
        this.words = new int[5];
    }

    /**
     * The array is stored as it is, so callers must pass a five-word array that nothing else
     * writes afterwards.
     */
    protected PrimeCurve3FieldElement(int[] words) {
        this.words = words;
    }

    @Override
    public boolean isZero() {
        return IntArrayOps.isZero(words);
    }

    @Override
    public boolean isOne() {
        return IntArrayOps.isOne(words);
    }

    @Override
    public boolean testBitZero() {
        return (words[0] & 1) == 1;
    }

    @Override
    public BigInteger toBigInteger() {
        return IntArrayOps.toBigInteger(words);
    }

    @Override
    public int getFieldSize() {
        return MODULUS.bitLength();
    }

    @Override
    public FieldElement add(FieldElement b) {
        int[] z = new int[5];
        // b must be a PrimeCurve3FieldElement; any other FieldElement fails here with a
        // ClassCastException, and the same holds for the other binary operations.
        FieldArithmetic.addModulo(words, ((PrimeCurve3FieldElement) b).words, z);
        return new PrimeCurve3FieldElement(z);
    }

    @Override
    public FieldElement addOne() {
        int[] z = new int[5];
        FieldArithmetic.addOne(words, z);
        return new PrimeCurve3FieldElement(z);
    }

    @Override
    public FieldElement subtract(FieldElement b) {
        int[] z = new int[5];
        FieldArithmetic.subtractModulo(words, ((PrimeCurve3FieldElement) b).words, z);
        return new PrimeCurve3FieldElement(z);
    }

    @Override
    public FieldElement multiply(FieldElement b) {
        int[] z = new int[5];
        FieldArithmetic.multiplyModulo(words, ((PrimeCurve3FieldElement) b).words, z);
        return new PrimeCurve3FieldElement(z);
    }

    @Override
    public FieldElement divide(FieldElement b) {
        int[] z = new int[5];
        // z first holds the inverse of b and is then overwritten in place with this times that
        // inverse.
        ModInverseHelper.modInverse(FieldArithmetic.MODULUS, ((PrimeCurve3FieldElement) b).words, z);
        FieldArithmetic.multiplyModulo(z, words, z);
        return new PrimeCurve3FieldElement(z);
    }

    @Override
    public FieldElement negate() {
        int[] z = new int[5];
        FieldArithmetic.negate(words, z);
        return new PrimeCurve3FieldElement(z);
    }

    @Override
    public FieldElement twice() {
        int[] z = new int[5];
        FieldArithmetic.twice(words, z);
        return new PrimeCurve3FieldElement(z);
    }

    @Override
    public FieldElement square() {
        int[] z = new int[5];
        FieldArithmetic.squareModulo(words, z);
        return new PrimeCurve3FieldElement(z);
    }

    @Override
    public FieldElement invert() {
        int[] z = new int[5];
        ModInverseHelper.modInverse(FieldArithmetic.MODULUS, words, z);
        return new PrimeCurve3FieldElement(z);
    }

    /**
     * p is 3 mod 4, so x^((p + 1) / 4) is a root when one exists; null when x is not a square.
     */
    @Override
    public FieldElement sqrt() {
        // Zero and one are their own square roots, so they skip the exponentiation.
        if (isZero() || isOne()) {
            return this;
        }
        // The exponent is (p + 1) / 4, from adding one and shifting right two bits; with a small
        // prime 7 it is 2, and x = 2 gives 4, whose square 16 is 2 mod 7.
        BigInteger r = toBigInteger().modPow(MODULUS.add(ONE).shiftRight(2), MODULUS);
        PrimeCurve3FieldElement root = new PrimeCurve3FieldElement(r);
        // For a non-square the power yields a root of -x, so squaring and comparing tells the two
        // cases apart.
        return root.square().equals(this) ? root : null;
    }

    @Override
    public boolean equals(Object other) {
        return other == this
            || (other instanceof PrimeCurve3FieldElement && IntArrayOps.equal(words, ((PrimeCurve3FieldElement) other).words));
    }

    @Override
    public int hashCode() {
        // Equal elements have equal word arrays, so equal elements get equal hashes.
        return MODULUS.hashCode() ^ java.util.Arrays.hashCode(words);
    }
}
