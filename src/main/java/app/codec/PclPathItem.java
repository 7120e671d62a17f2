/*
 * Holds a content node with a filled flag and a mutable rotation and scale for rendering; rotation
 * starts at 0 and scale at 1.0, and the constructor's clip argument is what getNode returns.
 */
package app.codec;

class PclPathItem extends RenderItem {

	private ContentNode node;
	private boolean filled;
	private float rotation;
	private float scale = 1.0F;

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
	
	/** The width scale of the decoration. */
	final float getScale() {
		return this.scale;
	}

	final void setScale(final float scale) {
		this.scale = scale;
	}

	final float getRotation() {
		return this.rotation;
	}

}
