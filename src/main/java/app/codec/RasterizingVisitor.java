/*
 * Walks an instruction tree and builds a flattened copy in which accumulated transforms are
 * applied to content and coordinates are clamped to the signed 16-bit range. When the context is
 * antialiased, content nodes with a non-empty brush and sheared images are rendered to JPEG;
 * otherwise they are copied with a warning. process creates a visitor, runs the root through it
 * and returns the container on top of the stack. stateStack holds accumulated transforms and
 * containerStack holds where copies are appended. visit methods push and the matching begin
 * methods pop, so the tree walker must pair them in order.
 */
package app.codec;

final class RasterizingVisitor extends NodeVisitor {
	// set while a copied node is executed on this visitor; nested visits then only clamp coordinates
	private boolean inPattern;
	/**
	 * The top is the node that copies are appended to. The bottom AttributedNode is the result,
	 * unless a PointMeasure replaces the whole stack.
	 */
	private ReverseStack containerStack = new ReverseStack();
	/**
	 * Each entry is the full transform from the root, so the top alone describes the current
	 * space.
	 */
	private ReverseStack stateStack = new ReverseStack();
	private TextStyle2 context;
	private ImageLoader resources;

	/**
	 * Seeds both stacks with an identity transform and an empty root, so peek works before any
	 * node is visited.
	 */
	private RasterizingVisitor(TextStyle2 context) {
		this.context = context;
		this.stateStack.push(new AffineTransform());
		this.containerStack.push(new AttributedNode());
		this.resources = new ImageLoader(this.context.getShadow());
	}

	private void warnNotRasterized() {
		this.context.getSchema().log(2, 13, "Element with complex transformation has not been rasterized. Rendering may be incorrect.");
	}

	private AffineTransform currentState() {
		return (AffineTransform)this.stateStack.peek();
	}

	private void popState() {
		this.stateStack.pop();
	}

	/**
	 * Copies the top before concatenating, so popping restores the parent transform unchanged. A
	 * null transform still pushes a copy, which keeps pushes and pops balanced.
	 */
	private void pushState(AffineTransform transform) {
		AffineTransform state = this.currentState().copy();
		if (transform != null) {
			state.concatenate(transform, 0);
		}

		this.stateStack.push(state);
	}

	/**
	 * Deep-copies a node and hands the current transform to its applyStyleToChildren, so clip
	 * parts end up in the same space as the flattened content.
	 */
	private ContentNode cloneWithState(ContentNode node) {
		if (node == null) {
			return null;
		} else {
			ContentNode copy = node.copyNode2(true);
			copy.applyStyleToChildren(this.currentState());
			return copy;
		}
	}

	/**
	 * Returns the top container: the root AttributedNode, or the PointMeasure copy if one was
	 * visited.
	 */
	static Instruction process(Instruction root, TextStyle2 context) throws Exception {
		RasterizingVisitor visitor = new RasterizingVisitor(context);
		root.execute(visitor);
		return visitor.currentContainer();
	}

