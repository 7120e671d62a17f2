/*
 * Turns a node tree into an SVG path data string by acting as the visitor passed to node.execute.
 * Each point is a long packing two floats: the low 32 bits give x and FloatPairUtil.unpackHigh
 * gives y, written as "x,y ". visit(RangeList) marks that the next polyline or curve starts with
 * M; otherwise its first point continues the subpath with L.
 */
package app.codec;

final class SvgPathWriter extends NodeVisitor {
	private StringBuilder builder;
	private boolean pendingMove;

	private void appendPoint(long aPoint) {
		StringUtil.appendIfNotNull(builder, NumberText.formatFloat(Float.intBitsToFloat((int) aPoint)));
		StringUtil.appendIfNotNull(builder, ",");
		StringUtil.appendIfNotNull(builder, NumberText.formatFloat(FloatPairUtil.unpackHigh(aPoint)));
		StringUtil.appendIfNotNull(builder, " ");
	}

	private void appendMove(long aPoint) {
		StringUtil.appendIfNotNull(builder, "M");
		appendPoint(aPoint);
	}

	private void appendLine(long aPoint) {
		StringUtil.appendIfNotNull(builder, "L");
		appendPoint(aPoint);
	}

	@Override
	public final void begin(RangeList range) {
		// A closed range closes the current subpath with Z.
		if (range.isClosed()) {
			StringUtil.appendIfNotNull(builder, "Z");
		}
	}

	@Override
	public final void visit(RangeList list) {
		pendingMove = true;
	}

	final String toPathString(ContentNode node) throws Exception {
		builder = new StringBuilder();
		node.execute(this);
		return builder.toString();
	}

	@Override
	public final void visit(PolyPath path) {
		if (path.getPoints().size() <= 0) return;
		for (int i = 0; i < path.getPoints().size(); i++) {
			// With a pending move, point 0 gets M and the loop continues from index 1 with L;
			// without one, every point from index 0 onward gets L.
			if (pendingMove) {
				appendMove(path.getPoints().get(0));
				pendingMove = false;
			} else {
				appendLine(path.getPoints().get(i));
			}
		}
	}

	@Override
	public final void begin(CubicBezier node) {
		if (pendingMove) {
			appendMove(node.getStart());
			pendingMove = false;
		} else {
			appendLine(node.getStart());
		}

		long aPoints[] = { node.getP1(), node.getP2(), node.getP3() };
		StringUtil.appendIfNotNull(builder, "C");
		for (int i = 0; i < 3; i++) {
			appendPoint(aPoints[i]);
		}
	}
}
