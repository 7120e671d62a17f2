/*
 * Multiplies the geometry of an instruction tree by one factor: packed points, rectangles,
 * transform matrices, pen widths and fonts. The public scale and scaleByRatio calls go through
 * applyScale, which sets the shared scale and useRatio fields and then runs the instruction with
 * this visitor. The visit methods recurse into child instructions through execute, and every one
 * of them checks the visited map first, so an object reachable along several paths is changed once
 * per pass.
 */
package app.codec;

import java.util.HashMap;

public final class ScaleTransformer extends NodeVisitor {
    // Objects already scaled in the current pass, so shared ones are scaled only once
    private HashMap visited = new HashMap();
    private boolean useRatio;
    private float scale;
    private boolean applyToPaint = true;

    /**
     * Takes x from the low 32 bits and y through FloatBits, then repacks both scaled values; for
     * example (2, 3) with scale 1.5 becomes (3, 4.5).
     */
    private long scaleEncodedPoint(long bits) {
        float x = Float.intBitsToFloat((int)bits);
        float y = FloatBits.unpackY(bits);
        return FloatBits.pack(x * scale, y * scale);
    }

    /**
     * Scales position and size alike, so with s = 2 the rectangle (1, 1, 4, 3) becomes (2, 2, 8,
     * 6).
     */
    public static FloatRectangle scaleRect(FloatRectangle bounds, float s) {
        return new FloatRectangle(
                bounds.getLeft() * s,
                bounds.getY() * s,
                bounds.getWidth() * s,
                bounds.getHeight() * s);
    }

    /**
     * Returns true when obj was already seen in this pass, and otherwise records it and returns
     * false. Lookups use the object's equals and hashCode.
     */
    private boolean markVisited(Object obj) {
        if (visited.containsKey(obj)) {
            return true;
        }
        visited.put(obj, null);
        return false;
    }

    private FloatRectangle scaleBounds(FloatRectangle bounds) {
        return scaleRect(bounds, scale);
    }

    /**
     * Same low-bits x as scaleEncodedPoint, but y is unpacked and repacked with FloatPairUtil, so
     * the two point encodings must not be swapped.
     */
    private long scalePackedPoint(long bits) {
        float x = Float.intBitsToFloat((int)bits);
        float y = FloatPairUtil.unpackHigh(bits);
        return FloatPairUtil.packFloats(x * scale, y * scale);
    }

    /**
     * Works on a copy, so a matrix shared by other nodes is never changed in place; a null matrix
     * stays null.
     */
    private AffineTransform scaleMatrix(AffineTransform t) {
        if (t == null) {
            return null;
        }
        AffineTransform copy = t.copy();
        // Scale on one side and apply the inverse scale on the other
        copy.scale(scale, scale, 1);
        copy.scale((float)(1.0 / scale), (float)(1.0 / scale), 0);
        return copy;
    }

    /**
     * Only specs that are also AbstractLayoutNode are handled, and the kind code selects the cast
     * and the fields to scale.
     */
    private void scaleNode(ColorSpec spec) throws Exception {
        if (spec == null || !(spec instanceof AbstractLayoutNode)) {
            return;
        }
        if (markVisited(spec)) {
            return;
        }

        int kind = spec.getKind();
        if (kind == 2) {
            AbstractLayoutNode brush = (BrushSpec)spec;
            // In ratio mode the matrix gets the two-step treatment of scaleMatrix; otherwise a
            // copy gets only the forward scale.
            if (useRatio) {
                brush.setChildren(scaleMatrix(brush.getChildren()));
            } else {
                brush.setChildren(brush.getChildren().copy());
                brush.getChildren().scale(scale, scale, 1);
            }
        } else if (kind == 3) {
            BorderedRectangle shape = (BorderedRectangle)spec;
            shape.setChildren(scaleMatrix(shape.getChildren()));
            shape.setSize(scaleBounds(shape.getSize()));
        } else if (kind == 4) {
            PdfArray op = (PdfArray)spec;
            op.setChildren(scaleMatrix(op.getChildren()));
            op.setLength(scalePackedPoint(op.getLength()));
            // Kind 4 also sends the visitor into its owner, and the visited map stops that from
            // looping back here.
            op.getOwner().execute(this);
        }
    }

    /**
     * A factor near 1.0 returns early and leaves the tree untouched. Clearing visited first lets
     * objects from an earlier pass be scaled again, and the fields must be set before execute
     * because every visit method reads them.
     */
    private void applyScale(Instruction instruction, float s, boolean ratio) throws Exception {
        if (MathUtils.isNearlyEqual(s, 1.0)) {
            return;
        }
        visited.clear();
        scale = s;
        useRatio = ratio;
        instruction.execute(this);
    }

