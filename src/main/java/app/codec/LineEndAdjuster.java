package app.codec;

/**
 * The node visitor which adjusts line path ends according to the line styles.
 */
public final class LineEndAdjuster extends NodeVisitor {
    /** The storage of the end scaling factors. */
    private static float[] END_SCALES = new float[]{ 0.650f, 1.000f, 1.680f };
    /** The storage of the end offsets. */
    private static long[][] OFFSET_TABLE =
    {
        {
            FloatBits.pack(0.700f, 0.75f),
            FloatBits.pack(0.700f, 1.10f),
            FloatBits.pack(0.700f, 1.63f),
        },
        {
            FloatBits.pack(1.000f, 0.67f),
            FloatBits.pack(0.970f, 1.00f),
            FloatBits.pack(1.000f, 1.50f),
        },
        {
            FloatBits.pack(1.400f, 0.65f),
            FloatBits.pack(1.400f, 0.97f),
            FloatBits.pack(1.400f, 1.40f),
        }
    };
    /** The range list with the result content. */
    private RangeList ranges;
    /** The graphics state. */
    private GraphicsState2 state;
    /** The result content node. */
    private ContentNode result;

    /**
     * Offsets point at the given distance in direction from one point to another.
     *
     * @param startPoint the start point
     * @param endPoint   the end point.
     * @param distance   the offset distance
     *
     * @return the offset point.
     */
    private static long offsetPoint(long startPoint, long endPoint, float distance) {
        double dx, dy;
        // A point is packed in a long: the low 32 bits hold the float bits of x, and the high half
        // holds y.
        dx = Float.intBitsToFloat((int)endPoint) - Float.intBitsToFloat((int)startPoint);
        dy = FloatPairUtil.unpackHigh(endPoint) - FloatPairUtil.unpackHigh(startPoint);
        double length = Math.sqrt(dx * dx + dy * dy);
        double d = 0d;
        // Coincident points leave d at zero, so the start point is returned unchanged instead of
        // dividing by zero.
        if (length != 0d) {
            d = distance / length;
        }
        // Example: start (0,0), end (3,4), distance 2 gives length 5, d 0.4 and the point
        // (1.2,1.6).
        return FloatPairUtil.packFloats(
            (float)(Float.intBitsToFloat((int)startPoint) + dx * d),
            (float)(FloatPairUtil.unpackHigh(startPoint) + dy * d)
        );
    }

    /**
     * Gets the offset length for the points specified by the isStart parameter.
     *
     * @param isStart if set to {@code true}, the graphics state should be used to get the start point offset, otherwise
     *                the offset for the end point should be retrieved.
     *
     * @return the offset for the requested point.
     */
    private float offsetFor(boolean isStart) {
        int endType = pathType(isStart);
        PclPathItem lineStyle;
        float scale = 0.000f;
        float scaleX = 0.000f;
        int arrowLength = (isStart ? state.getTransform(): state.getMatrix()).getArrowLength();
        int arrowWidth = (isStart ? state.getTransform(): state.getMatrix()).getArrowWidth();
        // Types other than 1, 2, 5 and 6 leave both factors at zero, so the offset is 0 and the
        // end is not moved.
        switch (endType) {
            case 1:
            case 2:
                scale = state.getFlatness() * 1.500f;
                // arrowWidth indexes a three-entry table, so it must be 0 to 2. Example: flatness
                // 2 and width 2 give 2 × 1.5 × 1.68 = 5.04.
                scaleX = END_SCALES[arrowWidth];
                break;
            case 5:
                // Both arrowLength and arrowWidth must be 0 to 2, or the lookup throws.
                long arrow = OFFSET_TABLE[arrowLength][arrowWidth];
                scale = state.getFlatness() * FloatBits.unpackY(arrow);
                scaleX = 1.300f;
                if ((arrowWidth == 2) && (arrowLength == 0)) {
                    scaleX = 1.500f;
                }
                break;
            case 6:
                //the offset comes from the line style of the end node.
                scale = state.getFlatness();
                // The offset is taken from the rotation of the adapted line style. With no line
                // style, scaleX stays 0 and the offset is 0.
                lineStyle = Adapters.adapt(isStart ? state.getTransform().getNode(): state.getMatrix().getNode(), PclPathItem.class);
                if (lineStyle != null) {
                    scaleX = lineStyle.getRotation();
                }
                break;
        }
        return scale * scaleX;
    }

    /**
     * Adds the collected ranges to the result, then continues with the base visitor.
     *
     * @param level the range list node.
     *
     * @throws Exception Exception.
     */
    @Override
    public final void begin(RangeList level) throws Exception {
        result.appendChild(ranges);
        super.begin(level);
    }

    /**
     * Gets the type of the line end.
     *
     * @param isStart if set to {@code true}, the start point end should be used, otherwise the end point one.
     *
     * @return the line end type.
     */
    private int pathType(boolean isStart) {
        return (isStart ? state.getTransform(): state.getMatrix()).getType();
    }

