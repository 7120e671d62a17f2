/*
 * Base for events that keep a location and hand it back through resolve, with toString showing the
 * event type the subclass supplies.
 */
package app.codec;

public abstract class AbstractStaxEvent
		implements Resolver2 {

	@Deprecated
	protected final TraceElement location;

	protected AbstractStaxEvent(TraceElement location) {
		this.location = location;
	}

	/**
	 * Treats null and empty as equal: (null, "") gives true, ("a", null) gives false, and ("a",
	 * "a") gives true.
	 */
	protected static boolean stringEquals(String a, String b) {
		if (a != null && a.length() != 0) {
			if (b != null) {
				if (a.equals(b)) {
					return true;
				}
			}
			return false;
		}
		if (b != null) {
			if (b.length() != 0) {
				return false;
			}
		}
		return true;
	}

	public abstract int getEventType();

	@Override
	public TraceElement resolve() {
		return location;
	}

	@Override
	public String toString() {
		return "[Stax Event #" + getEventType() + "]";
	}
}
