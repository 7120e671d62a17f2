package app.codec;

/**
 * Holds the six values exactly as given. Width and height are not derived from the edges, and
 * nothing checks that they agree.
 */
public final class LayoutBounds {
	
	private int left;
	private int top;
	private int right;
	private int bottom;
	private int width;
	private int height;

	public LayoutBounds(int left, int top, int right, int bottom, int width, int height) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.width = width;
		this.height = height;
	}

	public final int getWidth() {
		return width;
	}

	public final int getTop() {
		return top;
	}

	public final int getRight() {
		return right;
	}

	public final int getLeft() {
		return left;
	}

	/** The character code this glyph entry maps (the cmap key, same as getLeft). */
	public final int getCharCode() {
		return left;
	}

}
