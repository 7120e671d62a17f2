/*
 * Adds end decorations to the open RangeLists of a content node. layoutLines copies the graphics
 * state, then for each list walks in from each end in turn: applyClipEdge picks a child and
 * executes it with this visitor, which leads to begin for curves or visit for polylines. Both
 * derive an endpoint and an angle, and addLineEnd builds the shape. Fixed shapes are transformed
 * into closed RangeLists under outline, and user-supplied paths are duplicated into segments. The
 * forward flag chooses the start end, styled by getTransform, or the far end, styled by getMatrix,
 * and it must be set before each pass.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Adds end decorations (arrow, square, diamond, circle, a composite marker or a user path) to both
 * ends of every open RangeList of a node. Fixed shapes collect in outline and user paths
 * in segments.
 */
public final class LineRenderer extends NodeVisitor {

    /**
     * Points are x, y pairs in unit coordinates: the tip sits at the origin and the two wings at y
     * = 3. addLineEnd scales them by strokeWidth and END_SCALES before rotating them and moving
     * them to the endpoint.
     */
    private static final float[] ARROW_HEAD = new float[]{ -1.5f, 3, 0, 0, 1.5f, 3 };
    private static final float[] SQUARE_HEAD = new float[]{ -1.5f, 3, 0, 0, 1.5f, 3, 0, 1.8000001f };
    private static final float[] DIAMOND_HEAD =
        new float[]{ 0, -1.5f, 1.5f, 0, 0, 1.5f, -1.5f, 0 };
    /**
     * Indexed separately by the width index (x scale) and the index (y scale) of the end style,
     * each in the range 0 to 2.
     */
    private static final float[] END_SCALES = new float[]{ 0.65f, 1, 1.68f };

    /**
     * Indexed [width index][index] and used only for the composite marker (type 5), whose arc
     * positions are multiplied by the two floats of each entry.
     */
    private static final long[][] MARKER_CODES = new long[][]{
        {
            FloatBits.pack(0.7f, 0.75f), FloatBits.pack(0.7f, 1.1f), FloatBits.pack(0.7f, 1.6f)
        },
        {
            FloatBits.pack(1, 0.65f), FloatBits.pack(0.97f, 1), FloatBits.pack(1, 1.5f)
        },
        {
            FloatBits.pack(1.4f, 0.65f), FloatBits.pack(1.4f, 0.97f), FloatBits.pack(1.4f, 1.4f)
        }
    };

    /**
     * Offset along y for the composite marker, indexed like MARKER_CODES and multiplied by scale.
     */
    private static final float[][] OFFSET_TABLE = new float[][]{
        { 0, -0.3f, 0.6f }, { 0.33f, 0, -0.4f }, { 0.33f, 0.2f, 0 }
    };

    /**
     * Length factor for the composite marker's middle point, which is placed at y = 2 * entry *
     * scale.
     */
    private static final float[][] LENGTH_TABLE = new float[][]{
        { 0.6f, 1.5f, 2 }, { 0.6f, 1, 1.4f }, { 0.6f, 0.8f, 1 }
    };

    /**
     * ContentNode copies of user paths (end type 6), each already placed; layoutLines smooths them
     * and emits them before the outline shapes.
     */
    private ArrayList segments;
    /**
     * Stroke flatness floored at 0.75; it sizes the composite marker and its arcs.
     */
    private float scale;
    /**
     * The node's pen, which may be null. User paths take their brush from it or a copy of it.
     */
    private FillRecord baseStyle;
    /**
     * Collects one closed RangeList per fixed end shape.
     */
    private ContentNode outline;
    private GraphicsState2 geometry;
    private boolean forward;

    /**
     * The limit is the pen width, so an end child too small to carry a decoration is passed over
     * for the next one inward. If no child reaches the limit, pos stays 0 and the end child itself
     * is used. With a limit of 0 any non-negative width qualifies, so the end child is used at
     * once.
     */
    private void applyClipEdge(final RangeList range, final float limit) throws Exception {
        final PathStateBuilder builder = new PathStateBuilder();
        final int s = range.childCount();
        int pos = 0;
        // first segment, seen from the current end, whose extent reaches the limit
        for (int i = 0; i < s; i++) {
            final FloatRectangle e = builder.evaluate(this.forward ? range.getChild(i)
                : range.getChild(s - i - 1));
            if ((e.getWidth() >= limit) || (e.getHeight() >= limit)) {
                pos = i;
                break;
            }
        }
        // The index is mirrored when walking backwards: with 5 children and pos 1 the backward
        // pass runs child 3.
        range.getChild((this.forward) ? pos : s - pos - 1).execute(this);
    }

