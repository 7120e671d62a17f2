/*
 * Holds an id, type, target and enabled flag; the constructor rejects empty id, type and target
 * through ArgumentValidator, and copy returns a shallow clone.
 */
package app.codec;

public final class ConfigEntry implements Cloneable {
	private String id;
	private String target;
	
	private String type;
	
	private boolean enabled;
	
	public ConfigEntry(String id, String type, String target, boolean enabled) {
		ArgumentValidator.checkNotEmpty(id, "id");
		ArgumentValidator.checkNotEmpty(type, "type");
		ArgumentValidator.checkNotEmpty(target, "target");
		this.id = id;
		this.target = target;
		this.type = type;
		this.enabled = enabled;
	}
	private Object cloneEntry() {
		try {
			return this.clone();
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so the checked exception is only rewrapped as
			// unchecked.
			throw new IllegalStateException(e);
		}
	}
	public final String getId() {
		return id;
	}
	public final String getType() {
		return type;
	}
	public final boolean isEnabled() {
		return enabled;
	}
	public final String getTarget() {
		return target;
	}
	final ConfigEntry copy() {
		return (ConfigEntry) cloneEntry();
	}

}
