/*
 * Represents an element of a 239-bit binary field as four 64-bit limbs, with bit 0 in limbs[0],
 * and implements FieldElement arithmetic on them. Addition is word-wise XOR, so negate returns the
 * element itself and subtract reuses add. Multiplication, squaring, inversion and reduction are
 * delegated to BinaryFieldMath. sqrt and the fused product methods build an eight-word unreduced
 * value and reduce it once. Results go in a newly allocated array, which the private constructor
 * stores without copying.
 */
package app.codec;

import java.math.BigInteger;

public final class BinaryField239Element extends FieldElement {
	protected long[] limbs;

	public BinaryField239Element(BigInteger bi) {
		// Rejects null, negative values and anything wider than 239 bits; for example 2^239 has
		// bitLength 240 and is refused.
		if ((bi == null) || (bi.signum() < 0) || (bi.bitLength() > 239))
		{
			throw new IllegalArgumentException("x value invalid for SecT239FieldElement");
		}
		this.limbs = BinaryFieldMath.fromBigInteger(bi);
	}

	@Override
	public final int getFieldSize()
	{
		return 239;
	}

	@Override
	public final FieldElement add(FieldElement fieldElement)
	{
		long[] z = new long[4];
		long[] x = this.limbs;
		// The cast throws ClassCastException for any other FieldElement implementation, and
		// multiply and the fused methods cast the same way.
		long[] y = ((BinaryField239Element)fieldElement).limbs;
		z[0] = x[0] ^ y[0];
		z[1] = x[1] ^ y[1];
		z[2] = x[2] ^ y[2];
		z[3] = x[3] ^ y[3];
		return new BinaryField239Element(z);
	}

	@Override
	public final FieldElement addOne()
	{
		long[] z = new long[4];
		long[] x = this.limbs;
		// Adding one in a binary field flips only bit 0 of the lowest word.
		z[0] = x[0] ^ 1L;
		z[1] = x[1];
		z[2] = x[2];
		z[3] = x[3];
		return new BinaryField239Element(z);
	}

	@Override
	public final FieldElement divide(FieldElement fieldElement)
	{
		return multiply(fieldElement.invert());
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (obj == this)
		{
			return true;
		}
		if (!(obj instanceof BinaryField239Element))
		{
			return false;
		}
		BinaryField239Element other = (BinaryField239Element)obj;
		return FieldOps.equal(this.limbs, other.limbs);
	}

	@Override
	public final int hashCode()
	{
		return 0x16caffe ^ HashUtil.hashLongs(this.limbs, 4);
	}

	@Override
	public final boolean isOne()
	{
		return FieldOps.isOne(this.limbs);
	}

	@Override
	public final boolean isZero()
	{
		return FieldOps.isZero(this.limbs);
	}

	@Override
	public final boolean testBitZero()
	{
		return (this.limbs[0] & 1L) != 0L;
	}

	@Override
	public final BigInteger toBigInteger()
	{
		return FieldOps.toBigInteger(this.limbs);
	}

	@Override
	public final FieldElement invert()
	{
		long[] z = new long[4];
		BinaryFieldMath.invert(this.limbs, z);
		return new BinaryField239Element(z);
	}