	// Renders the element to a JPEG and appends it, clipped by the given node; a failed rendering adds nothing.
	// Returns whether the image was appended.
	private boolean embedRasterImage(Instruction element, FloatRectangle bounds, ContentNode clip, boolean useCurrentState) throws Exception {
		try {
			AttributedNode wrapper = new AttributedNode();
			// With useCurrentState the element is drawn through the current transform, as for
			// images that are still untransformed. Copies that already carry the transform use
			// identity instead.
			wrapper.setFirstPart(useCurrentState ? this.currentState().copy() : new AffineTransform());
			// Shifting by the bounds origin puts the element's top-left corner at pixel 0,0 of the
			// raster.
			wrapper.getFirstPart().translate(-bounds.getLeft(), -bounds.getY(), 1);
			wrapper.appendChild(element);
			byte[] jpegData;

			try {
				// The raster size is the bounds size converted from points to pixels.
				RasterImage image = new RasterImage(MathUtils.toInt(UnitConverter.pointsToPixels(bounds.getWidth())), MathUtils.toInt(UnitConverter.pointsToPixels(bounds.getHeight())));

				try {
					TextCanvas canvas = new TextCanvas(image);

					try {
						TextCanvas.warmUp();
						(new CanvasRenderer(this.context.getParent())).renderElement(wrapper, canvas.getCanvas());
					} finally {
						canvas.release();
					}

					ByteBuffer2 output = new ByteBuffer2();

					try {
						image.saveJpeg(output, 100);
						jpegData = output.toByteArray();
					} finally {
						output.close();
					}
				} finally {
					image.release();
				}
			} catch (Exception e) {
				jpegData = null;
			}

			if (jpegData != null) {
				// The JPEG is placed at the bounds in the root space and wrapped in a node whose
				// clip is the given shape.
				CloneableEvent rasterImage = new CloneableEvent(bounds.getPackedOrigin(), bounds.getPackedSize(), jpegData);
				AttributedNode clipped = new AttributedNode();
				clipped.setSecondPart(clip);
				clipped.appendChild(rasterImage);
				this.currentContainer().appendChild(clipped);
			}
			return jpegData != null;
		} catch (Throwable thrown) {
			// rethrow throws the original Throwable, checked or not, without wrapping it.
			throw rethrow(thrown);
		}
	}

	/**
	 * x is held in the low 32 bits and y in the high bits. Both are clamped, so (40000, -5)
	 * becomes (32767, -5).
	 */
	private static long clampPoint(long point) {
		float x = Float.intBitsToFloat((int)point);
		float y = FloatPairUtil.unpackHigh(point);
		x = clampFloat(x);
		y = clampFloat(y);
		return FloatPairUtil.packFloats(x, y);
	}

	private CompositeNode2 currentContainer() {
		return (CompositeNode2)this.containerStack.peek();
	}

	/**
	 * Closes a ContentNode visit by dropping the transform pushed there. It is skipped during the
	 * nested pass, where nothing was pushed.
	 */
	@Override
	public final void begin(ContentNode node) {
		if (!this.inPattern) {
			this.popState();
		}

	}

	/**
	 * Discards every container, including the root, so later appends and the result of process go
	 * to this copy.
	 */
	@Override
	public final void visit(PointMeasure measure) {
		PointMeasure copy = new PointMeasure(measure.getSize(), measure.getFlags(), measure.isBold());
		this.containerStack.clear();
		this.containerStack.push(copy);
	}

	@Override
	public final void begin(CubicBezier curve) {
		// Only the nested pass over a copied node clamps curve points in place; at top level
		// curves are left untouched.
		if (this.inPattern) {
			curve.setP1(clampPoint(curve.getP1()));
			curve.setP2(clampPoint(curve.getP2()));
			curve.setP0(clampPoint(curve.getP0()));
			curve.setP3(clampPoint(curve.getP3()));
		}
	}

	@Override
	public final void visit(ContentNode node) throws Exception {
		if (!this.inPattern) {
			// This transform stays pushed until begin(ContentNode) pops it.
			this.pushState(node.getTransform());
			ContentNode copy = node.copyNode2(true);
			// The style is cleared, the parent is replaced by a transformed deep copy, and the
			// current transform is handed to the copy's children.
			copy.setStyle(null);
			copy.setParent(this.cloneWithState(copy.getParent()));
			copy.applyStyleToChildren(this.currentState());
			// While inPattern is set, nested ContentNode visits and their begin calls do nothing,
			// and curve and path points in the copy are clamped.
			this.inPattern = true;
			copy.execute(this);
			this.inPattern = false;
			boolean rasterized = false;
			ShapeList clipFrame = Adapters.cast(copy.getBrush(), ShapeList.class);
			// Only a brush with children triggers rasterizing; all other copies are appended
			// as they are.
			if (clipFrame != null && clipFrame.getChildren() != null && !clipFrame.getChildren().isEmpty()) {
				if (this.context.isAntialiased()) {
					rasterized = true;
					PathStateBuilder boundsBuilder = new PathStateBuilder();
					// The raster area is the bounds evaluated from the copy. A tree clone of the
					// copy serves as the clip.
					FloatRectangle bounds = boundsBuilder.evaluate((Instruction)copy);
					rasterized = this.embedRasterImage(copy, bounds, copy.cloneTree(), false);
				} else {
					this.warnNotRasterized();
				}
			}

			// Without antialiasing, or after a failed rendering, the vector copy is kept.
			if (!rasterized) {
				this.currentContainer().appendChild(copy);
			}

		}
	}

