/*
 * Element of the 192-bit prime field named in its error message, held as six 32-bit int limbs.
 * Each arithmetic method allocates a fresh six-limb array, has FieldOps2 or ModInverseHelper write
 * the result into it, and wraps it in a new element, so the shown methods never change an existing
 * element's limbs. Operands are cast to P192FieldElement, so passing another FieldElement type
 * throws ClassCastException.
 */
package app.codec;

import java.math.BigInteger;

public final class P192FieldElement extends FieldElement {
    public static final BigInteger MODULUS = FieldOps2.MODULUS;
    protected int[] limbs;

    public P192FieldElement(BigInteger bigInteger) {
        // Only values in [0, MODULUS) are accepted; null, negatives and MODULUS itself throw.
        if (bigInteger == null || bigInteger.signum() < 0 || bigInteger.compareTo(MODULUS) >= 0) {
            throw new IllegalArgumentException("x value invalid for SecP192R1FieldElement");
        }
        this.limbs = FieldOps2.fromBigInteger(bigInteger);
    }

    @Override // app.codec.FieldElement
    public final FieldElement sqrt() {
        int[] x1 = this.limbs;
        // Zero and one are their own square roots, so the exponent chain is skipped.
        if (FieldArith2.isZero(x1) || FieldArith2.isOne(x1)) {
            return this;
        }
        int[] t1 = new int[6];
        int[] t2 = new int[6];
        // Addition chain: after the first multiply t1 is x^3 = x^(2^2-1), and each squareN by k
        // followed by a multiply doubles the run of one bits in the exponent, giving x^(2^4-1),
        // x^(2^8-1) and so on up to x^(2^128-1) after the 64-step round.
        FieldOps2.square(x1, t1);
        FieldOps2.multiply(t1, x1, t1);
        FieldOps2.squareN(t1, 2, t2);
        FieldOps2.multiply(t2, t1, t2);
        FieldOps2.squareN(t2, 4, t1);
        FieldOps2.multiply(t1, t2, t1);
        FieldOps2.squareN(t1, 8, t2);
        FieldOps2.multiply(t2, t1, t2);
        FieldOps2.squareN(t2, 16, t1);
        FieldOps2.multiply(t1, t2, t1);
        FieldOps2.squareN(t1, 32, t2);
        FieldOps2.multiply(t2, t1, t2);
        FieldOps2.squareN(t2, 64, t1);
        FieldOps2.multiply(t1, t2, t1);
        // Shifting the exponent left by 62 leaves t1 = x^((2^128-1)*2^62), the candidate root.
        FieldOps2.squareN(t1, 62, t1);
        FieldOps2.square(t1, t2);
        // The candidate is accepted only if its square gives back x; otherwise x has no square
        // root and null is returned, so callers must check for null.
        if (FieldArith2.equal(x1, t2)) {
            return new P192FieldElement(t1);
        }
        return null;
    }

    @Override // app.codec.FieldElement
    public final FieldElement square() {
        int[] z = new int[6];
        FieldOps2.square(this.limbs, z);
        return new P192FieldElement(z);
    }

    @Override // app.codec.FieldElement
    public final FieldElement multiply(FieldElement fieldElement) {
        int[] z = new int[6];
        FieldOps2.multiply(this.limbs, ((P192FieldElement) fieldElement).limbs, z);
        return new P192FieldElement(z);
    }

    @Override // app.codec.FieldElement
    public final FieldElement negate() {
        int[] z = new int[6];
        FieldOps2.negate(this.limbs, z);
        return new P192FieldElement(z);
    }

    @Override // app.codec.FieldElement
    public final FieldElement subtract(FieldElement fieldElement) {
        int[] z = new int[6];
        FieldOps2.subtract(this.limbs, ((P192FieldElement) fieldElement).limbs, z);
        return new P192FieldElement(z);
    }

    @Override // app.codec.FieldElement
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof P192FieldElement)) {
            return false;
        }
        P192FieldElement p192FieldElement = (P192FieldElement) obj;
        return FieldArith2.equal(this.limbs, p192FieldElement.limbs);
    }

    /**
     * Hashes the limbs plus a constant, so it matches equals, which compares limbs.
     */
    @Override // app.codec.FieldElement
    public final int hashCode() {
        return MODULUS.hashCode() ^ HashUtil.hash(this.limbs, 6);
    }

    @Override // app.codec.FieldElement
    public final FieldElement twice() {
        int[] z = new int[6];
        FieldOps2.twice(this.limbs, z);
        return new P192FieldElement(z);
    }

    @Override // app.codec.FieldElement
    public final FieldElement invert() {
        int[] z = new int[6];
        ModInverseHelper.modInverse(FieldOps2.P, this.limbs, z);
        return new P192FieldElement(z);
    }

    @Override // app.codec.FieldElement
    public final boolean isOne() {
        return FieldArith2.isOne(this.limbs);
    }

    @Override // app.codec.FieldElement
    public final FieldElement add(FieldElement fieldElement) {
        int[] z = new int[6];
        FieldOps2.add(this.limbs, ((P192FieldElement) fieldElement).limbs, z);
        return new P192FieldElement(z);
    }

    @Override // app.codec.FieldElement
    public final boolean isZero() {
        return FieldArith2.isZero(this.limbs);
    }

    @Override // app.codec.FieldElement
    public final int getFieldSize() {
        return MODULUS.bitLength();
    }

    @Override // app.codec.FieldElement
    public final BigInteger toBigInteger() {
        return FieldArith2.toBigInteger(this.limbs);
    }

    @Override // app.codec.FieldElement
    public final FieldElement divide(FieldElement fieldElement) {
        int[] z = new int[6];
        // The divisor's inverse is written into z, then multiplied by this in place, with z
        // serving as both input and output.
        ModInverseHelper.modInverse(FieldOps2.P, ((P192FieldElement) fieldElement).limbs, z);
        FieldOps2.multiply(z, this.limbs, z);
        return new P192FieldElement(z);
    }

    @Override // app.codec.FieldElement
    public final boolean testBitZero() {
        return (this.limbs[0] & 1) == 1;
    }

    /**
     * Starts with six zero limbs.
     */
    public P192FieldElement() {
        this.limbs = new int[6];
    }

    /**
     * Stores the given array itself, not a copy; every method here passes a freshly allocated
     * array.
     */
    protected P192FieldElement(int[] x) {
        this.limbs = x;
    }
}
