/*
 * Wraps eight-limb arrays as FieldElement values and delegates each operation to Field256, writing
 * into a fresh array. Division multiplies by an inverse from ModInverseHelper. Values enter
 * through Field256.fromBigInteger and leave through FieldOps.toBigInteger, and the public
 * BigInteger constructor rejects anything outside 0 to MODULUS − 1. Binary operations cast their
 * argument to PrimeFieldElement, so mixing in another FieldElement subclass throws
 * ClassCastException.
 */
package app.codec;

import java.math.BigInteger;

/**
 * A field element modulo the SM2 prime p = 2^256 - 2^224 - 2^96 + 2^64 - 1, held as eight 32-bit
 * limbs. limbs[0] carries the lowest bits, and every operation returns a new element.
 */
public final class PrimeFieldElement extends FieldElement {
    public static final BigInteger MODULUS = new BigInteger(1, HexCodec.decode("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF"));

    public PrimeFieldElement() {
        // A new int array is all zeros, so this constructs the element 0.
        limbs = new int[8];
    }

    public PrimeFieldElement(BigInteger x) {
        if (x == null || x.signum() < 0 || x.compareTo(MODULUS) >= 0) {
            throw new IllegalArgumentException("x value invalid for SM2P256V1FieldElement");
        }

        limbs = Field256.fromBigInteger(x);
    }

    protected int[] limbs;

    /**
     * Adopts the given array without checking its length or range, so callers must pass eight
     * already-reduced limbs.
     */
    protected PrimeFieldElement(int[] limbs) {
        this.limbs = limbs;
    }

    @Override
    public final BigInteger toBigInteger() {
        return FieldOps.toBigInteger(limbs);
    }

    @Override
    public final int getFieldSize() {
        return MODULUS.bitLength();
    }

    @Override
    public final FieldElement add(FieldElement b) {
        int[] z = new int[8];
        Field256.add(limbs, ((PrimeFieldElement) b).limbs, z);
        return new PrimeFieldElement(z);
    }

    @Override
    public final FieldElement subtract(FieldElement b) {
        int[] z = new int[8];
        Field256.subtract(limbs, ((PrimeFieldElement) b).limbs, z);
        return new PrimeFieldElement(z);
    }

    @Override
    public final FieldElement multiply(FieldElement b) {
        int[] z = new int[8];
        Field256.multiply(limbs, ((PrimeFieldElement) b).limbs, z);
        return new PrimeFieldElement(z);
    }

    @Override
    public final FieldElement divide(FieldElement b) {
        int[] z = new int[8];
        ModInverseHelper.modInverse(Field256.MODULUS, ((PrimeFieldElement) b).limbs, z);
        // z first receives the inverse of b and is then overwritten with its product with this,
        // giving this / b.
        Field256.multiply(z, limbs, z);
        return new PrimeFieldElement(z);
    }

    @Override
    public final FieldElement negate() {
        int[] z = new int[8];
        Field256.negate(limbs, z);
        return new PrimeFieldElement(z);
    }

    @Override
    public final FieldElement addOne() {
        int[] z = new int[8];
        Field256.addOne(limbs, z);
        return new PrimeFieldElement(z);
    }

    @Override
    public final FieldElement square() {
        int[] z = new int[8];
        Field256.square(limbs, z);
        return new PrimeFieldElement(z);
    }

    @Override
    public final FieldElement invert() {
        int[] z = new int[8];
        ModInverseHelper.modInverse(Field256.MODULUS, limbs, z);
        return new PrimeFieldElement(z);
    }

    // Computes a candidate root with a fixed exponentiation chain and checks it by squaring;
    // returns null when the value has no square root.
    @Override
    public final FieldElement sqrt() {
        int[] x1 = limbs;
        if (FieldOps.isZero(x1) || FieldOps.isOne(x1)) {
            return this;
        }

        // The first steps build x raised to all-ones exponents: x^3, then x^15, x^63, x^(2^12−1),
        // x^(2^24−1), x^(2^30−1) and x^(2^31−1). Repeated squaring shifts an exponent left, and
        // multiplying adds exponents. For example, squaring x^3 twice gives x^12, and multiplying
        // by x^3 gives x^15.
        int[] t1 = new int[8];
        Field256.square(x1, t1);
        Field256.multiply(t1, x1, t1);

        int[] t2 = new int[8];
        Field256.squareRepeated(t1, 2, t2);
        Field256.multiply(t2, t1, t2);

        int[] t3 = new int[8];
        Field256.squareRepeated(t2, 2, t3);
        Field256.multiply(t3, t1, t3);

        Field256.squareRepeated(t3, 6, t1);
        Field256.multiply(t1, t3, t1);

        int[] t4 = new int[8];
        Field256.squareRepeated(t1, 12, t4);
        Field256.multiply(t4, t1, t4);

        Field256.squareRepeated(t4, 6, t1);
        Field256.multiply(t1, t3, t1);

        Field256.square(t1, t3);
        Field256.multiply(t3, x1, t3);

        Field256.squareRepeated(t3, 31, t4);
        Field256.multiply(t4, t3, t1);

        Field256.squareRepeated(t4, 32, t4);
        Field256.multiply(t4, t1, t4);

        Field256.squareRepeated(t4, 62, t4);
        Field256.multiply(t4, t1, t4);

        Field256.squareRepeated(t4, 4, t4);
        Field256.multiply(t4, t2, t4);

        Field256.squareRepeated(t4, 32, t4);
        Field256.multiply(t4, x1, t4);

        Field256.squareRepeated(t4, 62, t4);

        // t2 is reused to hold the candidate's square. If that differs from the input, the value
        // has no root in the field.
        Field256.square(t4, t2);
        if (FieldOps.equal(x1, t2)) {
            return new PrimeFieldElement(t4);
        }

        return null;
    }

    @Override
    public final boolean isZero() {
        return FieldOps.isZero(limbs);
    }

    @Override
    public final boolean isOne() {
        return FieldOps.isOne(limbs);
    }

    @Override
    public final boolean testBitZero() {
        // Reports the parity of the stored value by reading the lowest bit of the low limb.
        return (limbs[0] & 1) == 1;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof PrimeFieldElement)) {
            return false;
        }

        PrimeFieldElement o = (PrimeFieldElement) other;
        return FieldOps.equal(limbs, o.limbs);
    }

    @Override
    public final int hashCode() {
        // Equal limbs give equal hashes, matching equals, which compares limbs only.
        return MODULUS.hashCode() ^ HashUtil.hashInts(limbs, 8);
    }
}
