/*
 * Holds an immutable index, type code, element count and value. The constructor validates its
 * input before storing anything.
 */
package app.codec;

final class TypedValue {

	public TypedValue(int index, int type, int count, Object value) {
		// Only type codes 1 to 13 are accepted, and count must not be negative; otherwise an
		// IllegalArgumentException is thrown. index and value are not checked, so value may be
		// null.
		if (type <= 0 || type > 13)
			throw new IllegalArgumentException("Unknown data type " + type);
		if (count < 0)
			throw new IllegalArgumentException("count < 0!");
		this.index = index;
		this.type = type;
		this.count = count;
		this.value = value;
	}

	private int count;
	private int index;
	private int type;
	private Object value;

	public final int getCount() {
		return count;
	}

	public final int getType() {
		return type;
	}

	public final int getIndex() {
		return index;
	}

	public final Object getValue() {
		return value;
	}

}