	@Override
	public final FieldElement sqrt()
	{
		long[] z = new long[4];
		long[] x = this.limbs;
		// split the words into their even and odd bit halves
		long u0 = Interleave.unshuffle(x[0]), u1 = Interleave.unshuffle(x[1]);
		// e0 and e2 combine the low 32-bit halves of consecutive unshuffled words, and e1 and e3
		// the high halves. e0 and e2 are later XORed in directly, while e1 and e3 go through the
		// shift-and-add step.
		long e0 = (u0 & 0x00000000FFFFFFFFL) | (u1 << 32);
		long e1 = (u0 >>> 32) | (u1 & 0xFFFFFFFF00000000L);
		long u2 = Interleave.unshuffle(x[2]), u3 = Interleave.unshuffle(x[3]);
		long e2 = (u2 & 0x00000000FFFFFFFFL) | (u3 << 32);
		long e3 = (u2 >>> 32) | (u3 & 0xFFFFFFFF00000000L);
		
		long c0 = e1, c1 = e3 ^ (e1 << 15), c2 = (e1 >>> 49) | (e3 << 15), c3 = e3 >>> 49;
		long[] tt = new long[8];
		{
			int[] _shifts = new int[]{39, 120};
			for (int i = 0; i < _shifts.length; ++i)
			{
				// Each shift splits into a word offset and a bit offset: 39 gives word 0, bit 39,
				// and 120 gives word 1, bit 56. The right shift by -_bitShift uses only the low
				// six bits, so -56 shifts by 8 and carries the bits that cross into the next word.
				int _wordShift = _shifts[i] >>> 6;
				int _bitShift = _shifts[i] & 0x3F;
				tt[_wordShift] ^= c0 << _bitShift;
				tt[_wordShift + 1] ^= (c1 << _bitShift) | (c0 >>> -_bitShift);
				tt[_wordShift + 2] ^= (c2 << _bitShift) | (c1 >>> -_bitShift);
				tt[_wordShift + 3] ^= (c3 << _bitShift) | (c2 >>> -_bitShift);
				tt[_wordShift + 4] ^= c3 >>> -_bitShift;
			}
		}
		// Reduction folds the eight-word sum into four words, and only after that are e0 and e2
		// XORed into the two low words.
		BinaryFieldMath.reduce(tt, z);
		z[0] ^= e0;
		z[1] ^= e2;
		return new BinaryField239Element(z);
	}

	@Override
	public final FieldElement multiply(FieldElement fieldElement)
	{
		long[] z = new long[4];
		BinaryFieldMath.multiply(this.limbs, ((BinaryField239Element)fieldElement).limbs, z);
		return new BinaryField239Element(z);
	}

	@Override
	public final FieldElement square()
	{
		long[] z = new long[4];
		BinaryFieldMath.square(this.limbs, z);
		return new BinaryField239Element(z);
	}

	public BinaryField239Element() {
		this.limbs = new long[4];
	}

	private BinaryField239Element(long[] limbs) {
		this.limbs = limbs;
	}

	@Override
	public final FieldElement multiplyPlusProduct(FieldElement b, FieldElement s, FieldElement t)
	{
		long[] limbs = this.limbs;
		long[] bLp = ((BinaryField239Element)b).limbs;
		long[] sLp = ((BinaryField239Element)s).limbs;
		long[] tLp = ((BinaryField239Element)t).limbs;
		// Both products accumulate unreduced in one eight-word buffer, so this*b + s*t needs a
		// single reduction.
		long[] ab = new long[8];
		BinaryFieldMath.multiplyAdd(limbs, bLp, ab);
		BinaryFieldMath.multiplyAdd(sLp, tLp, ab);
		long[] z = new long[4];
		BinaryFieldMath.reduce(ab, z);
		return new BinaryField239Element(z);
	}

	// this^2 + x * y
	@Override
	public final FieldElement squarePlusProduct(FieldElement x, FieldElement y)
	{
		long[] limbs = this.limbs;
		long[] xLp = ((BinaryField239Element)x).limbs;
		long[] yLp = ((BinaryField239Element)y).limbs;
		long[] tt = new long[8];
		BinaryFieldMath.squareAdd(limbs, tt);
		BinaryFieldMath.multiplyAdd(xLp, yLp, tt);
		long[] z = new long[4];
		BinaryFieldMath.reduce(tt, z);
		return new BinaryField239Element(z);
	}

	@Override
	public final FieldElement negate() {
		// Because addition is XOR, every element is its own additive inverse.
		return this;
	}

	@Override
	public final FieldElement subtract(FieldElement b) {
		return add(b);
	}

	@Override
	public final FieldElement multiplyMinusProduct(FieldElement b, FieldElement s, FieldElement t) {
		// Since subtraction equals addition, this*b - s*t is the same as this*b + s*t.
		return multiplyPlusProduct(b, s, t);
	}

}
