/*
 * A composite path node whose children are PolyPath and CubicBezier segments, with points packed
 * into long values, plus a closed flag. Static factories build one from packed longs, a polyline,
 * an array of Bezier control points, a rectangle or a single pair. getStart and getEnd read the
 * first point of the first child and the last point of the last child. copy, applyStyle and
 * execute walk the children in index order.
 */
package app.codec;

public class RangeList extends CompositeNode2 {
	private boolean closed;

	private long getBoundary(boolean start) {
		Instruction child;
		PolyPath polyPath;
		// 0L is returned for an empty node, an empty polyline and any other child type.
		if (getChildCount() == 0)
			return 0L;
		int index = start ? 0 : getChildCount() - 1;
		child = getChild(index);
		polyPath = Adapters.castTo(child, PolyPath.class);
		if (polyPath != null) {
			if (polyPath.getPoints().getSize() == 0)
				return 0L;
			// Start takes point 0 and end takes the last point of the chosen polyline.
			return polyPath.getPoints().get(
					!start ? polyPath.getPoints().getSize() - 1 : 0);
		}
		CubicBezier cubicBezier = Adapters.castTo(child, CubicBezier.class);
		if (cubicBezier != null)
			return start ? cubicBezier.getP0() : cubicBezier.getP3();
		return 0L;
		
	}

	public static RangeList fromLongs(long[] values, boolean copy, boolean closed) {
		RangeList range = new RangeList();
		range.closed = closed;
		// copy is passed on to PolyPath, which decides whether values is copied or shared.
		range.addLongs(values, copy);
		return range;
	}

	public static RangeList fromPolyline(LongList values, boolean copy, boolean closed) {
		RangeList range = new RangeList();
		range.closed = closed;
		PolyPath polyPath = new PolyPath(values, copy);
		range.appendChild(polyPath);
		return range;
	}

	public static RangeList fromArray(long[] values) {
		RangeList range = new RangeList();
		range.closed = false;
		// Builds an open path of cubic curves from consecutive control points.
		range.addTriples(values);
		return range;
	}

	public static RangeList fromRange(FloatRectangle source) {
		RangeList range = new RangeList();
		range.closed = true;
		// Builds a closed path from a single four-point polyline around the rectangle.
		range.addBox(source);
		return range;
	}

	/**
	 * closed keeps its default of false.
	 */
	public static RangeList fromPair(long start, long end) {
		RangeList range = new RangeList();
		range.addPair(start, end);
		return range;
	}

	// Consecutive segments share their end and start points.
	public final void addTriples(long[] values) {
		int i = 0;
		// The loop needs four values from i onward. For example, 7 values yield curves at 0..3 and
		// 3..6, 4 values yield one curve, and fewer than 4 yield none.
		for (int l = values.length; i < l - 3; i += 3) {
			CubicBezier cb = new CubicBezier(values[i], values[i + 1],
					values[i + 2], values[i + 3]);
			appendChild(cb);
		}

	}

	public final long getStart() {
		return getBoundary(true);
	}

	public final void setClosed(boolean closed) {
		this.closed = closed;
	}

	public final void addBox(FloatRectangle bounds) {
		PolyPath poly = new PolyPath();
		// Corners are added as top-left, top-right, bottom-right, bottom-left; the first corner is
		// not repeated at the end.
		poly.getPoints().add(
				FloatPairUtil.packFloats(bounds.getX(), bounds.getTop()));
		poly.getPoints().add(
				FloatPairUtil.packFloats(bounds.getRight(), bounds.getTop()));
		poly.getPoints().add(
				FloatPairUtil.packFloats(bounds.getRight(), bounds.getBottom()));
		poly.getPoints().add(
				FloatPairUtil.packFloats(bounds.getX(), bounds.getBottom()));
		appendChild(poly);
	}

	public final void addSegments(EllipseArc ellipse) {
		PackedLongArray array = ellipse.toBezierCurves();
		// One CubicBezier child is added for each curve in the array the ellipse produces, in
		// order.
		for (int i = 0; i < array.getCount(); i++) {
			CubicBezier b = new CubicBezier(array, i);
			appendChild(b);
		}

	}

	public final RangeList copy() {
		RangeList r = new RangeList();
		r.closed = closed;
		for (int i = 0; i < getChildCount(); i++) {
			Instruction child = getChild(i);
			// Each child must be a ValueSupplier, or the cast throws ClassCastException; the copy
			// holds getToken's results, not the same child objects.
			r.appendChild(((ValueSupplier) child).getToken());
		}
		return r;
	}

	public final boolean isClosed() {
		return closed;
	}

	public final long getEnd() {
		return getBoundary(false);
	}

	public final void addLongs(long[] values, boolean useEveryParts) {
		PolyPath poly = new PolyPath(values, useEveryParts);
		appendChild(poly);
	}

	public final void addPair(long start, long end) {
		PolyPath poly = new PolyPath();
		poly.getPoints().add(start);
		poly.getPoints().add(end);
		appendChild(poly);
	}

	/**
	 * Applies a transform to each child.
	 */
	public final void applyStyle(AffineTransform transform) {
		for (int i = 0; i < getChildCount(); i++) {
			Instruction d = getChild(i);
			((Visitor) d).visit(transform);
		}
	}

	@Override
	public final void execute(NodeVisitor v) throws Exception {
		// visit runs on this node before the base execute, and begin runs after it; reordering
		// these changes what the visitor sees first.
		v.visit(this);
		super.execute(v);
		v.begin(this);
	}

	public final int getChildCount() {
		return childCount();
	}

	public final void addPath(PolyPath path) {
		appendChild(path);
	}

	/** The index of a child, or -1 (= indexOfChild). */
	public final int indexOf(Instruction child) {
		return indexOfChild(child);
	}
}
