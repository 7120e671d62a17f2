/*
 * Axis-aligned float rectangle stored as an origin plus a size, with helpers for intersection,
 * union and containment, and conversions to Android RectF and the integer Rectangle. Right and
 * bottom are always derived as x + width and y + height. Origins and points can also travel packed
 * as two floats in one long.
 */
package app.codec;

import android.graphics.RectF;

public final class FloatRectangle {

	public static final FloatRectangle EMPTY = new FloatRectangle();
	private float x = 0.0F;
	private float y = 0.0F;
	private float width = 0.0F;
	private float height = 0.0F;

	public FloatRectangle() {
	}
	public FloatRectangle(float left, float top, float width, float height) {
		this.x = left;
		this.y = top;
		this.width = width;
		this.height = height;
	}
	public FloatRectangle(long packedOrigin, long packedSize) {
		// The low 32 bits of packedOrigin are the float bits of x. y comes from
		// FloatPairUtil.unpackHigh, while the size uses FloatBits for its second half.
		this.x = Float.intBitsToFloat((int) (packedOrigin));
		this.y = FloatPairUtil.unpackHigh(packedOrigin);
		this.width = Float.intBitsToFloat((int) (packedSize));
		this.height = FloatBits.unpackY(packedSize);
	}

	public final long getPackedOrigin() {
		return FloatPairUtil.packFloats(x, y);
	}

	public final long getPackedSize() {
		return FloatBits.pack(width, height);
	}

	public static FloatRectangle inflate(FloatRectangle rect, float dx, float dy) {
		// Each side moves out by dx or dy, so the size grows by twice each: (10,10,20,20) with dx
		// 2 and dy 3 gives (8,7,24,26). Negative values shrink the rectangle.
		return new FloatRectangle(rect.x - dx, rect.y - dy, rect.width + dx * 2.0F, rect.height + dy * 2.0F);
	}

	public final boolean isEmpty() {
		return width <= 0.0F || height <= 0.0F;
	}

	public static FloatRectangle intersect(FloatRectangle a, FloatRectangle b) {
		float left = Math.max(a.x, b.x);
		float top = Math.max(a.y, b.y);
		float right = Math.min(a.getRight(), b.getRight());
		float bottom = Math.min(a.getBottom(), b.getBottom());
		// Touching edges pass this test, so (0,0,10,10) and (10,0,5,5) give a zero-width rectangle
		// at x 10. Only disjoint inputs return the shared EMPTY instance.
		if (right >= left && bottom >= top)
			return FloatRectangle.ofEdges(left, top, right, bottom);
		return FloatRectangle.EMPTY;
	}

	public final boolean intersects(FloatRectangle rectangle) {
		// The comparisons are strict, so rectangles that only touch do not intersect here, even
		// though intersect returns a zero-size result for them.
		return rectangle.x < width + x && x < rectangle.x + rectangle.width && rectangle.y < height + this.y && y < rectangle.y + rectangle.height;
	}

	public static FloatRectangle fromRectF(RectF rect) {
		return new FloatRectangle(rect.left, rect.top, rect.width(), rect.height());
	}

	public static RectF toRectF(FloatRectangle source) {
		if (source == null) {
			return null;
		} else {
			return new RectF(source.x, source.y, source.x + source.width, source.y + source.height);
		}
	}

	public final float getTop() {
		return y;
	}

	public final float getRight() {
		return x + width;
	}

	public final float getBottom() {
		return y + height;
	}

	public static FloatRectangle fromRect(Rectangle rect) {
		return new FloatRectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}

	public final float getWidth() {
		return width;
	}

	public final float getHeight() {
		return height;
	}

	public final float getLeft() {
		return x;
	}

	public final float getX() {
		return x;
	}

	public final float getY() {
		return y;
	}

	public static FloatRectangle ofEdges(float left, float top, float right, float bottom) {
		return new FloatRectangle(left, top, right - left, bottom - top);
	}

	@Override
	public final boolean equals(Object other) {
		return other instanceof FloatRectangle && sameBounds(this, (FloatRectangle) other);
	}

	public static boolean sameBounds(FloatRectangle a, FloatRectangle b) {
		if (a == b)
			return true;
		// Two nulls are equal through the identity check, while one null is not.
		return a != null && b != null && a.x == b.x && a.y == b.y && a.width == b.width && a.height == b.height;
	}

	public final boolean contains(FloatRectangle other) {
		return x <= other.x && other.x + other.width <= x + width && y <= other.y && other.y + other.height <= y + height;
	}

	public static FloatRectangle union(FloatRectangle a, FloatRectangle b) {
		// An empty rectangle still takes part, so a union with EMPTY stretches the result to
		// include (0,0).
		return FloatRectangle.ofEdges(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.getRight(), b.getRight()), Math.max(a.getBottom(), b.getBottom()));
	}

	@Override
	public final String toString() {
		return "{X=" + x + ",Y=" + y + ",Width=" + width + ",Height=" + height + "}";
	}

	@Override
	public final int hashCode() {
		// Each float is truncated to a long before mixing, so fractions are dropped, yet
		// rectangles equal under equals still hash alike.
		return (int) ((long) x ^ (((long) y << 13 | ((long) y >> 19)) ^ (((long) width << 26 | ((long) width >> 6)) ^ (((long) height << 7 | ((long) height >> 25))))));
	}

	public final Rectangle toIntRect() {
		// Each field is truncated toward zero: x -1.5 becomes -1 and width 2.9 becomes 2.
		return new Rectangle(((int) x), (int) (y), (int) (width), (int) (height));
	}

	public final boolean containsPoint(long point) {
		float px = Float.intBitsToFloat((int) (point));
		float py = FloatPairUtil.unpackHigh(point);
		// Left and top edges are inclusive, right and bottom exclusive: (0,0,10,10) holds (0,0)
		// but not (10,5).
		return (x <= px && px < x + width) && (y <= py && py < y + height);
	}

	/** The packed top-left corner (= getPackedOrigin). */
	public final long getOrigin() {
		return getPackedOrigin();
	}
}
