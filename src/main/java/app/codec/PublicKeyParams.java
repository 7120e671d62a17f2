/*
 * Stores one BigInteger beside the domain parameters passed to ValueKey with a true flag. equals
 * needs both the values and the superclass comparison to match, and hashCode XORs both hashes.
 */
package app.codec;

import java.math.BigInteger;

/**
 * Key holding a single integer value together with its domain parameters.
 */
public final class PublicKeyParams extends ValueKey {

	private BigInteger value2;

	public PublicKeyParams(BigInteger y, DomainParameters parameters) {
		super(true, parameters);
		this.value2 = y;
	}

	@Override
	public final boolean equals(Object obj) {
		if (!(obj instanceof PublicKeyParams))
			return false;

		PublicKeyParams other = (PublicKeyParams) obj;

		return other.value2.equals(value2) && super.equals(obj);
	}

	@Override
	public final int hashCode() {
		return value2.hashCode() ^ super.hashCode();
	}

}
