/*
 * Bundles an int tag, a name and an arbitrary value, all set only by the constructor. isNameBlank
 * delegates the null-or-empty check on the name to StringUtils5.
 */
package app.codec;

public final class TaggedValue {
	private int tag;
	private String name;
	private Object value;

	public TaggedValue(int tag, String name, Object value) {
		this.tag = tag;
		this.name = name;
		this.value = value;
	}

	public final int getTag() {
		return tag;
	}

	public final Object getValue() {
		return value;
	}

	public final String getName() {
		return name;
	}

	public final boolean isNameBlank() {
		return StringUtils5.isNullOrEmpty(name);
	}
}
