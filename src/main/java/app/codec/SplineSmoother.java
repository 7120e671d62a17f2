/*
 * Builds the outline of a stroked path by shifting each point half the pen width to both sides.
 * For each subpath, visit(RangeList) starts fresh left and right lists, and each polyline or cubic
 * child adds one offset piece per side using its neighbors' endpoints. begin(RangeList) then joins
 * the pieces, so the subpath visit must come before its children and begin after them. An open
 * subpath becomes one closed outline running out along the left side and back along the right,
 * while a closed subpath becomes two closed outlines. smooth drives the walk and returns the
 * collected result.
 */
package app.codec;

public final class SplineSmoother extends NodeVisitor {

    /**
     * These hold state for the subpath being walked, while result keeps every finished outline
     * across subpaths.
     */
    private RangeList leftPath, rightPath, path;
    private float width;
    private ContentNode result;

    private SplineSmoother(final float width) {
        this.width = width;
        this.result = new ContentNode();
    }

    /**
     * Instructions other than PolyPath or CubicBezier yield 0L.
     */
    private static long lastPoint(Instruction i) {
        PolyPath path = Adapters.cast(i, PolyPath.class);
        if (path != null) {
            return path.getPoints().get(path.getPoints().size() - 1);
        } else {
            CubicBezier cubicB = Adapters.cast(i, CubicBezier.class);
            if (cubicB != null) {
                return cubicB.getP3();
            }
        }
        return 0L;
    }

    // Intersection of the lines through (a1, b1) and (a2, b2); b1 if they are parallel
    private static long intersect(final long a1, final long b1, final long a2, final long b2) {
        float x1 = FloatPairUtil.unpackHigh(b1) - FloatPairUtil.unpackHigh(a1);
        float y1 = Float.intBitsToFloat((int)a1) - Float.intBitsToFloat((int)b1);
        float d1 = Float.intBitsToFloat((int)a1) * x1 + FloatPairUtil.unpackHigh(a1) * y1;
        float x2 = FloatPairUtil.unpackHigh(b2) - FloatPairUtil.unpackHigh(a2);
        float y2 = Float.intBitsToFloat((int)a2) - Float.intBitsToFloat((int)b2);
        float d2 = Float.intBitsToFloat((int)a2) * x2 + FloatPairUtil.unpackHigh(a2) * y2;
        float det = x1 * y2 - y1 * x2;
        return !MathUtils.isZero(det) ? FloatPairUtil.packFloats((y2 * d1 - y1 * d2) / det, (x1 * d2 - x2 * d1) / det) : b1;
    }

    /**
     * Each point b is joined where the offset segments a-b and b-c intersect. When a equals b, or
     * b equals c, the end of the one valid segment is used, because a zero-length segment has no
     * direction. Right-side points are stored back to front unless the path is closed.
     */
    private void offsetPath(final LongList path, final long prev, final long next, final ParseResultHolder<long[]> leftPath, final ParseResultHolder<long[]> rightPath) {
        leftPath.setValue(new long[path.size()]);
        rightPath.setValue(new long[path.size()]);
        long a = prev;
        for(int i = 0; i < path.size(); ++i) {
            long b = path.get(i);
            long c;
            if (i < path.size() - 1) {
                c = path.get(i + 1);
            } else {
                c = next;
            }
            // Using half the width on each side makes the two offsets add up to the full pen
            // width.
            float offset = width / 2.0F;
            long[] s1 = offsetSegment(a, b, +offset);
            long[] s2 = offsetSegment(b, c, +offset);
            long[] s3 = offsetSegment(a, b, -offset);
            long[] s4 = offsetSegment(b, c, -offset);
            long[] joins;
            if (FloatPairUtil.isEqual(a, b)) {
                joins = new long[] { s2[0], s4[0] };
            } else if (FloatPairUtil.isEqual(b, c)) {
                joins = new long[] { s1[1], s3[1] };
            } else {
                joins = new long[] { intersect(s1[0], s1[1], s2[0], s2[1]), intersect(s3[0], s3[1], s4[0], s4[1]) };
            }

            long[] joinPoints = joins;
            leftPath.getValue()[i] = joinPoints[0];
            // For an open path the right side is filled from the end: with four points, i 0 goes
            // to slot 3, so the array runs backward like setPoints' insert at the front.
            rightPath.getValue()[this.path.isClosed() ? i : rightPath.getValue().length - i - 1] = joinPoints[1];
            a = b;
        }

    }

    /**
     * After the last child, a closed path wraps to its first child. Otherwise the node's own
     * last point is used, so b equals c at the end.
     */
    private long nextPoint(final Instruction node) {
        int idx = this.path.indexOf(node) + 1;
        long result;
        if (idx < this.path.childCount()) {
            result = firstPoint(this.path.getChild(idx));
        } else if (this.path.isClosed()) {
            result = firstPoint(this.path.getChild(0));
        } else {
            result = lastPoint(node);
        }

        return result;
    }

