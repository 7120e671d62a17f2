/*
 * Holds an attribute's name and value with an enabled flag that starts out true; the fields are
 * read through package-private getters.
 */
package app.codec;

final class Attribute {
	
	private String name;
	private String value;
	private boolean enabled;
	private FontFile parent;

	Attribute(String name, String value) {
		this.value = value;
		this.name = name;
		this.enabled = true;
	}

	final boolean isEnabled() {
		return enabled;
	}

	final String getName() {
		return name;
	}

	final String getValue() {
		return value;
	}

	final FontFile getParent() {
		return parent;
	}

}
