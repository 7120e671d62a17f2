/*
 * Turns outline segments into PDF path operators on a content stream. visit(RangeList) starts a
 * new path by arming a move-to. Each curve or polyline then writes m on its first point and l or c
 * for the rest, and records its last point in currentPoint.
 */
package app.codec;

/**
 * Writes outlines as PDF path operators.
 *
 */
public final class CffPathWriter extends NodeVisitor {

	private PdfContentStream output;

	private long currentPoint = 0;
	/**
	 * True from visit(RangeList) until the next segment writes its m; it starts out false.
	 */
	private boolean needsMoveTo;

	public CffPathWriter(PdfContentStream output) {
		super();
		this.output = output;
	}

	private void moveTo(long pair) throws Exception {

		output.writeLong(pair);

		output.writeRaw(" m ");
	}

	private void lineTo(long pair) throws Exception {

		output.writeLong(pair);
		output.writeRaw(" l ");
	}

	/**
	 * Writes "h" only for closed strokes, and only once a move-to has been written since the
	 * last reset.
	 */
	@Override
	public void begin(RangeList p) throws Exception {
		if (!needsMoveTo) {
			if (p.isClosed()) {
				output.writeToken("h");
			}
		}
	}

	@Override
	public void visit(RangeList ps) {
		needsMoveTo = true;
		currentPoint = 0;
	}

	@Override
	public void begin(CubicBezier ps) throws Exception {
		if (needsMoveTo) {
			moveTo(ps.getP0());
			needsMoveTo = false;
		} else if (!GeometryBounds.pointsEqual(currentPoint, ps.getP0())) {
			lineTo(ps.getP0());
		}

		long[] pairs = new long[] {

				ps.getP1(), ps.getP2(), ps.getP3() };

		// Writes P1, P2 and P3 separated by single spaces; the space before c comes from the " c "
		// that follows.
		for (int i = 0; i < pairs.length; i++) {
			output.writeLong(pairs[i]);
			if (i < 2) {
				output.writeRaw(" ");
			}
		}

		output.writeRaw(" c ");

		currentPoint = ps.getP3();
	}

	@Override
	public void visit(PolyPath p) throws Exception {

		if (p.getPoints().size() <= 0) {
			return;
		}

		for (int i = 0; i < p.getPoints().size(); i++) {
			// On a fresh path, point 0 becomes m and each later point becomes l; on a continuing
			// path, every point, point 0 included, becomes l.
			if (needsMoveTo) {
				moveTo(p.getPoints().get(0));
				needsMoveTo = false;
			} else {
				long next = p.getPoints().get(i);

				lineTo(next);
			}
		}

		currentPoint = p.getPoints().get(p.getPoints().size() - 1);
	}

}
