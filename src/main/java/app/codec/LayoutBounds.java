/*
 * Stores fixed per-glyph measurements: a character code, a glyph id, a right and bottom edge, and
 * a width and height. Every field is set once in the constructor, and the class exposes no
 * setters.
 */
package app.codec;

public final class LayoutBounds {
	
	private int charCode;
	private int glyphId;
	private int right;
	private int bottom;
	private int width;
	private int height;

	public LayoutBounds(int charCode, int glyphId, int right, int bottom, int width, int height) {
		this.charCode = charCode;
		this.glyphId = glyphId;
		this.right = right;
		this.bottom = bottom;
		this.width = width;
		this.height = height;
	}

	public final int getWidth() {
		return width;
	}

	public final int getGlyphId() {
		return glyphId;
	}

	public final int getRight() {
		return right;
	}

	public final int getCharCode() {
		return charCode;
	}

}
