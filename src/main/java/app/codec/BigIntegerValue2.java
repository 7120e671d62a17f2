/*
 * Wraps a BigInteger as a NumberValue, with equality and hashing taken from the wrapped value.
 */
package app.codec;

import java.math.BigInteger;

final class BigIntegerValue2 implements NumberValue {
	protected final BigInteger value;

	BigIntegerValue2(BigInteger value) {
		this.value = value;
	}


	@Override
	public final BigInteger getValue() {
		return this.value;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Only another BigIntegerValue2 can be equal, so a different NumberValue holding the same
		// number is not.
		if (!(o instanceof BigIntegerValue2)) {
			return false;
		}
		BigIntegerValue2 sv = (BigIntegerValue2) o;
		return this.value.equals(sv.value);
	}

	@Override
	public final int hashCode() {
		return this.value.hashCode();
	}

	@Override
	public final int getScale() {
		return 1;
	}
}