    @Override
    public final void begin(CubicBezier op) {
        if (markVisited(op)) {
            return;
        }
        op.setPoints(
                scalePackedPoint(op.getP0()),
                scalePackedPoint(op.getP1()),
                scalePackedPoint(op.getP2()),
                scalePackedPoint(op.getP3()));
    }

    @Override
    public final void visit(AttributedNode op) throws Exception {
        if (markVisited(op)) {
            return;
        }
        op.setFirstPart(scaleMatrix(op.getFirstPart()));
        TagSpec tag = op.getValue();
        TagSpec scaledTag;
        if (tag == null) {
            scaledTag = null;
        } else {
            // Scales a copy of the tag, so the original TagSpec, which may be shared, keeps its
            // bounds.
            scaledTag = tag.copy();
            scaledTag.setType(scaleBounds(tag.getType()));
        }
        op.setValue(scaledTag);
        if (op.getSecondPart() != null) {
            op.getSecondPart().execute(this);
        }
    }

    public final void scale(Instruction op, double s) throws Exception {
        applyScale(op, (float)s, false);
    }

    /**
     * The factor is denominator over numerator: numerator 2 and denominator 1 give 0.5.
     */
    public final void scaleByRatio(Instruction op, int numerator, int denominator) throws Exception {
        applyScale(op, (float)denominator / (float)numerator, true);
    }

    @Override
    public final void visit(StyledTextItem op) throws Exception {
        if (markVisited(op)) {
            return;
        }
        if (op.getShape() != null) {
            op.getShape().execute(this);
        }
        op.setTransform(scaleMatrix(op.getTransform()));
        // Because of the order of the && checks, the font is marked visited even when applyToPaint
        // is false, so it is not scaled later in the same pass.
        if (op.getFont() != null && !markVisited(op.getFont()) && applyToPaint) {
            op.getFont().scale(scale);
        }
        op.setAngleBits(scalePackedPoint(op.getAngleBits()));
        op.setSizeBits(scaleEncodedPoint(op.getSizeBits()));
    }

    @Override
    public final void visit(ContentNode op) throws Exception {
        if (markVisited(op)) {
            return;
        }
        // The scaled copy of the node's transform is stored back through setStyle.
        op.setStyle(scaleMatrix(op.getTransform()));
        if (op.getPen() != null) {
            FillRecord style = op.getPen();
            // A pen shared by several nodes has its width scaled only once: width 2 at scale 1.5
            // becomes 3, and its brush is scaled too.
            if (!markVisited(style)) {
                style.setWidth(style.getWidth() * scale);
                scaleNode(style.getBrush());
            }
        }
        if (op.getBrush() != null) {
            scaleNode(op.getBrush());
        }
        if (op.getShape() != null) {
            op.getShape().execute(this);
        }
    }

    @Override
    public final void visit(PolyPath op) {
        if (markVisited(op)) {
            return;
        }
        // Overwrites each point in the list in place, so the list keeps its size and order.
        for (int i = 0; i < op.getPoints().size(); i++) {
            op.getPoints().set(i, scalePackedPoint(op.getPoints().get(i)));
        }
    }

    @Override
    public final void visit(CloneableEvent op) {
        if (markVisited(op)) {
            return;
        }
        op.setPosition(scalePackedPoint(op.getPosition()));
        op.setSize(scaleEncodedPoint(op.getSize()));
    }

    @Override
    public final void visit(SymbolNode2 op) {
        if (markVisited(op)) {
            return;
        }
        op.setValue(scalePackedPoint(op.getValue()));
    }

    @Override
    public final void visit(LabeledValue op) {
        if (markVisited(op)) {
            return;
        }
        op.setSize(scalePackedPoint(op.getSize()));
    }

    @Override
    public final void visit(ArrayNode op) {
        if (markVisited(op)) {
            return;
        }
        op.setContainer(scaleBounds(op.getContainer()));
    }

    @Override
    public final void visit(TextRun2 op) {
        if (markVisited(op)) {
            return;
        }
        op.setContainer(scaleBounds(op.getContainer()));
    }

    @Override
    public final void visit(TimedNode op) {
        if (markVisited(op)) {
            return;
        }
        op.setContainer(scaleBounds(op.getContainer()));
    }

    @Override
    public final void visit(TableRecord2 op) {
        if (markVisited(op)) {
            return;
        }
        op.setContainer(scaleBounds(op.getContainer()));
    }

}
