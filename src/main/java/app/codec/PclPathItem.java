package app.codec;

/**
 * Holds a content node and its fill flag; rotation stays 0 until setRotation is called.
 */
class PclPathItem extends RenderItem {

	private ContentNode node;
	private boolean filled;
	private float rotation;

	public PclPathItem(final ContentNode clip, final boolean filled) {
		super();
		this.node = clip;
		this.filled = filled;
	}

	final ContentNode getNode() {
		return this.node;
	}

	final void setRotation(final float angle) {
		this.rotation = angle;
	}
	
	final boolean isFilled() {
		return this.filled;
	}
	
	final float getRotation() {
		return this.rotation;
	}

}
