/*
 * A paint holder whose color is fixed at construction.
 */
package app.codec;

public final class IndexedRange extends BitmapPaintHolder {
	public IndexedRange(int fillColor) {
		setColor(fillColor);
	}
}
