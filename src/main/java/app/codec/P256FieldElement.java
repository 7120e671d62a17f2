/*
 * Represents an element of a prime field as eight int limbs and implements field arithmetic by
 * delegating to FieldElement2, ModInverseHelper and FieldOps. Each operation casts its operand to
 * this class, writes into a freshly allocated array and wraps it in a new element. Results
 * therefore share no limbs with their inputs, except when sqrt returns this.
 */
package app.codec;

import java.math.BigInteger;

public final class P256FieldElement extends FieldElement
{
	public static final BigInteger prime = new BigInteger(1, HexCodec.decode("FFFFFFFF00000001000000000000000000000000FFFFFFFFFFFFFFFFFFFFFFFF"));

	protected int[] limbs;

	public P256FieldElement(BigInteger x)
	{
		// Only values from 0 to prime minus one are accepted; null, negative or larger values
		// throw.
		if (x == null || x.signum() < 0 || x.compareTo(prime) >= 0)
			throw new IllegalArgumentException("x value invalid for SecP256R1FieldElement");

		this.limbs = FieldElement2.fromBigInteger(x);
	}

	public P256FieldElement()
	{
		this.limbs = new int[8];
	}

	/**
	 * Keeps the given array itself rather than a copy, so callers must not modify it afterwards.
	 */
	protected P256FieldElement(int[] limbs)
	{
		this.limbs = limbs;
	}

	@Override
	public final FieldElement add(FieldElement b)
	{
		int[] r = new int[8];
		FieldElement2.add(this.limbs, ((P256FieldElement)b).limbs, r);
		return new P256FieldElement(r);
	}

	@Override
	public final FieldElement subtract(FieldElement b)
	{
		int[] r = new int[8];
		FieldElement2.subtract(this.limbs, ((P256FieldElement)b).limbs, r);
		return new P256FieldElement(r);
	}

	@Override
	public final FieldElement multiply(FieldElement b)
	{
		int[] r = new int[8];
		FieldElement2.multiplyReduced(this.limbs, ((P256FieldElement)b).limbs, r);
		return new P256FieldElement(r);
	}

	@Override
	public final FieldElement divide(FieldElement b)
	{
		int[] r = new int[8];
		// The inverse of b is written into r, then multiplied by this, in place, back into r.
		ModInverseHelper.modInverse(FieldElement2.MODULUS, ((P256FieldElement)b).limbs, r);
		FieldElement2.multiplyReduced(r, this.limbs, r);
		return new P256FieldElement(r);
	}

	@Override
	public final FieldElement negate()
	{
		int[] r = new int[8];
		FieldElement2.negate(this.limbs, r);
		return new P256FieldElement(r);
	}

	@Override
	public final FieldElement square()
	{
		int[] r = new int[8];
		FieldElement2.square(this.limbs, r);
		return new P256FieldElement(r);
	}

	@Override
	public final FieldElement twice()
	{
		int[] r = new int[8];
		FieldElement2.twice(this.limbs, r);
		return new P256FieldElement(r);
	}

	@Override
	public final FieldElement sqrt()
	{
		int[] x = this.limbs;
		// Zero and one are their own roots, so the element itself is returned.
		if (FieldOps.isOne(x) || FieldOps.isZero(x))
			return this;

		// Fixed exponentiation chain; the result is checked by squaring it back.
		int[] t1 = new int[8];
		int[] t2 = new int[8];

		// The chain builds successive powers of x: x^3, then x^15, x^255, x^65535 and x^(2^32-1),
		// before the long squaring runs.
		FieldElement2.square(x, t1);
		FieldElement2.multiplyReduced(t1, x, t1);

		FieldElement2.squareRepeated(t1, 2, t2);
		FieldElement2.multiplyReduced(t2, t1, t2);

		FieldElement2.squareRepeated(t2, 4, t1);
		FieldElement2.multiplyReduced(t1, t2, t1);

		FieldElement2.squareRepeated(t1, 8, t2);
		FieldElement2.multiplyReduced(t2, t1, t2);

		FieldElement2.squareRepeated(t2, 16, t1);
		FieldElement2.multiplyReduced(t1, t2, t1);

		FieldElement2.squareRepeated(t1, 32, t1);
		FieldElement2.multiplyReduced(t1, x, t1);

		FieldElement2.squareRepeated(t1, 96, t1);
		FieldElement2.multiplyReduced(t1, x, t1);

		FieldElement2.squareRepeated(t1, 94, t1);

		FieldElement2.square(t1, t2);
		// Null is returned when the candidate squared differs from x.
		if (FieldOps.equal(x, t2))
			return new P256FieldElement(t1);

		return null;
	}

	@Override
	public final boolean isZero()
	{
		return FieldOps.isZero(this.limbs);
	}
	@Override
	public final boolean isOne()
	{
		return FieldOps.isOne(this.limbs);
	}
	@Override
	public final boolean testBitZero()
	{
		return (this.limbs[0] & 1) == 1;
	}

	@Override
	public final FieldElement invert()
	{
		int[] r = new int[8];
		ModInverseHelper.modInverse(FieldElement2.MODULUS, this.limbs, r);
		return new P256FieldElement(r);
	}

	@Override
	public final BigInteger toBigInteger()
	{
		return FieldOps.toBigInteger(this.limbs);
	}

	@Override
	public final int getFieldSize()
	{
		// The size is the bit length of the prime, not of the eight limbs.
		return prime.bitLength();
	}

	@Override
	public final boolean equals(Object other)
	{
		if (other == this)
			return true;

		if (!(other instanceof P256FieldElement))
			return false;

		P256FieldElement o = (P256FieldElement)other;
		// Equality and the hash both depend only on the limbs, so equal elements hash alike.
		return FieldOps.equal(this.limbs, o.limbs);
	}

	@Override
	public final int hashCode()
	{
		return prime.hashCode() ^ HashUtil.hashLimbs(this.limbs, 8);
	}
}