    /**
     * Angle in degrees measured from the negative y direction, with the low 32 bits holding x and
     * the high part holding y. For example (0, -1) gives acos(1) = 0, (1, 0) gives 90, (0, 1)
     * gives 180, and (-1, 0) gives 90, which the x < 0 branch turns into 270.
     */
    private static float angleOf(final long p0) {
        final float len = (float) Math.sqrt((Float.intBitsToFloat((int) p0) * Float
            .intBitsToFloat((int) p0))
            + (FloatPairUtil.unpackHigh(p0) * FloatPairUtil.unpackHigh(p0)));
        final float r = FloatPairUtil.unpackHigh(p0);
        float angle = (float) MathUtils.radToDeg(Math.acos(-r / len));

        if (Float.intBitsToFloat((int) p0) < 0) {
            angle = 360 - angle;
        }
        return angle;
    }

    /**
     * Half circle of diameter scale whose bounding box is centred on center, swept 180 degrees
     * from startAngle; each Bezier piece the arc yields is appended.
     */
    private void addArc(final ArrayList s, final long center, final double startAngle) {
        final EllipseArc arc = new EllipseArc();
        arc.setPackedOrigin(FloatPairUtil
            .packFloats(
                Float.intBitsToFloat((int) center) - (0.5f * this.scale),
                FloatPairUtil.unpackHigh(center) - (0.5f * this.scale)));
        arc.setPackedSize(FloatBits.pack(this.scale, this.scale));
        arc.setStartAngle(startAngle);
        arc.setSweepAngle(180);
        final PackedLongArray points = arc.toBezierCurves();
        for (int i = 0; i < points.size(); i++) {
            ArrayListUtil.addReturnIndex(s, new CubicBezier(points, i));
        }
    }

    /**
     * Full circle of diameter 3 centred on the origin, in the same unit coordinates as the polygon
     * tables.
     */
    private static void addCircle(final ArrayList s) {
        final EllipseArc arc = new EllipseArc();
        arc.setPackedOrigin(FloatPairUtil.packFloats(-1.5f, -1.5f));
        arc.setPackedSize(FloatBits.pack(3, 3));
        arc.setStartAngle(0);
        arc.setSweepAngle(360);
        final PackedLongArray points = arc.toBezierCurves();
        for (int i = 0; i < points.size(); i++) {
            ArrayListUtil.addReturnIndex(s, new CubicBezier(points, i));
        }
    }

