/*
 * Walks a drawing tree and records its outline into a RecordingPath, which all the callbacks
 * share. Visiting a ContentNode starts a fresh path and picks its fill rule, and visiting a
 * RangeList marks the next point as a contour start. Polylines and cubic curves then add moveTo,
 * lineTo and cubicTo calls, and begin on a closed RangeList closes the contour. A ContentNode must
 * be visited before any points, and each point is a long whose low 32 bits are x as float bits and
 * whose high half is unpacked for y.
 */
package app.codec;

import android.graphics.Path;

public final class PathBuilder extends NodeVisitor {
	private static float EPSILON = 1.0e-6f;

	private RecordingPath path;
	/**
	 * True from a RangeList visit until the first point is added, and it decides between moveTo
	 * and lineTo.
	 */
	private boolean startOfContour;

	/**
	 * Snaps values strictly between -EPSILON and EPSILON to zero: 5e-7 and -2e-7 become 0.0, while
	 * 2e-6 and 0.0 pass unchanged.
	 */
	private static float clampSmall(float v) {
	    float EPSILON = PathBuilder.EPSILON;
        if (v > -EPSILON && v < 0.0f) {
            return 0.0f;
        }
        if (v <= 0.0f || v >= EPSILON) {
            return v;
        }
        return 0.0f;
    }

	@Override
	public final void begin(RangeList composption) throws Exception {
		// A contour still waiting for its first point has nothing to close, so close is skipped
		// then.
		if (!this.startOfContour && composption.isClosed()) {
			this.path.close();
		}
	}

	@Override
	public final void begin(CubicBezier cubicBezier) throws Exception {
		// Only cubic coordinates go through clampSmall; polyline points are used as they are.
		float clampSmall = clampSmall(Float.intBitsToFloat((int) cubicBezier.getP0()));
		float clampSmall2 = clampSmall(FloatPairUtil.unpackHigh(cubicBezier.getP0()));
		if (this.startOfContour) {
			this.path.moveTo(clampSmall, clampSmall2);
			this.startOfContour = false;
		} else {
			// Inside a contour, a straight line joins the previous point to P0 before the curve
			// itself is drawn.
			this.path.lineTo(clampSmall, clampSmall2);
		}
		this.path.cubicTo(
				clampSmall(Float.intBitsToFloat((int) cubicBezier.getP1())),
				clampSmall(FloatPairUtil.unpackHigh(cubicBezier.getP1())),
				clampSmall(Float.intBitsToFloat((int) cubicBezier.getP2())),
				clampSmall(FloatPairUtil.unpackHigh(cubicBezier.getP2())),
				clampSmall(Float.intBitsToFloat((int) cubicBezier.getP3())),
				clampSmall(FloatPairUtil.unpackHigh(cubicBezier.getP3())));
	}

	@Override
	public final void visit(RangeList composition) throws Exception {
		startOfContour = true;
	}

    @Override
    public final void visit(ContentNode node) throws Exception {
        path = new RecordingPath();
        // Depth 1 uses nonzero winding, and every other depth uses even-odd.
        path.setFillType(node.getDepth() == 1 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
    }

	/**
	 * Afterwards getPath returns null until the next ContentNode visit.
	 */
	public final void resetPath() {
		if (this.path != null) {
			this.path = null;
		}
	}

	@Override
	public final void visit(final PolyPath polyPath) throws Exception {
		if (polyPath.getPoints().size() <= 0) {
			return;
		}
		long[] points = polyPath.getPoints().toArray();
		// When a contour is starting, the first pass moves to points[0] and later passes line to
		// each following point. Otherwise every point, points[0] included, is joined with lineTo.
		for (int v = 0; v < points.length; v++) {
			if (this.startOfContour) {
				this.path.moveTo(Float.intBitsToFloat((int) points[0]),
						FloatPairUtil.unpackHigh(points[0]));
				this.startOfContour = false;
			} else {
				this.path.lineTo(Float.intBitsToFloat((int) points[v]),
						FloatPairUtil.unpackHigh(points[v]));
			}
		}
	}

	public final RecordingPath getPath() {
		return this.path;
	}
}
