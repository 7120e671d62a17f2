/*
 * Walks a node tree as a visitor and records the largest absolute value among coordinates, pen
 * widths and transform entries, plus the largest font size. measure clears every accumulator and
 * then starts the walk at the root; getMaxAbsX and getMaxAdvance give the results once it returns.
 * Each visit method takes rectangles, packed points or transforms off its node and feeds them to
 * shared max helpers. Child shapes are walked through visitChildren, whose inComponent flag lets
 * nested nodes be handled apart from top-level ones.
 */
package app.codec;

public final class GlyphExtentsVisitor extends NodeVisitor {
    /**
     * Set only while visitChildren walks a child shape; paths, curves, stroke lists and content
     * nodes read it to skip their top-level count or to also update maxAbsY.
     */
    private boolean inComponent;
    private int componentCount;
    private int nestedCount;

    private float maxAbsX;
    private float maxAbsY;
    private float maxAdvance;
    private int commandCount;

    // ---- 基础数学 / packed point helpers ----
    private void updateMaxAbsX(float v) {
        // Keeps the largest magnitude seen; NaN never passes the comparison, so it is ignored.
        // Example: -3 then 2 leaves maxAbsX at 3.
        if (Math.abs(v) > maxAbsX) {
            maxAbsX = Math.abs(v);
        }
    }

    private void updateMaxAbsY(float v) {
        if (Math.abs(v) > maxAbsY) {
            maxAbsY = Math.abs(v);
        }
    }

    /**
     * A null transform adds nothing; otherwise all six matrix and offset entries feed maxAbsX.
     */
    private void accumulateMetrics(AffineTransform layer) {
        if (layer == null) return;

        updateMaxAbsX(layer.getM11());
        updateMaxAbsX(layer.getM12());
        updateMaxAbsX(layer.getM21());
        updateMaxAbsX(layer.getM22());
        updateMaxAbsX(layer.getOffsetX());
        updateMaxAbsX(layer.getOffsetY());
    }

    private void accumulateBounds(FloatRectangle rect) {
        updateMaxAbsX(rect.getTop());
        updateMaxAbsX(rect.getX());
        updateMaxAbsX(rect.getRight());
        updateMaxAbsX(rect.getBottom());
    }

    // 遍历子节点时标记处于 component 内部
    private void visitChildren(ContentNode parent) throws Exception {
        if (parent == null) return;
        // The old flag is restored rather than cleared, so a call nested inside another
        // visitChildren leaves the outer walk still marked as nested.
        boolean wasInComponent = inComponent;
        inComponent = true;
        for (int i = 0; i < parent.childCount(); i++) {
            parent.getChild(i).execute(this);
        }
        inComponent = wasInComponent;
    }

    private void addPackedPoint(long packed) {
        // The int cast keeps the low 32 bits, which are reinterpreted as float bits; the other
        // coordinate comes from FloatBits.unpackY.
        float x = Float.intBitsToFloat((int) packed);
        updateMaxAbsX(x);

        float y = FloatBits.unpackY(packed);
        updateMaxAbsX(y);
    }

    private void addPackedPointX(long packed) {
        float x = Float.intBitsToFloat((int) packed);
        updateMaxAbsX(x);

        updateMaxAbsX(FloatPairUtil.unpackHigh(packed));
    }

    private void addPackedPointY(long packed) {
        float x = Float.intBitsToFloat((int) packed);
        updateMaxAbsY(x);

        updateMaxAbsY(FloatBits.unpackY(packed));
    }


    @Override
    public final void visit(ContentNode o) throws Exception {
        // 顶层如果不在 component → 视为一个“主实例”
        if (!inComponent) {
            commandCount++;
            componentCount++;
        }

        FillRecord layer = o.getPen();
        if (layer != null) {
            updateMaxAbsX(layer.getWidth());
        }

        ColorSpec objectProps = o.getBrush();
        // Only brushes that are also AbstractLayoutNode are read: kind 3 supplies a rectangle for
        // the bounds, and kind 4 supplies a packed point plus an owner node that is visited with
        // the current inComponent flag. Other kinds are ignored.
        if (objectProps != null && objectProps instanceof AbstractLayoutNode) {
            switch (objectProps.getKind()) {
                case 3:
                    BorderedRectangle bbox = (BorderedRectangle) objectProps;
                    FloatRectangle bounds = bbox.getSize();

                    accumulateBounds(bounds);
                    break;
                case 4:
                    PdfArray baseF = (PdfArray) objectProps;
                    addPackedPoint(baseF.getLength());
                    ContentNode baseChild = baseF.getOwner();
                    baseChild.execute(this);
                    break;
            }
        }


        visitChildren(o.getShape());

        accumulateMetrics(o.getTransform());
    }

