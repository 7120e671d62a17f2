package app.codec;

import java.util.ArrayList;

/**
 * Visitor that turns a path into a filled outline: each visited polygon gets an outer and an inner
 * hull offset by half the line width.
 */
public final class PathStroker extends NodeVisitor {

	/**
	 * Adds the stroked range list to the resulting path.
	 * 
	 * @param rangeList
	 *            A rangeList object.
	 * @throws Exception
	 */
	@Override
	public final void begin(RangeList rangeList) throws Exception {
		// Adds the range list that visit(RangeList) created to the output path, then continues the
		// traversal.
		path.appendChild(state);
		super.begin(rangeList);
	}

	/**
	 * Visit a rangeList object.
	 * 
	 * @param rangeList
	 *            A rangeList object.
	 * @throws Exception
	 */
	@Override
	public final void visit(RangeList rangeList) throws Exception {
		// A fresh range list per visited range list keeps only the closed flag; visit(PolyPath)
		// stores the hull paths into it.
		state = new RangeList();
		state.setClosed(rangeList.isClosed());
		super.visit(rangeList);
	}

	/**
	 * Visits a polyPath object and builds the outer and inner hull of its
	 * stroke.
	 * 
	 * @param shape
	 *            The polyPath object.
	 * @throws Exception
	 */
	@Override
	public final void visit(PolyPath shape) throws Exception {
		RangeList stroke = state;
		boolean closed = stroke.isClosed();
		// Closed range lists use a fixed width of 0.01 instead of the stroke width.
		float width = closed ? 0.01F : this.width;
		PolyPath outerHull = new PolyPath();
		PolyPath innerHull = new PolyPath();
		float prevSpread = 0;
		long p0 = 0;
		long p1 = 0;
		// When not closed, the first step reads point 1, so the polygon needs at least two
		// points.
		for (int i = 0; i < shape.getPoints().size(); i++) {
			if (i == 0) {
				// Seeds the previous point. Closed wraps to the last point; otherwise point 1 is
				// used, so the first corner sees its own segment taken backwards.
				p0 = closed ? shape.getPoints().get(shape.getPoints().size() - 1)
						: shape.getPoints().get(1);
				p1 = shape.getPoints().get(0);
			}
			// The next point wraps to point 0 when closed; otherwise the last point steps back
			// to point i - 1.
			long p2 = i == shape.getPoints().size() - 1 ? (closed ? shape.getPoints()
					.get(0) : shape.getPoints().get(i - 1)) : shape.getPoints().get(i + 1);
			float angle = i == shape.getPoints().size() - 1 && !closed ? compareAngles(p0, p1)
					: compareAngles(p1, p2);
			// compareAngles returns only 1 or -1, so spread is plus or minus half the width, e.g.
			// width 4 gives 2 or -2.
			float spread = angle * width / 2;
			if (i == 0) {
				prevSpread = compareAngles(p0, p1) * width / 2;
			}
			SlopeLine l1 = new SlopeLine(p1, p2);
			SlopeLine l0 = new SlopeLine(p0, p1);
			SlopeLine e0 = l1.shifted(spread);
			SlopeLine e1 = l1.shifted(-spread);
			long[] result0 = new long[1];
			long[] result1 = new long[1];
			// Offset lines of parallel segments never meet, so the corner comes from a
			// perpendicular through p1 instead.
			if (SlopeLine.isParallel(l1, l0)) {
				SlopeLine perp = l1.perpendicularAt(p1);
				SlopeLine.intersect(perp, e0, result0);
				SlopeLine.intersect(perp, e1, result1);
			} else {
				// The previous segment is offset by its own spread, so a change of sign between
				// segments is kept at the corner.
				SlopeLine o0 = l0.shifted(prevSpread);
				SlopeLine o1 = l0.shifted(-prevSpread);
				SlopeLine.intersect(o0, e0, result0);
				SlopeLine.intersect(o1, e1, result1);
			}
			outerHull.getPoints().add(result0[0]);
			innerHull.getPoints().add(result1[0]);
			p0 = p1;
			p1 = p2;
			prevSpread = spread;
		}
		ArrayList simpleList = new ArrayList();
		// Closed gives two separate paths, outer and reversed inner; otherwise the reversed
		// inner hull is appended to the outer one, making one closed outline.
		if (closed) {
			ArrayListUtil.addReturnIndex(simpleList, outerHull);
			innerHull.getPoints().reverse();
			ArrayListUtil.addReturnIndex(simpleList, innerHull);
		} else {
			innerHull.getPoints().reverse();
			outerHull.getPoints().addAll(innerHull.getPoints());
			ArrayListUtil.addReturnIndex(simpleList, outerHull);
		}
		stroke.appendAllChildren(simpleList);
		super.visit(shape);
	}

	/**
	 * Compares 2 directional packed floats.
	 * 
	 * @param polar1
	 *            packed directional float
	 * @param polar2
	 *            packed directional float
	 * @return 1 or -1
	 */
	private final static int compareAngles(long polar1, long polar2) {
		// Compares the low 32 bits as floats and breaks ties on the high part. Equal pairs, and
		// any comparison involving NaN, return 1.
		if (Float.intBitsToFloat((int) polar1) > Float
				.intBitsToFloat((int) polar2)
				|| (Float.intBitsToFloat((int) polar1) == Float
						.intBitsToFloat((int) polar2) && FloatPairUtil
						.unpackHigh(polar1) < FloatPairUtil.unpackHigh(polar2)))
			return -1;
		else
			return 1;
	}

	/**
	 * Creates a polyline with a given width.
	 * 
	 * @param path
	 *            The path to stroke.
	 * @return A polyline.
	 * @throws Exception
	 */
	public final static ContentNode stroke(ContentNode path) throws Exception {
		PathStroker polyPath = new PathStroker();
		polyPath.path = new ContentNode(path.getPen());
		// The stroke width comes from the input's bounds record.
		polyPath.width = path.getPen().getWidth();
		path.execute(polyPath);
		// Clearing the output's bounds does not affect the next line, which reads the color from
		// the input path.
		polyPath.path.setPen(null);
		polyPath.path.setBrush(path.getPen().getBrush());
		return polyPath.path;
	}

	private float width;
	private ContentNode path;
	private RangeList state;
}
