/*
 * Holds a named element with begin and end names and a next link that chains elements together.
 * Its type and its net-undefined link can each be set only once, and a second call throws
 * IllegalStateException.
 */
package app.codec;

public final class NamedElement2 {

	private final String name;

	private TraceElement type;

	private boolean finalized;
	private NamedElement2 netUndefined;

	private QualifiedName begin;
	private QualifiedName end;

	private NamedElement2 next;

	NamedElement2(String name, TraceElement type, boolean finalized, QualifiedName begin, QualifiedName end) {
		super();
		this.name = name;
		this.type = type;
		this.finalized = finalized;
		this.begin = begin;
		this.end = end;
	}

	protected void setNetUndefined(NamedElement2 eid) {
		// A second call throws even when it passes the same element.
		if (netUndefined != null) {
			throw new IllegalStateException(
					"ElementId '" + this + "' already had net undefined set ('" + netUndefined + "')");
		}
		this.netUndefined = eid;
	}

	/**
	 * Checks the length first, then the first char, then the rest; for example, the name "ab"
	 * matches the array x, a, b with ini 1 and len 2.
	 */
	public boolean matchesName(char[] name, int ini, int len) {
		if (this.name.length() != len) {
			return false;
		}

		if (name[ini] != this.name.charAt(0)) {
			return false;
		}

		int end = ini + len;
		int fi = 1;

		for (int i = ini + 1; i < end; i++, fi++) {
			if (name[i] != this.name.charAt(fi)) {
				return false;
			}
		}

		return true;
	}

	public void setType(TraceElement et) {
		// A type passed to the constructor with finalized true can never be replaced; otherwise
		// the first call here locks it.
		if (this.finalized) {
			throw new IllegalStateException(ErrorMessages.TYPE_ALREADY_SET);
		}
		this.finalized = true;
		this.type = et;
	}

	public TraceElement getType() {
		return type;
	}

	protected void setNext(NamedElement2 next) {
		this.next = next;
	}

	public NamedElement2 getNext() {
		return next;
	}

	public QualifiedName getBegin() {
		return begin;
	}

	public QualifiedName getEnd() {
		return end;
	}

	public boolean isFinalized() {
		return finalized;
	}

	public NamedElement2 getNetUndefined() {
		return netUndefined;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}

}