    @Override
    public final void visit(AttributedNode o) throws Exception {
        commandCount++;

        // The second part is walked as nested content, then the first part is folded in as a
        // transform.
        visitChildren(o.getSecondPart());

        accumulateMetrics(o.getFirstPart());
    }

    @Override
    public final boolean visit(ValueNode o) {
        commandCount++;
        return true;
    }

    @Override
    public final void visit(TextRun2 o) {
        commandCount++;
        FloatRectangle r = o.getContainer();

        accumulateBounds(r);
    }

    @Override
    public final void visit(TimedNode o) {
        commandCount++;
        FloatRectangle r = o.getContainer();

        accumulateBounds(r);
    }

    @Override
    public final void visit(TableRecord2 o) {
        commandCount++;
        FloatRectangle r = o.getContainer();

        accumulateBounds(r);
    }

    @Override
    public final void visit(SymbolNode2 o) {
        commandCount++;

        long packed = o.getValue();
        addPackedPoint(packed);
    }

    @Override
    public final void visit(PointMeasure o) {
        commandCount++;
    }

    @Override
    public final void visit(StyledTextItem obj) throws Exception {
        commandCount++;
        SizedFont font = obj.getFont();
        // Tracks the largest font size in points over every styled item, nested or not.
        maxAdvance = Math.max(maxAdvance, font.getSizePoints());

        visitChildren(obj.getShape());

        accumulateMetrics(obj.getTransform());

        addPackedPoint(obj.getPackedPosition());
        addPackedPointX(obj.getSizeBits());
    }

    @Override
    public final void visit(ArrayNode o) {
        commandCount++;

        FloatRectangle r = o.getContainer();

        accumulateBounds(r);
    }

    @Override
    public final void visit(RangeList ctx) {
        if (!inComponent) {
            // 顶层 strokeState 视为一个实例
            commandCount++;
        }
    }

    @Override
    public final void visit(CloneableEvent event) {
        commandCount++;
        nestedCount++;
        addPackedPoint(event.getPosition());
        addPackedPointX(event.getSize());
    }

    @Override
    public final void visit(LabeledValue object) {
        commandCount++;
        addPackedPoint(object.getSize());
    }

    @Override
    public final void visit(PolyPath path) {
        // Every point updates maxAbsX; points of a path reached through visitChildren also update
        // maxAbsY.
        if (!inComponent) {
            commandCount++;
        }

        for (int i = 0; i < path.getPoints().size(); i++) {
            long packed = path.getPoints().get(i);
            addPackedPoint(packed);


            if (inComponent) {
                addPackedPointY(packed);
            }
        }
    }


    // ---- public API ----
    public final float getMaxAbsX() {
        return maxAbsX;
    }

    public final float getMaxAdvance() {
        return maxAdvance;
    }


    /**
     * Clearing state first lets one visitor measure several roots in turn, and starting with the
     * flag false makes the root's own nodes count as top-level.
     */
    public final void measure(Instruction root) throws Exception {
        // 重置所有统计
        maxAbsX = 0;
        maxAbsY = 0;
        maxAdvance = 0;
        commandCount = 0;
        componentCount = 0;
        nestedCount = 0;
        inComponent = false;

        root.execute(this);
    }


    @Override
    public final void begin(CubicBezier cb) {
        // All four points feed maxAbsX, and inside a component they feed maxAbsY too; visiting P3
        // before P2 does not matter because only maxima are stored.
        if (!inComponent) {
            commandCount++;
        }
        addPackedPoint(cb.getP0());
        addPackedPoint(cb.getP1());
        addPackedPoint(cb.getP2());
        addPackedPoint(cb.getP3());

        if (inComponent) {
            addPackedPointY(cb.getP0());
            addPackedPointY(cb.getP1());
            addPackedPointY(cb.getP3());
            addPackedPointY(cb.getP2());
        }
    }
}
