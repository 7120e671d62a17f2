/*
 * Key whose equals and hashCode depend only on params, not on the boolean given to BoolFlag. A
 * null params equals only another null params and hashes to 0.
 */
package app.codec;

public class ValueKey extends BoolFlag {
	private DomainParameters params;

    protected ValueKey(boolean value, DomainParameters params) {
        super(value);
        this.params = params;
    }

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ValueKey)) {
			return false;
		}

		ValueKey other = (ValueKey)o;

		if (this.params == null) {
			return other.params == null;
		}

		return this.params.equals(other.params);
	}

	@Override
	public int hashCode() {
		int code = 0;

		if (this.params != null) {
			code ^= this.params.hashCode();
		}

		return code;
	}
}
