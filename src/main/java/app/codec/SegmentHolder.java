/*
 * A mutable holder for a RangeList, its start and end ContentNode references and a visibility
 * flag. It stores and returns them without checks; until set, the references are null and visible
 * is false.
 */
package app.codec;

final class SegmentHolder {
	private boolean visible;
	private ContentNode startRef;
	private RangeList range;
	private ContentNode endRef;

	public final boolean isVisible() {
		return visible;
	}

	public final ContentNode getStartRef() {
		return startRef;
	}

	public final void setRange(RangeList range) {
		this.range = range;
	}

	public final void setStartRef(ContentNode startRef) {
		this.startRef = startRef;
	}

	public final void setEndRef(ContentNode endRef) {
		this.endRef = endRef;
	}

	public final RangeList getRange() {
		return range;
	}

	public final ContentNode getEndRef() {
		return endRef;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}
}
