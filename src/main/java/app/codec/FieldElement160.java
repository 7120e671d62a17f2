/*
 * An immutable element of a 160-bit prime field, kept as five 32-bit limbs and backed by the
 * static routines of Secp160Field. Each arithmetic method allocates a fresh five-limb array, fills
 * it through one of those routines and wraps it in a new element, so the receiver is never
 * changed. Operands must also be FieldElement160 instances, because every binary method casts its
 * argument. Square roots come from a fixed squaring chain whose result is checked before it is
 * returned.
 */
package app.codec;

import java.math.BigInteger;

public final class FieldElement160 extends FieldElement {
    public static final BigInteger FIELD_PRIME = Secp160Field.MODULUS;
    /**
     * Five limbs, filled by Secp160Field.fromBigInteger or by a field routine.
     */
    protected int[] limbs;

    public FieldElement160(BigInteger x) {
        // Accepts only values in the range 0 to FIELD_PRIME minus 1, and rejects null.
        if (x == null || x.signum() < 0 || x.compareTo(FIELD_PRIME) >= 0) {
            throw new IllegalArgumentException("x value invalid for SecP160R1FieldElement");
        } else {
            this.limbs = Secp160Field.fromBigInteger(x);
        }
    }

    @Override
    public FieldElement sqrt() {
        int[] x = this.limbs;
        // Zero and one are their own square roots, so they skip the chain and return this.
        if (!IntArrayOps.isZero(x) && !IntArrayOps.isOne(x)) {
            // Squares and multiplies raise x to successive powers of the form 2^k-1: first 3, then
            // 15, 255, 2^16-1 and so on, up to 2^128-1 in t1. One further squaring, a multiply by
            // x and 29 squarings leave x^(2^158-2^29) in t2.
            int[] t1 = new int[5];
            Secp160Field.square(x, t1);
            Secp160Field.multiply(t1, x, t1);
            int[] t2 = new int[5];
            Secp160Field.squareN(t1, 2, t2);
            Secp160Field.multiply(t2, t1, t2);
            Secp160Field.squareN(t2, 4, t1);
            Secp160Field.multiply(t1, t2, t1);
            Secp160Field.squareN(t1, 8, t2);
            Secp160Field.multiply(t2, t1, t2);
            Secp160Field.squareN(t2, 16, t1);
            Secp160Field.multiply(t1, t2, t1);
            Secp160Field.squareN(t1, 32, t2);
            Secp160Field.multiply(t2, t1, t2);
            Secp160Field.squareN(t2, 64, t1);
            Secp160Field.multiply(t1, t2, t1);
            Secp160Field.square(t1, t2);
            Secp160Field.multiply(t2, x, t2);
            Secp160Field.squareN(t2, 29, t2);
            // The candidate root is squared and compared with x; a mismatch means x has no square
            // root, and null is returned.
            Secp160Field.square(t2, t1);
            return IntArrayOps.equal(x, t1) ? new FieldElement160(t2) : null;
        } else {
            return this;
        }
    }

    @Override
    public FieldElement twice() {
        int[] z = new int[5];
        Secp160Field.twice(this.limbs, z);
        return new FieldElement160(z);
    }

    @Override
    public FieldElement multiply(FieldElement b) {
        int[] z = new int[5];
        Secp160Field.multiply(this.limbs, ((FieldElement160) b).limbs, z);
        return new FieldElement160(z);
    }

    @Override
    public FieldElement square() {
        int[] z = new int[5];
        Secp160Field.square(this.limbs, z);
        return new FieldElement160(z);
    }

    @Override
    public FieldElement subtract(FieldElement b) {
        int[] z = new int[5];
        Secp160Field.subtract(this.limbs, ((FieldElement160) b).limbs, z);
        return new FieldElement160(z);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof FieldElement160)) {
            return false;
        } else {
            FieldElement160 o = (FieldElement160) other;
            return IntArrayOps.equal(this.limbs, o.limbs);
        }
    }

    @Override
    public int hashCode() {
        return FIELD_PRIME.hashCode() ^ HashUtil.hash(this.limbs, 5);
    }

    @Override
    public FieldElement negate() {
        int[] z = new int[5];
        Secp160Field.negate(this.limbs, z);
        return new FieldElement160(z);
    }

    @Override
    public FieldElement invert() {
        int[] z = new int[5];
        // The inverse is computed modulo Secp160Field.P straight from the limbs.
        ModInverseHelper.modInverse(Secp160Field.P, this.limbs, z);
        return new FieldElement160(z);
    }

    @Override
    public boolean isOne() {
        return IntArrayOps.isOne(this.limbs);
    }

    @Override
    public FieldElement add(FieldElement b) {
        int[] z = new int[5];
        Secp160Field.add(this.limbs, ((FieldElement160) b).limbs, z);
        return new FieldElement160(z);
    }

    @Override
    public boolean isZero() {
        return IntArrayOps.isZero(this.limbs);
    }

    @Override
    public int getFieldSize() {
        return FIELD_PRIME.bitLength();
    }

    @Override
    public BigInteger toBigInteger() {
        return IntArrayOps.toBigInteger(this.limbs);
    }

    @Override
    public FieldElement divide(FieldElement b) {
        int[] z = new int[5];
        // Writes b's inverse into z, then multiplies in place, with z as both an input and the
        // output.
        ModInverseHelper.modInverse(Secp160Field.P, ((FieldElement160) b).limbs, z);
        Secp160Field.multiply(z, this.limbs, z);
        return new FieldElement160(z);
    }

    @Override
    public boolean testBitZero() {
        // Only the lowest bit of the first limb is read.
        return (this.limbs[0] & 1) == 1;
    }

    public FieldElement160() {
        this.limbs = new int[5];
    }

    /**
     * Stores the array as it is, so the caller must not change it afterwards.
     */
    protected FieldElement160(int[] x) {
        this.limbs = x;
    }
}