    private void addLineEnd(final long center, float angle, final int col, final int line) {
        // The end type, width index and index all come from the transform for the start end and
        // from the matrix for the far end.
        final StyleTarget transform = (this.forward) ? this.geometry.getTransform()
            : this.geometry.getMatrix();
        final int type = transform.getType();
        final RangeList child = new RangeList();
        child.setClosed(true);

        ArrayList shapes;
        float strokeWidth, xScaler, yScaler;
        float offset = 0;
        shapes = new ArrayList();
        // Flatness up to 2 is raised to 2, so thin strokes still get a visible end shape.
        if (this.geometry.getFlatness() <= 2) {
            strokeWidth = 2;
        } else {
            strokeWidth = this.geometry.getFlatness();
        }

        xScaler = LineRenderer.END_SCALES[col];
        yScaler = LineRenderer.END_SCALES[line];

        RenderItem item;
        // Types 0 and 6 return here without touching outline. Types 1 to 5 fall through to the
        // shared transform below.
        switch (type) {

            case 0:
                return;
            case 1:
                ArrayListUtil.addReturnIndex(shapes, new PolyPath(LineRenderer.ARROW_HEAD));
                break;
            case 2:
                ArrayListUtil.addReturnIndex(shapes, new PolyPath(LineRenderer.SQUARE_HEAD));
                break;
            case 3:
                ArrayListUtil.addReturnIndex(shapes, new PolyPath(LineRenderer.DIAMOND_HEAD));
                break;
            case 4:
                addCircle(shapes);
                break;
            case 5:
                final long v = MARKER_CODES[col][line];
                final float x = Float.intBitsToFloat((int) v);
                final float y = FloatBits.unpackY(v);

                // The radius uses scale floored at 2. With scale 1: r = 3.5 * 2 = 7, e = 0.577 * 7
                // ≈ 4.04, then r grows to about 7.43 before the arc position is taken.
                float r = 3.5f * ((this.scale < 2) ? 2 : this.scale);
                final float e = 0.577f * r;
                ArrayListUtil.addReturnIndex(shapes, new PolyPath(new float[]{ 0, 0 }));
                r += 0.433f * this.scale;
                final long loc = FloatPairUtil.packFloats(((e - (0.25f * this.scale)) * x), (r * y));
                addArc(shapes, loc, 330);

                ArrayListUtil.addReturnIndex(shapes,
                    new PolyPath(new float[]{ 0, 2 * LineRenderer.LENGTH_TABLE[col][line]
                        * this.scale }));
                // The second arc mirrors the first in x and starts at 30 instead of 330, so the
                // two halves face each other across the y axis.
                addArc(shapes, FloatPairUtil.packFloats(
                    -Float.intBitsToFloat((int) loc), FloatPairUtil.unpackHigh(loc)),
                    30);
                // The marker is already sized by scale, so the shared transform must not scale it
                // again by stroke width or END_SCALES.
                strokeWidth = 1;
                xScaler = 1;
                yScaler = 1;

                offset = LineRenderer.OFFSET_TABLE[col][line] * this.scale;
                break;
            case 6:
                if (this.forward) {
                    item = this.geometry.getTransform().getItem();
                } else {
                    item = this.geometry.getMatrix().getItem();
                }
                switch (item.getType()) {
                    case 0:
                        final PclPathItem path = (PclPathItem) item;
                        Objects.requireNonNull(path.getNode(), "path");
                        final ContentNode dup = path.getNode().duplicate();
                        if (dup.getStyle() == null) {
                            dup.setStyle(new AffineTransform());
                        }
                        // The user path is scaled by flatness times its own scale and turned by
                        // angle - 180, normalised, then moved to the endpoint. Its existing style
                        // is concatenated last and pushed into its children, so the returned node
                        // carries no style of its own.
                        final float scalar = this.geometry.getFlatness() * path.getScale();
                        angle = (float) MathUtils.normalizeDegrees(angle - 180);
                        final AffineTransform t = new AffineTransform();
                        t.scale(scalar, scalar, 1);
                        t.rotate(angle, 1);
                        t.translate(Float.intBitsToFloat((int) center),
                            FloatPairUtil.unpackHigh(center), 1);
                        t.concatenate(dup.getStyle());
                        dup.applyStyleToChildren(t);
                        dup.setStyle(null);
                        // Filled paths take only the stroke's brush. Outlined paths take a
                        // copy of the stroke pen with its width multiplied by the path scale.
                        if (path.isFilled()) {
                            dup.setPen(null);
                            if (this.baseStyle != null) {
                                dup.setBrush(this.baseStyle.getBrush());
                            }
                        } else {
                            dup.setPen(this.baseStyle != null ? this.baseStyle.copy() : null);
                            if (dup.getPen() != null) {
                                dup.getPen().setWidth(
                                    dup.getPen().getWidth() * path.getScale());
                            }
                            dup.setBrush(null);
                        }
                        // Placed user paths go to segments, not outline, so they skip the shared
                        // transform below and keep their own pen or brush.
                        ArrayListUtil.addReturnIndex(this.segments, dup);
                        return;

                    case 1:
                        return;
                    default:
                        throw new IllegalArgumentException();
                }

            default:
                throw new IllegalStateException("Unknown line end type.");

        }

        if (shapes.size() == 0) {
            return;
        }
        // Built as scale by strokeWidth times the END_SCALES factors, shift by offset in y, rotate
        // by angle, then move to the endpoint.
        final AffineTransform offx = new AffineTransform();
        offx.scale(xScaler * strokeWidth, yScaler * strokeWidth, 0);
        offx.translate(0, offset, 1);
        offx.rotate(angle, 1);
        offx.translate(Float.intBitsToFloat((int) center), FloatPairUtil.unpackHigh(center), 1);
        for (int s = 0; s < shapes.size(); s++) {
            final Visitor shape = (Visitor) shapes.get(s);
            shape.visit(offx);
            // Each shape is transformed in place before it joins the closed list, and that list is
            // added to outline as one child per end.
            child.appendChild((Instruction) shape);
        }
        this.outline.appendChild(child);
    }

