package app.codec;

/**
 * Base for a styled run of text. Vertical metrics come from the text style; the horizontal
 * position comes from the offset.
 */
public abstract class AbstractShape implements GlyphSizing {

	/**
	 * Creates a text element.
	 * 
	 * @param parent
	 *            The parent text element.
	 * @param shapeProperties
	 *            Properties of the text element.
	 * @param index
	 *            index of the attributed text style.
	 */
	protected AbstractShape(TextElement parent, SizedFont shapeProperties,
			int index) {
		this.owner = parent;
		this.index = index;
		this.shape = shapeProperties;
	}

	/**
	 * The device context.
	 * 
	 * @return The device context.
	 */
	private FontSource getContext() {
		return owner.getResources();
	}

	/**
	 * Set the offset.
	 * 
	 * @param offset
	 *            An offset.
	 */
	@Override
	public final void setPosition(double offset) {
		// Stores the horizontal origin used by createShapeNode; it does not change what getWidth
		// returns.
		this.offset = offset;
	}

	/**
	 * Returns the width of the element.
	 * 
	 * @return A number.
	 */
	@Override
	public abstract double getWidth();

	/**
	 * Returns the descent taken from the text style.
	 * 
	 * @return A number.
	 */
	@Override
	public final double getDescent() {
		// Returns the descent, so getHeight is descent plus ascent.
		return shape.getDescentPoints();
	}

	/**
	 * Returns the height of the font.
	 * 
	 * @return A number.
	 */
	@Override
	public final double getHeight() {
		return getDescent() + getAscent();
	}

	/**
	 * Returns a string representation of this object.
	 * 
	 * @return A string.
	 */
	@Override
	public String toString() {
		return getText();
	}

	/**
	 * Returns the text shown by this element.
	 * 
	 * @return A string.
	 */
	protected abstract String getText();

	/**
	 * Returns the text style of this element.
	 * 
	 * @return The text style.
	 */
	public final SizedFont getStyle() {
		return shape;
	}

	/**
	 * Returns the leading taken from the text style.
	 * 
	 * @return A number.
	 */
	@Override
	public final double getLeading() {
		return shape.getLeadingPoints() / 1000.0;
	}

	/**
	 * Create shader node.
	 * 
	 * @return a component tree.
	 * @throws Exception
	 */
	@Override
	public final Instruction getOutline() throws Exception {
		// Packs the width with the descent, not the full height.
		long size = FloatBits.pack((float) getWidth(), (float) getDescent());
		// The context metrics give the extra spacing per letter (the format's tracking).
		double letterSpacing = getContext().getMetrics().evaluateLetterSpacing(this);
		long origin = FloatPairUtil.packFloats((float) offset, 0F);
		ArgbColor fillPaint = getContext().getFillColor();
		ArgbColor textPaint = getContext().getTextColor();
		CompositeNode2 shaderNode = new AttributedNode();
		shaderNode.appendChild(new StyledTextItem(shape, fillPaint, textPaint,
				origin, getText(), size, (float) letterSpacing));
		if (getContext().isUnderlined()) {
			// Underline thickness and position scale with the font size: for size 12 that is 0.804
			// thick at y 1.296.
			float strokeWidth = shape.getSizePoints() * 0.067F;
			float halfDescent = shape.getSizePoints() * 0.108F;
			// Spans the element from offset to offset + width.
			ContentNode path = ContentNode.fromPoints(FloatPairUtil.packFloats(
					(float) offset, halfDescent), FloatPairUtil.packFloats(
					(float) (offset + getWidth()), halfDescent));
			path.setPen(new FillRecord(getContext().getFillColor(),
					strokeWidth));
			shaderNode.appendChild(path);
		}
		return shaderNode;
	}

	/**
	 * index styling attribute.
	 * 
	 * @return index.
	 */
	@Override
	public final int getGlyphIndex() {
		return index;
	}

	/**
	 * Returns the ascent of the text element.
	 * 
	 * @return Distance in user units from the baseline to the ascent.
	 */
	@Override
	public final double getAscent() {
		return shape.getAscentPoints();
	}

	/**
	 * Returns the text element's parent text element.
	 * 
	 * @return A text element object.
	 */
	public final TextElement getOwner() {
		return owner;
	}

	private TextElement owner;

	private SizedFont shape;

	private int index;

	private double offset;
}