    private static long firstPoint(Instruction i) {
        PolyPath path = Adapters.cast(i, PolyPath.class);
        if (path != null) {
            return path.getPoints().get(0);
        } else {
            CubicBezier cubicB = Adapters.cast(i, CubicBezier.class);
            if (cubicB != null) {
                return cubicB.getP0();
            }
        }
        return 0L;
    }

    public static ContentNode smooth(final ContentNode input) throws Exception {
        // Without a pen there is no width to offset by, so the input is returned unchanged.
        if(input.getPen() == null) {
            return input;
        }
        SplineSmoother smoother = new SplineSmoother(input.getPen().getWidth());
        input.execute(smoother);
        return smoother.result;
    }

    /**
     * Mirrors nextPoint. Before the first child, a closed path wraps to its last child, and
     * otherwise a equals b.
     */
    private long previousPoint(final Instruction node) {
        int idx = path.indexOf(node) - 1;
        if (idx >= 0) {
            return lastPoint(path.getChild(idx));
        } else if (path.isClosed()) {
            return lastPoint(path.getChild(path.childCount() - 1));
        } else {
            return firstPoint(node);
        }
    }

    /**
     * When the path is not closed, right-side pieces are inserted at the front so that side runs
     * backward.
     */
    private void setPoints(final Instruction left, final Instruction right) {
        leftPath.appendChild(left);
        if (path.isClosed()) {
            rightPath.appendChild(right);
        } else{
            rightPath.insertChild(0, right);
        }
    }

    /**
     * Moves both ends by the same vector perpendicular to the segment. For start (0,0) and end
     * (10,0) the angle is pi, so offset 2 gives (0,2) and (10,2), and -2 gives the other side.
     */
    private static long[] offsetSegment(final long start, final long end, final float offset) {
        double angle = Math.atan2(FloatPairUtil.unpackHigh(start) - FloatPairUtil.unpackHigh(end), Float.intBitsToFloat((int)start) - Float.intBitsToFloat((int)end));
        float x = offset * (float)Math.sin(angle);
        float y = -offset * (float)Math.cos(angle);
        return new long[] { FloatPairUtil.packFloats(Float.intBitsToFloat((int)start) + x, FloatPairUtil.unpackHigh(start) + y), FloatPairUtil.packFloats(Float.intBitsToFloat((int)end) + x, FloatPairUtil.unpackHigh(end) + y) };
    }

    @Override
    public final void begin(final RangeList node) {
        RangeList leftRange, rightRange;
        // The right pieces already run backward, so appending copies after the left pieces traces
        // one loop out and back, which is then closed.
        if (!node.isClosed()) {
            leftRange = leftPath;
            rightRange = rightPath;
            for (int i = 0; i < rightRange.childCount(); i++) {
                leftRange.appendChild(rightRange.getChild(i).copy());
            }

            leftRange.setClosed(true);
            result.appendChild(leftRange);
        } else {
            // A closed subpath has no ends to connect, so each side becomes its own closed
            // outline.
            leftPath.setClosed(true);
            rightPath.setClosed(true);
            result.appendChild(leftPath);
            result.appendChild(rightPath);
        }
    }

    @Override
    public final void visit(final RangeList node) {
        path = node;
        leftPath = new RangeList();
        rightPath = new RangeList();
    }

    @Override
    public final void visit(final PolyPath node) {
        // The neighbors let the end points join with adjacent children. At an open path's ends
        // they equal the point itself, which gives a plain perpendicular offset.
        long prev = previousPoint(node);
        long next = nextPoint(node);
        ParseResultHolder<long[]> pathLeft = new ParseResultHolder<>(null);
        ParseResultHolder<long[]> pathRight = new ParseResultHolder<>(null);
        this.offsetPath(node.getPoints(), prev, next, pathLeft, pathRight);
        long[] left = pathLeft.getValue();
        long[] right = pathRight.getValue();
        setPoints(new PolyPath(left, false), new PolyPath(right, false));
    }

    @Override
    public final void begin(final CubicBezier node) {
        long prev = previousPoint(node);
        long next = nextPoint(node);
        // The four control points are offset as if they were a polyline, and the shifted points
        // become the control points of each side's curve.
        LongList points = new LongList();
        points.add(node.getP0());
        points.add(node.getP1());
        points.add(node.getP2());
        points.add(node.getP3());
        ParseResultHolder<long[]> pathLeft = new ParseResultHolder<>(null);
        ParseResultHolder<long[]> pathRight = new ParseResultHolder<>(null);
        this.offsetPath(points, prev, next, pathLeft, pathRight);
        long[] left = pathLeft.getValue();
        long[] right = pathRight.getValue();
        setPoints(new CubicBezier(left), new CubicBezier(right));
    }

}