    @Override
    public final void begin(final CubicBezier curve) {
        // segStart and segDir select the walk over the control points: from P0 upward for the
        // start end, and from P3 downward for the far end.
        int col, line, segStart = 0, segDir = 1;
        int i = segStart;
        final long[] line12 = new long[]{
            curve.getP0(), curve.getP1(), curve.getP2(), curve.getP3()
        };
        if (this.forward) {
            col = this.geometry.getTransform().getWidthIndex();
            line = this.geometry.getTransform().getIndex();
        } else {
            segStart = 3;
            segDir = -1;
            i = segStart;
            col = this.geometry.getMatrix().getWidthIndex();
            line = this.geometry.getMatrix().getIndex();
        }
        final long near = line12[i];
        i += segDir;
        long far = line12[i];
        // Skips control points that coincide with the endpoint. If P1 equals P0, P2 is tried, then
        // P3, and the loop stops at either end of the array.
        while (FloatPairUtil.isEqual(near, far) && (i > 0) && (i < 3)) {
            i += segDir;
            far = line12[i];
        }

        long delta = FloatPairUtil.packFloats(
            Float.intBitsToFloat((int) near) - Float.intBitsToFloat((int) far),
            FloatPairUtil.unpackHigh(near) - FloatPairUtil.unpackHigh(far));

        // When the direction has no y component and the chord from this end to the other is
        // vertical or steeper than slope 30, a point on the curve 7.5% in from this end gives the
        // direction instead of the control points.
        if (FloatPairUtil.unpackHigh(delta) == 0) {
            final SlopeLine l = new FloatRange(
                (this.forward) ? curve.getP0() : curve.getP3(),
                this.forward ? curve.getP3() : curve.getP0());
            if (l.isVertical() || (Math.abs(l.getSlope()) > 30)) {
                far = curve.pointAt(this.forward ? 0.075f : 0.925f);
                delta = FloatPairUtil.packFloats(
                    Float.intBitsToFloat((int) near) - Float.intBitsToFloat((int) far),
                    FloatPairUtil.unpackHigh(near)
                        - FloatPairUtil.unpackHigh(far));
            }
        }
        // A curve that collapses to a point gets no decoration.
        if (FloatPairUtil.isZero(delta)) {
            return;
        }
        final float angle = LineRenderer.angleOf(delta);
        addLineEnd(near, angle, col, line);
    }

    /**
     * Nothing happens when style is null or needsDecoration is false. Otherwise outputs are
     * appended to dest: smoothed user-path nodes first, then one smoothed node per outline shape.
     */
    public static void layoutLines(final ArrayList dest, final ContentNode node,
        final GraphicsState2 style) throws Exception {
        if (style == null) {
            return;
        }
        final LineRenderer layout = new LineRenderer();
        // The state is copied, so reads during layout do not depend on later changes to style.
        layout.geometry = style.copy();
        if (needsDecoration(layout.geometry)) {
            layout.outline = new ContentNode();
            if (node.getPen() != null) {
                layout.outline.setBrush(node.getPen().getBrush());
            }
            // scale = max(flatness, 0.75); for example flatness 0.5 gives 0.75, and 1.2 stays 1.2.
            layout.scale = !(layout.geometry.getFlatness() <= 0.75f) ? layout.geometry.getFlatness()
                : 0.75f;
            float borderWidth;
            if (node.getPen() == null) {
                borderWidth = 0;
            } else {
                borderWidth = node.getPen().getWidth();
            }
            layout.segments = new ArrayList();
            layout.baseStyle = node.getPen();
            // Every child must be a RangeList. Closed lists, which is how addLineEnd marks its
            // own output, and empty lists are skipped.
            for (int i = 0; i < node.childCount(); i++) {
                final RangeList e = (RangeList) node.getChild(i);
                if (e.isClosed()) {
                    continue;
                }
                if (e.childCount() == 0) {
                    continue;
                }
                // Each open list is decorated twice, first at its start and then at its end, and
                // forward must be set before each call.
                layout.forward = true;
                layout.applyClipEdge(e, borderWidth);
                layout.forward = false;
                layout.applyClipEdge(e, borderWidth);
            }
            if ((layout.outline.childCount() != 0) || (layout.segments.size() != 0)) {
                dest.ensureCapacity(dest.size() + layout.outline.childCount() + layout.segments.size());

                for (int s = 0; s < layout.segments.size(); s++) {
                    final ContentNode obj = (ContentNode) layout.segments.get(s);
                    final ContentNode iObj = PathSmoother.smooth(obj, false);
                    ArrayListUtil.addReturnIndex(dest, iObj);
                }
                // Each outline child gets its own node, carrying the node's brush and no
                // pen.
                for (int s = 0; s < layout.outline.childCount(); s++) {
                    final ContentNode fObj = new ContentNode();
                    fObj.appendChild(layout.outline.getChild(s));
                    if (node.getPen() != null) {
                        fObj.setBrush(node.getPen().getBrush());
                    }
                    fObj.setPen(null);

                    final ContentNode iObj = PathSmoother.smooth(fObj, false);
                    ArrayListUtil.addReturnIndex(dest, iObj);
                }

            }
        }
    }

