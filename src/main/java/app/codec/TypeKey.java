/*
 * Lookup key whose equality and hash depend only on the IntegerPair2, so keys differing only in
 * their flag are equal. A null key equals only another null key and hashes to 0.
 */
package app.codec;

public class TypeKey extends BoolFlag {
	private IntegerPair2 key;

	protected TypeKey(boolean flag, IntegerPair2 key) {
		super(flag);
		this.key = key;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TypeKey)) {
			return false;
		} else {
			TypeKey otherKey = (TypeKey)other;
			if (this.key == null) {
				return otherKey.key == null;
			} else {
				return this.key.equals(otherKey.key);
			}
		}
	}

	@Override
	public int hashCode() {
		return this.key != null ? this.key.hashCode() : 0;
	}
}
