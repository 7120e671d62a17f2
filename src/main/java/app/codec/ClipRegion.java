/*
 * Wraps an Android Region as a clip area. It is built from a rectangle, from a path, or from a
 * default rectangle large enough to count as unbounded. It is then changed in place by set
 * operations with other ClipRegion objects or rectangles, and by transform and translate.
 * Rectangles pass through toRegion, which makes negative sizes positive and rounds edges to whole
 * pixels.
 */
package app.codec;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

public final class ClipRegion implements Cloneable {
	private Region region;
	private final static FloatRectangle MAX_BOUNDS;
	private final static Region INFINITE_REGION;

	static {
		// Spans -4194304 to 4194304 on both axes; translate compares against the region built from
		// it and leaves that one unmoved.
		MAX_BOUNDS = new FloatRectangle(-4194304.0f, -4194304.0f, 8388608.0f, 8388608.0f);
		INFINITE_REGION = toRegion(ClipRegion.MAX_BOUNDS);
	}

	/**
	 * Example: x 10 with width -4 becomes x 6 with width 4, so the Rect is never inverted; edges
	 * are then rounded with Math.round.
	 */
	private static Region toRegion(FloatRectangle floatRectangle) {

		float x = floatRectangle.getLeft();
		float y = floatRectangle.getY();
		float width = floatRectangle.getWidth();
		float height = floatRectangle.getHeight();

		if (height < 0.0f) {
			y += height;
			height = Math.abs(height);
		}
		if (width < 0.0f) {
			x += width;
			width = Math.abs(width);
		}

		floatRectangle = new FloatRectangle(x, y, width, height);
		final Rect rect = new Rect(Math.round(floatRectangle.getLeft()), Math.round(floatRectangle.getY()), Math.round(floatRectangle.getRight()), Math.round(floatRectangle.getBottom()));
		return new Region(rect);
	}

	private Object cloneInternal() {
		try {
			return this.clone();
		} catch (CloneNotSupportedException ex) {
			throw new IllegalStateException(ex);
		}
	}

	public ClipRegion() {
		this(ClipRegion.MAX_BOUNDS);
	}

	public ClipRegion(final FloatRectangle floatRectangle) {
		this.region = toRegion(floatRectangle);
	}

	/**
	 * The path is clipped to its own bounds, each cast to int, which truncates toward zero.
	 */
	public ClipRegion(final Path path) {
		this.region = new Region();
		RectF rf = new RectF();
		path.computeBounds(rf, false);
		Region clip = new Region((int) rf.left, (int) rf.top, (int) rf.right, (int) rf.bottom);
		this.region.setPath(path, clip);
	}

	public final void release() {
		this.region.setEmpty();
		this.region = null;
	}

	public final void subtract(final ClipRegion clipRegion) {
		this.region.op(clipRegion.region, Region.Op.DIFFERENCE);
	}

	/**
	 * The clone alone would share the same Region object, so a new Region copy keeps changes to
	 * either object from reaching the other.
	 */
	public final ClipRegion copy() {
		final ClipRegion clipRegion = (ClipRegion) this.cloneInternal();
		clipRegion.region = new Region(this.region);
		return clipRegion;
	}

	/**
	 * A null or empty argument leaves this region as it is instead of emptying it; intersectRect
	 * follows the same rule.
	 */
	public final void intersect(final ClipRegion clipRegion) {
		if (clipRegion != null) {
			if (!clipRegion.region.isEmpty()) {
				this.region.op(clipRegion.region, Region.Op.INTERSECT);
			}
		}
	}

	public final void intersectRect(final FloatRectangle floatRectangle) {
		final Region region = toRegion(floatRectangle);
		if (!region.isEmpty()) {
			this.region.op(region, Region.Op.INTERSECT);
		}
	}

	public final void unionRect(final FloatRectangle floatRectangle) {
		this.region.op(toRegion(floatRectangle), Region.Op.UNION);
	}

	public final void reset() {
		this.release();
	}

	public final void reverseSubtract(final ClipRegion clipRegion) {
		this.region.op(clipRegion.region, Region.Op.REVERSE_DIFFERENCE);
	}

	public final void makeEmpty() {
		this.region.setEmpty();
	}

	/**
	 * Maps the region's outline path through the matrix and rebuilds the region clipped to the
	 * mapped bounds, cast to int.
	 */
	public final void transform(final Matrix matrix) {
		final Path path = this.region.getBoundaryPath();
		path.transform(matrix);
		RectF rf = new RectF(this.region.getBounds());
		matrix.mapRect(rf);
		Region clip = new Region((int) rf.left, (int) rf.top, (int) rf.right, (int) rf.bottom);
		this.region.setPath(path, clip);
	}

	public final void translate(final float n, final float n2) {
		if (this.region.equals(ClipRegion.INFINITE_REGION)) {
			return;
		}
		// The casts truncate, so a shift of 2.7 moves the region by 2 pixels.
		this.region.translate((int) n, (int) n2);
	}

	public final Region getRegion() {
		return this.region;
	}

	public final void xor(final ClipRegion clipRegion) {
		this.region.op(clipRegion.region, Region.Op.XOR);
	}

	public final void union(final ClipRegion clipRegion) {
		this.region.op(clipRegion.region, Region.Op.UNION);
	}
}
