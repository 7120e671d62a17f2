/*
 * Element of the prime field defined by PRIME, held as eight 32-bit int limbs and computed through
 * Curve25519Field, FieldOps and ModInverseHelper. Each arithmetic method writes into a fresh
 * eight-limb array and wraps it in a new element, so the operands are left unchanged. The
 * operations cast their argument to Curve25519Element, so passing any other FieldElement type
 * throws ClassCastException.
 */
package app.codec;

import java.math.BigInteger;

public final class Curve25519Element
	extends FieldElement
{
	// Multiplier applied when the first square-root candidate does not square back to the value.
	private static final int[] roundConstants =
		{ 1242472624, -991028441, -1389370248, 792926214, 1039914919, 726466713, 1338105611, 730014848 };
	
	public static final BigInteger PRIME = new BigInteger(1, HexCodec.decode("7FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFED"));
	/**
	 * Eight limbs; testBitZero reads the low bit of limbs[0], so limbs[0] is the least significant
	 * word.
	 */
	protected int[] limbs;
	
	protected Curve25519Element(int[] limbs) {
		this.limbs = limbs;
	}

	/**
	 * Accepts only 0 <= x < PRIME; a null, negative or too-large value throws
	 * IllegalArgumentException.
	 */
	public Curve25519Element(BigInteger x)
	{
		if (x == null || x.signum() < 0 || x
		   .compareTo(PRIME) >= 0)
		   throw new IllegalArgumentException("x value invalid for Curve25519FieldElement");
		this.limbs = Curve25519Field.fromBigInteger(x);
	}

	public final @Override BigInteger toBigInteger()
	{
		return FieldOps.toBigInteger(this.limbs);
	}
	
	public Curve25519Element() {
		this.limbs = new int[8];
	}
	
	public final @Override FieldElement multiply(FieldElement b)
	{
		int[] target = new int[8];
		Curve25519Field.multiply(this.limbs, ((Curve25519Element)b).limbs, target);
		return new Curve25519Element(target);
	}

	public final @Override FieldElement add(FieldElement b)
	{
		int[] target = new int[8];
		Curve25519Field.add(this.limbs, ((Curve25519Element)b).limbs, target);
		return new Curve25519Element(target);
	}

	public final @Override FieldElement subtract(FieldElement b)
	{
		int[] target = new int[8];
		Curve25519Field.subtract(this.limbs, ((Curve25519Element)b).limbs, target);
		return new Curve25519Element(target);
	}

	public final @Override boolean equals(Object other)
	{
		if (other == this)
			return true;
		
		if (!(other instanceof Curve25519Element))
			return false;
		
		Curve25519Element o = (Curve25519Element)other;
		return FieldOps.equal(this.limbs, o.limbs);
	}

	public final @Override boolean testBitZero()
	{
		return (this.limbs[0] & 1) == 1;
	}

	public final @Override boolean isOne()
	{
		return FieldOps.isOne(this.limbs);
	}

	public final @Override boolean isZero()
	{
		return FieldOps.isZero(this.limbs);
	}

	public final @Override int hashCode()
	{
		// Equal elements have equal limbs, so hashing the limbs keeps hashCode consistent with
		// equals; the PRIME term is the same for every element.
		return PRIME.hashCode() ^ HashUtil.hashInts(this.limbs, 8);
	}

	public final @Override FieldElement addOne()
	{
		int[] target = new int[8];
		Curve25519Field.addOne(this.limbs, target);
		return new Curve25519Element(target);
	}

	public final @Override FieldElement square()
	{
		int[] target = new int[8];
		Curve25519Field.square(this.limbs, target);
		return new Curve25519Element(target);
	}

	public final @Override FieldElement invert()
	{
		int[] target = new int[8];
		ModInverseHelper.modInverse(Curve25519Field.modulusLimbs, this.limbs, target);
		return new Curve25519Element(target);
	}

	public final @Override FieldElement negate()
	{
		int[] target = new int[8];
		Curve25519Field.negate(this.limbs, target);
		return new Curve25519Element(target);
	}
	/**
	 * PRIME has 64 hex digits led by 7, so this reports 255.
	 */
	public final @Override int getFieldSize() {
		return PRIME.bitLength();
	}
	
	public final @Override FieldElement divide(FieldElement that)
	{
		// Computes the inverse of that into target, then multiplies by this in place, giving this
		// / that with a single allocation.
		int[] target = new int[8];
		ModInverseHelper.modInverse(
		     Curve25519Field.modulusLimbs
		   ,((Curve25519Element)that).limbs
		   , target
		);
		Curve25519Field.multiply(target, this.limbs, target);
		
		return new Curve25519Element(target);
	}

	//
	// Returns a square root of this element, or null when there is none.
	// Zero and one are their own roots.
	//
	public final @Override FieldElement sqrt()
	{
		int[] value = this.limbs;
		if (FieldOps.isZero(value) || FieldOps.isOne(value))
			return this;
		
		int[] result;
		
		// A fixed chain of squarings and multiplications raises the value to one power, reusing
		// three scratch arrays in turn: _1 becomes x^3 and then x^7, _3 becomes x^15, and _5
		// becomes x^127 after three squarings of _3 and a multiply by _1.
		int[] _1 = new int[8];
		Curve25519Field.square(value, _1);
		Curve25519Field.multiply(_1, value, _1);
		
		Curve25519Field.square(_1, _1);
		Curve25519Field.multiply(_1, value, _1);
		
		
		int[] _3 = new int[8];
		Curve25519Field.square(_1, _3);
		Curve25519Field.multiply(_3, value, _3);
		
		int[] _5 = new int[8];
		Curve25519Field.squareTimes(_3, 3, _5);
		Curve25519Field.multiply(_5, _1, _5);
		Curve25519Field.squareTimes(_5, 4, _1);
		
		
		Curve25519Field.multiply(_1, _3, _1);
		Curve25519Field.squareTimes(_1, 4, _5);
		
		Curve25519Field.multiply(_5, _3, _5);
		Curve25519Field.squareTimes(_5, 15, _3);
		
		Curve25519Field.multiply(_3, _5, _3);
		Curve25519Field.squareTimes(_3, 30, _5);
		
		Curve25519Field.multiply(_5, _3, _5);
		Curve25519Field.squareTimes(_5, 60, _3);
		
		Curve25519Field.multiply(_3, _5, _3);
		Curve25519Field.squareTimes(_3, 11, _5);
		
		Curve25519Field.multiply(_5, _1, _5);
		Curve25519Field.squareTimes(_5, 120, _1);
		
		Curve25519Field.multiply(_1, _3, _1);
		Curve25519Field.square(_1, _1);
		
		// A candidate is returned only after its square matches the value, so a wrong candidate is
		// never returned.
		Curve25519Field.square(_1, _3);
		if (FieldOps.equal(value, _3)) {
			result = _1;
			return new Curve25519Element(result);
		}
		
		Curve25519Field.multiply(_1, roundConstants, _1);
		Curve25519Field.square(_1, _3);
		if (FieldOps.equal(value, _3)) {
			result = _1;
			return new Curve25519Element(result);
		}
		
		return null;
	}
}
