/*
 * Filters drawing callbacks before passing them on to PathStateBuilder. Visiting a ContentNode
 * whose isValid is true turns on suppression. While it is on, path, stroke and curve callbacks are
 * dropped until the next begin(ContentNode) clears it. Text spans with zero font size, or with
 * both fill and outline fully transparent, are dropped whatever the flag says.
 */
package app.codec;

public final class HiddenContentFilter extends PathStateBuilder {
    private boolean suppressed;

    @Override
    public final void begin(RangeList stroke) throws Exception {
        if (suppressed) return;
        // A closed subpath also gets its closing segment (last point back to the first) visited as a path.
        if (stroke.isClosed() && stroke.getChildCount() > 0)
            visit(new PolyPath(new long[] {stroke.getEnd(), stroke.getStart()},
                    false));
        super.begin(stroke);
    }

    @Override
    public final void visit(StyledTextItem span) throws Exception {
        // Zero-size text, and text whose fill and outline alpha are both 0, never reaches the base
        // visitor.
        if (span.getFont().getSizePoints() == 0) return;
        if (span.getFillColor().getAlpha() == 0
                && span.getOutlineColor().getAlpha() == 0) return;
        super.visit(span);
    }

    @Override
    public final void visit(ContentNode node) throws Exception {
        // A single boolean is set from each visited node, so a nested node overwrites it instead
        // of being counted.
        this.suppressed = node.isValid();
        if (suppressed) return;
        super.visit(node);
    }

    @Override
    public final void begin(ContentNode node) throws Exception {
        if (!suppressed) super.begin(node);
        // The flag is cleared after the call, so the node that turned suppression on also turns it
        // off, even though its own begin is skipped.
        this.suppressed = false;
    }

    @Override
    public final void visit(RangeList stroke) throws Exception {
        if (!suppressed) super.visit(stroke);
    }

    @Override
    public final void visit(PolyPath path) throws Exception {
        if (!suppressed) super.visit(path);
    }

    @Override
    public final void begin(CubicBezier curve) throws Exception {
        if (!suppressed) super.begin(curve);
    }

    @Override
    protected final FloatRectangle scaleState(FloatRectangle rect, float amount) {
        // For a rect 10 wide and 0 high, the first amount passed is 0 and the second is the given
        // amount.
        return FloatRectangle.inflate(rect, (rect.getHeight() == 0) ? 0 : amount,
                (rect.getWidth() == 0) ? 0 : amount);
    }

}