    /**
     * Adjusts the first or last line segment of the poly curve node.
     *
     * @param pathNode  the node.
     * @param isStart   if set to {@code true} the first segment should be changed, otherwise the last.
     *
     * @return the adjusted poly curve node.
     */
    private PolyPath adjustPolyPath(PolyPath pathNode, boolean isStart) {
        float lineEndOffset = offsetFor(isStart);
        if (MathUtils.isZero(lineEndOffset)) {
            //the offset is empty.
            return pathNode;
        }
        // Negative offsets are kept only for type 6, whose value comes from the line style.
        if ((lineEndOffset < 0.000f) && (pathType(isStart) != 6)) {
            return pathNode;
        }
        //gets the end point.
        int endpointIndex = LineRenderer.findEndpoint(pathNode, isStart);
        if (endpointIndex == -1) {
            return pathNode;
        }
        long startPoint = pathNode.getPoints().get(endpointIndex);
        // The neighbour is the next point for the start and the previous point for the end, so
        // findEndpoint must leave a point on that side.
        long endPoint = pathNode.getPoints().get(endpointIndex + (isStart ? 1: -1));
        //removes excess points if needed.
        if (isStart) {
            // Drops the points before the endpoint, so it becomes index 0 and the neighbour
            // becomes index 1.
            while (endpointIndex > 0) {
                pathNode.getPoints().removeAt(0);
                endpointIndex--;
            }
        } else {
            for (int i = pathNode.getPoints().size() - 1; i > endpointIndex; i--) {
                pathNode.getPoints().removeAt(i);
            }
        }
        // The new end lies on the segment from the endpoint toward its neighbour, at the offset
        // distance.
        long newEndPoint = offsetPoint(startPoint, endPoint, lineEndOffset);
        //gets the perpendicular line from the new end point.
        SlopeLine limitingLine = new SlopeLine(endPoint, newEndPoint).perpendicularThrough(newEndPoint);
        //gets oriental of the start point relative to the limiting line.
        boolean isAboveInitial = limitingLine.isAbove(startPoint);
        //removes excess points if needed.
        boolean isAboveCurrent = limitingLine.isAbove(startPoint);
        while ((isAboveCurrent == isAboveInitial) && (pathNode.getPoints().size() != 1)) {
            pathNode.getPoints().removeAt(endpointIndex);
            // Removing index 0 shifts the next point into place, so only the end side has to step
            // the index back.
            endpointIndex -= !isStart ? 1: 0;
            startPoint = pathNode.getPoints().get(endpointIndex);
            isAboveCurrent = limitingLine.isAbove(startPoint);
        }
        //sets the new end point.
        if (isStart) {
            // The shifted point replaces every point that was removed at this end.
            pathNode.getPoints().addFirst(newEndPoint);
        } else {
            pathNode.getPoints().add(newEndPoint);
        }
        return pathNode;
    }

    /**
     * The method creates adjusted curve.
     *
     * @param curve     the node.
     * @param isStart   if set to {@code true} the first segment should be changed, otherwise the last.
     *
     * @return the adjusted curve node.
     */
    private CubicBezier adjustCurve(CubicBezier curve, boolean isStart) {
        float lineEndOffset = offsetFor(isStart);
        // Unlike poly paths, a curve ignores zero and negative offsets.
        if (lineEndOffset <= 0.000f) {
            return curve;
        }
        long firstPoint, secondPoint;
        if (isStart) {
            firstPoint = curve.getP0();
            secondPoint = curve.getP1();
        } else {
            firstPoint = curve.getP3();
            secondPoint = curve.getP2();
        }
        // Only P0 and P3 move, each toward its neighbouring control point; the control points stay
        // where they are.
        curve.setP0(isStart ? offsetPoint(firstPoint, secondPoint, lineEndOffset): curve.getP0());
        curve.setP3(isStart ? curve.getP3(): offsetPoint(firstPoint, secondPoint, lineEndOffset));
        return curve;
    }

    /**
     * Adjusts line ends for the content node.
     *
     * @param content the content node.
     * @param state   the graphics state.
     *
     * @return the adjusted content node.
     */
    public static ContentNode apply(ContentNode content, GraphicsState2 state) throws Exception {
        // Without a state, the caller's own node is returned, not a duplicate.
        if (state == null) {
            return content;
        }
        LineEndAdjuster nodeVisitor = new LineEndAdjuster();
        nodeVisitor.state = state;
        // The visitor edits curves and point lists in place, so it works on a duplicate and the
        // caller's content stays intact.
        ContentNode contentNode = content.duplicate();
        nodeVisitor.result = new ContentNode(content.getPen());
        contentNode.execute(nodeVisitor);
        return nodeVisitor.result;
    }

    /**
     * Starts a new range list, then continues with the base visitor.
     *
     * @param parent the range list node.
     *
     * @throws Exception Exception
     */
    @Override
    public final void visit(RangeList parent) throws Exception {
        // Each range list starts a new collection, which begin(RangeList) then adds to the result.
        ranges = new RangeList();
        super.visit(parent);
    }

    /**
     * Handles cubic Bézier curve node.
     *
     * @param curve the node.
     */
    @Override
    public final void begin(CubicBezier curve) {
        // The start is adjusted before the end, and the same curve object is edited in place.
        curve = adjustCurve(curve, true);
        curve = adjustCurve(curve, false);
        ranges.appendChild(curve);
    }

    /**
     * Handles poly curve node.
     *
     * @param polyCurve the node.
     */
    @Override
    public final void visit(PolyPath polyCurve) {
        // Paths with fewer than two points are never added to ranges, so they are dropped from the
        // result.
        if (polyCurve.getPoints().size() < 2) {
            return;
        }
        polyCurve = adjustPolyPath(polyCurve, true);
        polyCurve = adjustPolyPath(polyCurve, false);
        ranges.appendChild(polyCurve);
    }
}
