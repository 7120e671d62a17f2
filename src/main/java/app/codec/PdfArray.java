package app.codec;

/**
 * Represents a paint object defined by an owner content tree and colors.
 *
 */
public class PdfArray extends AbstractShading implements Cloneable {

    /**
     * The length value.
     */
    private long length = 0;

    /**
     * The optional owner content node.
     */
    private ContentNode owner;

    /**
     * The element colors.
     */
    private ArgbColor[] elements;

    /**
     * The terminator color.
     */
    private ArgbColor terminator;

    /**
     * Creates the object.
     *
     * @param owner     the owner content node
     * @param length    the length value
     */
    public PdfArray(ContentNode owner, long length) {
        // Kind 4 goes to the base constructor, and the wrap mode starts as 4 (clamp). SvgPaintWriter sends kind 4 to
        // the texture path and renders it as a tile.
        super(4);
        this.owner = owner;
        this.length = length;
        setLevel(4);
    }

    /**
     * Resolves the item references.
     *
     * @param transform the resolving transform
     */
    @Override
    public final void resolve(BinaryTransform transform) throws Exception {
        // The elements must be set before resolve is called, because a null array throws a
        // NullPointerException here.
        for (int i = 0; i < elements.length; i++) {
            elements[i] = transform.transform(elements[i]);
        }
        // The terminator is transformed after the elements and before the base class resolves its
        // own references.
        terminator = transform.transform(terminator);
        super.resolve(transform);
    }

    /**
     * Gets the length value.
     *
     * @return the length value
     */
    public final long getLength() {
        return length;
    }

    /**
     * Gets the optional owner.
     *
     * @return the optional owner
     */
    public final ContentNode getOwner() {
        return owner;
    }

    /**
     * Gets the element colors.
     *
     * @return the element colors
     */
    public final ArgbColor[] getElements() {
        return elements;
    }

    /**
     * Sets the element colors.
     *
     * @param value the element colors
     */
    public final void setElements(ArgbColor[] value) {
        elements = value;
    }

    /**
     * Sets the length value.
     *
     * @param value the length to set
     */
    public final void setLength(long value) {
        length = value;
    }

    /**
     * Gets the terminator color.
     *
     * @return the terminator color
     */
    public final ArgbColor getTerminator() {
        return terminator;
    }

    /**
     * Sets the terminator color.
     *
     * @param value the terminator color
     */
    public final void setTerminator(ArgbColor value) {
        terminator = value;
    }

    /**
     * Sets the owner.
     *
     * @param owner the owner to set
     */
    public final void setOwner(ContentNode owner) {
        this.owner = owner;
    }

    /**
     * Makes a shallow copy of the object.
     *
     * @return the copy of the object
     */
    @Override
    protected final Object shallowCopy() {
    	try {
			// Cloneable is implemented, so this exception is not expected and is rethrown
			// unchecked. The clone shares the elements array, the terminator and the owner by
			// reference.
			return clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
    }

    /**
     * Makes a copy of the object with a cloned owner tree.
     *
     * @return the copy of the object
     */
    @Override
    public final ColorSpec deepCopy() {
        PdfArray copy = (PdfArray)shallowCopy();
        // Only the owner tree is cloned, and elements and terminator stay shared with the
        // original. An owner must be present, or cloneTree fails on null.
        copy.owner = owner.cloneTree();
        return copy;
    }

    /**
     * Returns true if the owner is empty or its bounds have a non-zero width and height.
     *
     * @return true if valid
     */
    public final boolean isValid() throws Exception {
        // A missing or childless owner counts as valid, and no bounds are computed.
        if ((owner == null) || (owner.childCount() == 0)) {
            return true;
        }
        FloatRectangle bounds = new PathStateBuilder().evaluate((Instruction)owner);
        // For example, bounds of width 10 and height 0 make the paint invalid.
        return (!MathUtils.isZero(bounds.getWidth())) && (!MathUtils.isZero(bounds.getHeight()));
    }
}
