/*
 * Value type holding two BigIntegers and an int. It compares and hashes on all three, so instances
 * can serve as hash keys.
 */
package app.codec;

import java.math.BigInteger;

public final class IntegerPair2 implements MarkerInterface {

	private BigInteger first;
	private BigInteger second;
	private int extra;

	public IntegerPair2(BigInteger a0, BigInteger a1) {
		this(a0, a1, (byte)0);
	}

	@Override
	public final boolean equals(Object other) {
		if (!(other instanceof IntegerPair2)) return false;
		IntegerPair2 l_other = (IntegerPair2)other;
		return l_other.second.equals(this.second) &&  l_other.first.equals(this.first) && l_other.extra == this.extra;
	}

	@Override
	public final int hashCode() {
		return (this.second.hashCode() ^ this.first.hashCode()) + this.extra;
	}

	/**
	 * a0 goes into second and a1 into first, and extra is set to 0 whatever a2 is, so public
	 * instances always have extra 0.
	 */
	private IntegerPair2(BigInteger a0, BigInteger a1, byte a2) {
		this.first = a1;
		this.second = a0;
		this.extra = 0;
	}
	
}
