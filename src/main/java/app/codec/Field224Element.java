/*
 * Represents elements of a prime field below PrimeCurve.modulus as seven 32-bit limbs and does the
 * arithmetic through the Nat224 routines. Each operation writes into a new seven-int array and
 * wraps it in a new element, so no existing element is modified. Square roots use a fixed chain of
 * squarings and multiplications with a check-and-adjust step, and division works by multiplying
 * with a modular inverse.
 */
package app.codec;

import java.math.BigInteger;

public final class Field224Element extends FieldElement 
{
	public static final BigInteger fieldPrime = PrimeCurve.modulus;
	
	/**
	 * Multiplier applied to the first square-root candidate when that candidate does not square
	 * back to the input.
	 */
	private static final int[] sqrtConstants = new int[] { 868209154, -587542221, 579297866, -1014948952, -1470801668, 514782679, -1897982644 };
	
	protected int[] limbs;
	
	public Field224Element(BigInteger x) {
		// Only values in the range 0 to modulus minus one are accepted, so the limbs always hold a
		// reduced value.
		if (x == null || x.signum() < 0 || x.compareTo(fieldPrime) >= 0) {
			throw new IllegalArgumentException("x value invalid for SecP224K1FieldElement");
		}
		this.limbs = Nat224.fromBigInteger(x);
	}
	
	@Override
	public FieldElement sqrt() {
        int[] x = this.limbs;
        // Zero and one are their own square roots and are returned as they are.
        if (IntArrayOps.isZero(x) || IntArrayOps.isOne(x))
            return this;

        // Builds powers of x by repeated squaring and multiplying: x2 becomes x^7 (x squared,
        // times x, squared, times x), x3 becomes x^15 and x4 becomes x^255, and later steps
        // combine these into one fixed large exponent.
        int[] x2 = new int[7];
        Nat224.square(x, x2);
        Nat224.multiply(x2, x, x2);
        Nat224.square(x2, x2);
        Nat224.multiply(x2, x, x2);

        int[] x3 = new int[7];
        Nat224.square(x2, x3);
        Nat224.multiply(x3, x, x3);

        int[] x4 = new int[7];
        Nat224.squareN(x3, 4, x4);
        Nat224.multiply(x4, x3, x4);

        int[] x5 = new int[7];
        Nat224.squareN(x4, 3, x5);
        Nat224.multiply(x5, x2, x5);
        Nat224.squareN(x5, 8, x5);
        Nat224.multiply(x5, x4, x5);
        Nat224.squareN(x5, 4, x4);
        Nat224.multiply(x4, x3, x4);
        Nat224.squareN(x4, 19, x3);
        Nat224.multiply(x3, x5, x3);
        int[] x6 = new int[7];
        Nat224.squareN(x3, 42, x6);
        Nat224.multiply(x6, x3, x6);
        Nat224.squareN(x6, 23, x3);
        Nat224.multiply(x3, x4, x3);
        Nat224.squareN(x3, 84, x4);
        Nat224.multiply(x4, x6, x4);
        Nat224.squareN(x4, 20, x4);
        Nat224.multiply(x4, x5, x4);
        Nat224.squareN(x4, 3, x4);
        Nat224.multiply(x4, x, x4);
        Nat224.squareN(x4, 2, x4);
        Nat224.multiply(x4, x, x4);
        Nat224.squareN(x4, 4, x4);
        Nat224.multiply(x4, x2, x4);
        Nat224.square(x4, x4);

        // The candidate is accepted only when its square equals the input exactly.
        Nat224.square(x4, x6);
        if (IntArrayOps.equal(x, x6))
        {
            return new Field224Element(x4);
        }

        // Otherwise the candidate is scaled by the constant and checked again; if neither squares
        // to x, null means x has no square root.
        Nat224.multiply(x4, sqrtConstants, x4);
        Nat224.square(x4, x6);
        if (IntArrayOps.equal(x, x6))
        {
            return new Field224Element(x4);
        }

        return null;
    }
	
	@Override
	public FieldElement negate() {
        int[] z = new int[7];
        Nat224.negate(this.limbs, z);
        return new Field224Element(z);
    }
	
	@Override
	public FieldElement multiply(FieldElement b) {
        int[] z = new int[7];
        Nat224.multiply(this.limbs, ((Field224Element)b).limbs, z);
        return new Field224Element(z);
    }
	
	@Override
	public FieldElement square() {
        int[] z = new int[7];
        Nat224.square(this.limbs, z);
        return new Field224Element(z);
    }
	
	@Override
	public FieldElement subtract(FieldElement b) {
        int[] z = new int[7];
        Nat224.subtract(this.limbs, ((Field224Element)b).limbs, z);
        return new Field224Element(z);
    }
	
	@Override
	public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Field224Element)) return false;
        Field224Element other = (Field224Element)o;
        return IntArrayOps.equal(this.limbs, other.limbs);
    }
	
	@Override
	public int hashCode() {
        // Mixing in the modulus hash makes elements of this field hash differently from the same
        // limbs paired with another modulus, and equal limbs always give equal hashes, which keeps
        // hashCode consistent with equals.
        return fieldPrime.hashCode() ^ HashUtil.hash(this.limbs, 7);
    }
	
	@Override
	public FieldElement twice() {
	        int[] z = new int[7];
	        Nat224.twice(this.limbs, z);
	        return new Field224Element(z);
	    }
	
	@Override
	public FieldElement invert() {
	        int[] z = new int[7];
	        ModInverseHelper.modInverse(Nat224.P, this.limbs, z);
	        return new Field224Element(z);
	    }
	
	@Override
	public boolean isOne() {
        return IntArrayOps.isOne(this.limbs);
    }
	
	@Override
	public FieldElement add(FieldElement b) {
        int[] z = new int[7];
        Nat224.add(this.limbs, ((Field224Element)b).limbs, z);
        return new Field224Element(z);
    }
	
	@Override
	public boolean isZero() {
        return IntArrayOps.isZero(this.limbs);
    }
	
	@Override
	public int getFieldSize() {
        return fieldPrime.bitLength();
    }
	
	@Override
	public BigInteger toBigInteger() {
        return IntArrayOps.toBigInteger(this.limbs);
    }
	
	@Override
	public FieldElement divide(FieldElement b) {
        int[] z = new int[7];
        // Computes this divided by b as this times b's inverse modulo Nat224.P, reusing one array
        // for both steps.
        ModInverseHelper.modInverse(Nat224.P, ((Field224Element)b).limbs, z);
        Nat224.multiply(z, this.limbs, z);
        return new Field224Element(z);
    }
	
	@Override
	public boolean testBitZero() {
		// Reports whether the lowest bit of the first limb is set.
		return ((this.limbs[0] & 1)==1);
    }
	
	public Field224Element() {
        this.limbs = new int[7];
    }
	
	/**
	 * Stores the given array directly without range checks, so callers must pass seven already
	 * reduced limbs and must not change them afterwards.
	 */
	protected Field224Element(int[] limbs)
    {
        this.limbs = limbs;
    }

}