    /**
     * Decoration is needed when the level is anything other than 1, or when either end type is
     * non-zero.
     */
    public static boolean needsDecoration(final GraphicsState2 g) {
        return (g.getLevel() != 1) || (g.getTransform().getType() != 0)
            || (g.getMatrix().getType() != 0);
    }

    @Override
    public final void visit(final PolyPath path) {
        // At least two points are needed to take a direction.
        if (path.getPoints().size() < 2) {
            return;
        }
        final int index = LineRenderer.findEndpoint(path, this.forward);
        if (index == -1) {
            return;
        }
        // The neighbour is taken one step further inward from the chosen point, which findEndpoint
        // keeps in range because it never returns the last index in the walking direction.
        final long end = path.getPoints().get(index);
        int col, line;
        long end_1;
        if (this.forward) {
            end_1 = path.getPoints().get(index + 1);
            col = this.geometry.getTransform().getWidthIndex();
            line = this.geometry.getTransform().getIndex();
        } else {
            end_1 = path.getPoints().get(index - 1);
            col = this.geometry.getMatrix().getWidthIndex();
            line = this.geometry.getMatrix().getIndex();
        }
        float angle = 0;

        final long delta = FloatPairUtil.packFloats(
            Float.intBitsToFloat((int) end) - Float.intBitsToFloat((int) end_1),
            FloatPairUtil.unpackHigh(end) - FloatPairUtil.unpackHigh(end_1));

        // A zero-length delta leaves the angle at 0, so unlike a collapsed curve the polyline end
        // is still decorated.
        if ((Float.intBitsToFloat((int) delta) != 0) || (FloatPairUtil.unpackHigh(delta) != 0)) {
            angle = LineRenderer.angleOf(delta);
        }
        addLineEnd(end, angle, col, line);
    }

    /**
     * Walks inward from the start (startOfPage true) or from the end, and returns the first index
     * whose step to the next point is at least 0.7. For points (0,0), (1,0), (2,0) forward, the
     * step 0 to 1 is 1, so it returns 0. For (0,0), (0.2,0), (5,0) the walk reaches the last pair
     * and returns 1. It returns -1 only when that last pair has zero length.
     */
    public static int findEndpoint(final PolyPath path, final boolean startOfPage) {
        int i;
        if (startOfPage) {
            i = -1;
        } else {
            i = path.getPoints().size();
        }
        float d = 0;
        // d starts at 0, so the loop runs at least once and the first step is always measured.
        while (d < 0.7f) {
            i += (startOfPage) ? 1 : -1;
            final int next = i + ((startOfPage) ? 1 : -1);
            final float delta = GeometryBounds.distance(path.getPoints().get(i),
                path.getPoints().get(next));
            // the neighbour is the last point in this direction
            final boolean shortcut = (startOfPage) ? next == (path.getPoints().size() - 1) : next == 0;
            if (shortcut) {
                if (delta == 0) {
                    i = -1;
                }
                break;
            }
            d = delta;

        }
        return i;
    }

}