	@Override
	public final void begin(AttributedNode node) {
		// Pops the container and transform that visit(AttributedNode) pushed.
		this.containerStack.pop();
		this.stateStack.pop();
	}

	@Override
	public final void visit(CloneableEvent image) throws Exception {
		// A null result from resolve skips the image entirely.
		CloneableEvent metadata = image.resolve(this, this.resources);
		if (metadata != null) {
			boolean unsheared = MathUtils.isZero(this.currentState().getShearX()) && MathUtils.isZero(this.currentState().getShearY());
			if (!unsheared && this.context.isAntialiased()) {
				// Sheared images are rendered from their transformed corners. The corner polygon
				// is the clip, and its bounding box is the raster area.
				long[] corners = this.currentState().transformRange(image.getRange());
				ContentNode clip = ContentNode.fromCoordinates(corners, false, true);
				this.embedRasterImage(image, GeometryBounds.boundsOfPoints(corners), clip, true);
			} else {
				if (!unsheared) {
					this.warnNotRasterized();
				}

				// The origin always comes from the transformed rectangle. The size is the
				// transformed size when unsheared, but the original range size when sheared
				// without antialiasing. Both are clamped.
				FloatRectangle transformed = this.currentState().transformRect(image.getRange());
				CloneableEvent clamped = new CloneableEvent(clampPoint(transformed.getPackedOrigin()), FloatBits.pack(clampFloat(Float.intBitsToFloat((int)(unsheared ? transformed.getPackedSize() : image.getRange().getPackedSize()))), clampFloat(FloatBits.unpackY(unsheared ? transformed.getPackedSize() : image.getRange().getPackedSize()))), image.getData(), image.getCursor());
				this.currentContainer().appendChild(clamped);
			}
		}
	}

	@Override
	public final void visit(StyledTextItem item) {
		// The combined transform is stored on the text copy and popped at once, since text has no
		// children here.
		this.pushState(item.getTransform());
		StyledTextItem copy = (StyledTextItem)item.copy();
		copy.setTransform(this.currentState().copy());
		this.currentContainer().appendChild(copy);
		this.popState();
	}

	@Override
	public final void visit(PolyPath path) {
		if (this.inPattern) {
			for(int index = 0; index < path.getPoints().size(); ++index) {
				path.getPoints().set(index, clampPoint(path.getPoints().get(index)));
			}

		}
	}

	@Override
	public final void visit(AttributedNode node) {
		// Pushes the combined transform and the new copy, so child nodes are appended inside it
		// until begin(AttributedNode) pops both.
		this.pushState(node.getFirstPart());
		AttributedNode copy = new AttributedNode();
		copy.setSecondPart(this.cloneWithState(node.getSecondPart()));
		this.currentContainer().appendChild(copy);
		this.containerStack.push(copy);
	}

	// Keeps a coordinate within the signed 16-bit range.
	private static float clampFloat(float value) {
		if (value > 32767.0F) {
			value = 32767.0F;
		} else if (value < -32768.0F) {
			value = -32768.0F;
		}

		return value;
	}

	/**
	 * The unchecked cast lets any Throwable escape without a throws clause. The RuntimeException
	 * return type only allows callers to write throw rethrow(...).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
