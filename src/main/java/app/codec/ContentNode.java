package app.codec;

/**
 * A node holding child ranges together with a style, a parent, a brush and a pen.
 */
public class ContentNode extends CompositeNode2 implements DrawCommand
{
    private int depth;
    private AffineTransform style;
    private ContentNode parent;
    private ColorSpec brush;
    private FillRecord pen;

    public ContentNode()
    {
        this.depth = 0;
    }

    /**
     * Initializes this object with a pen.
     *
     * @param pen - the pen that strokes the object.
     */

    public ContentNode(FillRecord pen)
    {
        this.pen = pen;
    }

    /**
     * Gets the parent node.
     *
     * @return ContentNode instance.
     */

    public final ContentNode getParent()
    {
        return this.parent;
    }

    /**
     * Copies this object with its children.
     *
     * @return Instruction instance.
     */

    @Override
    public final Instruction copy()
    {
        return this.copyNode2(true);
    }

    /**
     * Sets depth of the object.
     */
    public final void setDepth(int documentDepth)
    {
        this.depth = documentDepth;
    }

    /**
     * Copies this object with its children.
     *
     * @return ContentNode instance.
     */

    public final ContentNode duplicate()
    {
        return this.copyNode2(true);
    }

    /**
     * Creates a node for a 2 by 2 square around the packed point, with the given pen.
     *
     * @return ContentNode instance.
     */

    public static ContentNode fromPackedBounds(long subpath, FillRecord pen)
    {
        ContentNode result = fromShape(new FloatRectangle(
                Float.intBitsToFloat((int) subpath) - 1.0F, FloatPairUtil.unpackHigh(subpath) - 1.0F,
                2.0F, 2.0F));
        result.pen = pen;
        return result;
    }

    /**
     * Sets the brush.
     */

    public final void setBrush(ColorSpec value)
    {
        this.brush = value;
    }

    /**
     * Copies this object; children are copied only if copyChildren is set.
     *
     * @return ContentNode instance.
     */

    public final ContentNode copyNode2(boolean copyChildren)
    {
        var shapeNode2 = new ContentNode();
        if (this.pen != null)
            shapeNode2.pen = this.pen.copy();
        if (this.brush != null)
            shapeNode2.brush = this.brush.deepCopy();
        if (this.parent != null)
            shapeNode2.parent = this.parent.cloneTree();
        if (this.style != null)
            shapeNode2.style = this.style.copy();
        shapeNode2.depth = this.depth;
        if (copyChildren)
        {
            for (int i = 0; i < this.childCount(); i++)
            {
                shapeNode2.appendChild(((RangeList) this.getChild(i)).copy());
            }
        }
        return shapeNode2;
    }

    /**
     * Checks the last child, if there is one.
     *
     * @return boolean.
     */

    public final boolean isLastChildValid()
    {
        RangeList rangeBased = null;
        if (this.childCount() > 0)
            rangeBased = (RangeList) (this.getChild(this.childCount() - 1));

        return rangeBased != null && rangeBased.isClosed();
    }

    /**
     * Checks whether this object is completely transparent or its colors does not contain a transparent parts.
     *
     * @return boolean.
     */
    public final boolean isValid()
    {
        boolean flag = this.pen == null || MathUtils.isZero(this.pen.getWidth());
        if (!flag)
        {
            flag = (this.pen.getBrush() == null) || this.pen.getBrush().isOpaque();
        }
        if (flag)
        {
            flag = (this.brush == null) || this.brush.isOpaque();
        }
        return flag;
    }

    /**
     * Returns the depth.
     *
     * @return int.
     */

    public final int getDepth()
    {
        return this.depth;
    }

    /**
     * Clones this object with its children, parent and style, but without pen and brush.
     *
     * @return ContentNode instance.
     */

    public final ContentNode cloneTree()
    {
        var shapeNode2 = new ContentNode();
        if (this.parent != null)
            shapeNode2.parent = this.parent.cloneTree();
        if (this.style != null)
            shapeNode2.style = this.style.copy();
        shapeNode2.depth = this.depth;
        for (int i = 0; i < this.childCount(); i++)
        {
            shapeNode2.appendChild(((RangeList) this.getChild(i)).copy());
        }
        return shapeNode2;
    }

    /**
     * Gets the brush.
     *
     * @return ColorSpec instance.
     */

    public final ColorSpec getBrush()
    {
        return this.brush;
    }

    /**
     * Gets the pen.
     *
     * @return FillRecord instance.
     */

    public final FillRecord getPen()
    {
        return this.pen;
    }

    /**
     * Passes this node and its children to the visitor.
     *
     * @param visitor The AST visitor.
     */

    @Override
    public final void execute(NodeVisitor visitor) throws Exception
    {
        visitor.visit(this);
        super.execute(visitor);
        visitor.begin(this);
    }

    /**
     * Each of these factories makes a node with exactly one RangeList child and depth 0.
     */
    public static ContentNode fromShape(FloatRectangle dimensions)
    {
        ContentNode instance = new ContentNode();
        RangeList child = RangeList.fromRange(dimensions);
        instance.appendChild(child);
        return instance;
    }

    /**
     * Gets the style.
     *
     * @return AffineTransform instance.
     */

    public final AffineTransform getStyle()
    {
        return this.style;
    }

    /**
     * Sets the pen.
     *
     * @param value
     */

    public final void setPen(FillRecord value)
    {
        this.pen = value;
    }

    public static ContentNode fromOutline(LongList outline, boolean copy, boolean closed)
    {
        ContentNode instance = new ContentNode();
        RangeList child = RangeList.fromPolyline(outline, copy, closed);
        instance.appendChild(child);
        return instance;
    }

    public static ContentNode fromPoints(long p1, long p2)
    {
        ContentNode instance = new ContentNode();
        RangeList child = RangeList.fromPair(p1, p2);
        instance.appendChild(child);
        return instance;
    }

    public final void setStyle(AffineTransform value)
    {
        this.style = value;
    }

    /**
     * Assigns a style to all children.
     *
     * @param newStyle style to apply.
     */
    public final void applyStyleToChildren(AffineTransform newStyle)
    {
        for (int i = 0; i < this.childCount(); i++)
        {
            ((RangeList) this.getChild(i)).applyStyle(newStyle);
        }
    }

    public static ContentNode fromShapeBounds(FloatRectangle rectangle, FillRecord pen)
    {
        ContentNode result = fromShape(rectangle);
        result.pen = pen;
        return result;
    }

    public static ContentNode fromCoordinates(long[] values, boolean copy, boolean closed)
    {
        ContentNode instance = new ContentNode();
        RangeList child = RangeList.fromLongs(values, copy, closed);
        instance.appendChild(child);
        return instance;
    }

    /**
     * Sets the parent.
     *
     * @param value
     */
    /** The transform (the style). */
    @Override
    public final AffineTransform getTransform()
    {
        return this.style;
    }

    /** The clip path (the parent shape). */
    @Override
    public final ContentNode getShape()
    {
        return this.parent;
    }

    public final void setParent(ContentNode value)
    {
        this.parent = value;
    }
}
