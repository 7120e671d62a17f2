/*
 * Writes a path tree as PostScript path operators: beginPath emits newpath and lets the path drive
 * the visit callbacks. The moveNeeded flag links the callbacks. A range list sets it, and the next
 * point written opens the subpath with moveto. Every later point, whether from a polyline or the
 * start of a curve, continues the subpath with lineto.
 */
package app.codec;

final class PostScriptPathWriter extends NodeVisitor {

	private PostScriptWriter writer;
	private boolean moveNeeded;

	PostScriptPathWriter(PostScriptWriter writer) {
		this.writer = writer;
	}

	// a point is packed as two floats in one long
	private void writePoint(long point) throws Exception {
		writer.writeNumber(NumberText.formatFloat(Float.intBitsToFloat((int) point)));
		writer.writeNumber(NumberText.formatFloat(FloatPairUtil.unpackHigh(point)));
	}

	private void moveTo(long point) throws Exception {
		writePoint(point);
		writer.writeLine("moveto");
	}

	private void lineTo(long point) throws Exception {
		writePoint(point);
		writer.writeLine("lineto");
	}

	/**
	 * A closed range list writes closepath at its start, closing the subpath written before it.
	 */
	@Override
	public final void begin(RangeList path) throws Exception {
		if (path.isClosed()) {
			writer.writeLine("closepath");
		}
	}

	@Override
	public final void visit(RangeList path) {
		moveNeeded = true;
	}

	@Override
	public final void visit(PolyPath path) throws Exception {
		if (path.getPoints().size() <= 0)
			return;
		for (int i = 0; i < path.getPoints().size(); i++) {
			// Only the first pass can see the flag set. So three points after a range list write
			// moveto p0, lineto p1, lineto p2, and without the flag every point, p0 included,
			// becomes a lineto.
			if (moveNeeded) {
				moveTo(path.getPoints().get(0));
				moveNeeded =  false;
			} else {
				lineTo(path.getPoints().get(i));
			}
		}
	}

	@Override
	public final void begin(CubicBezier segment) throws Exception {
		if (moveNeeded) {
			moveTo(segment.getP0());
			moveNeeded = false;
		} else {
			lineTo(segment.getP0());
		}
		long[] points = new long[] { segment.getP1(), segment.getP2(), segment.getP3() };
		// The two control points and the end point follow, giving curveto its six operands.
		for (int i = 0; i < 3; i++) {
			writePoint(points[i]);
		}
		writer.writeLine("curveto");
	}

	final void beginPath(ContentNode path) throws Exception {
		writer.writeLine("newpath");
		path.execute(this);
	}
}
