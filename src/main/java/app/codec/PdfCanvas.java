/*
 * Builds a tree of drawable nodes from a series of drawing calls. Setters store the current paint
 * state: two patterns, two colors, line width, corner radius, font, render mode and text scale.
 * Each draw method turns a shape, line, image or text into a node, paints it through emitPaintOp
 * and appends it to currentLayer, which is the top of layerStack. The constructor leaves the stack
 * empty, so reset or pushLayer has to run before anything is drawn. Shape calls share lastPoint,
 * and an empty rectangle reuses the previous bounds.
 */
package app.codec;

final class PdfCanvas implements DecodeListener {
	private byte[] fillPattern;
	private byte[] strokePattern;
	/**
	 * Receives messages through addAnnotation. Nothing is logged while it is null.
	 */
	private LogSink annotations;
	private ReverseStack layerStack;
	private FloatRectangle currentPoint;
	private ArgbColor lineCap;
	private ArgbColor lineJoin;
	/**
	 * Bounds of the last shape, reused when a shape call passes an empty rectangle. It stays empty
	 * until a non-empty rectangle arrives.
	 */
	private FloatRectangle lastPoint;
	/**
	 * Packed point where the last moveTo ended. moveBy and moveVertical start from it.
	 */
	private long lastX;
	/**
	 * Packed position of the last drawText call.
	 */
	private long lastY;
	/**
	 * Corner size packed as two floats: width in the low 32 bits, height read by unpackHigh. A
	 * zero value makes drawRoundRect draw the plain shape.
	 */
	private long radius;
	private float lineWidth;
	/**
	 * Font ids from registerFont mapped to names. setFontName switches only to ids found here.
	 */
	private IntHashMap fontNames;
	private String fontName;
	private int fontSize;
	private int renderMode;
	/**
	 * Text scale packed as x and y floats. The start value of 1 and 1 leaves text unscaled.
	 */
	private long scale;
	private GlyphSource resources;

	public PdfCanvas(GlyphSource resources) {
		layerStack = new ReverseStack();
		currentPoint = FloatRectangle.EMPTY;
		lineCap = ArgbColor.white;
		lineJoin = ArgbColor.black;
		lastPoint = FloatRectangle.EMPTY;
		lastX = 0;
		lastY = 0;
		radius = 0;
		lineWidth = 1.0f;
		fontNames = new IntHashMap();
		fontName = "Arial";
		fontSize = 12;
		renderMode = 0;
		scale = FloatPairUtil.packFloats(1.0f, 1.0f);
		this.resources = resources;
	}

	/**
	 * Op 0 sets a pen masked from fillPattern with lineCap and lineJoin at lineWidth. Ops 1 and 2
	 * set solid brushes of lineJoin and lineCap. Ops 3 and 4 set brushes masked from strokePattern
	 * with the two colors in opposite order. Any other op leaves the node unpainted.
	 */
	private void emitPaintOp(ContentNode node, int op) throws Exception {
		switch (op) {
		case 0:
			node.setPen(new FillRecord(GlyphBitmapCodec.createMask(fillPattern, lineCap, lineJoin), lineWidth));
			break;
		case 1:
			node.setBrush(new ObjectHolder(lineJoin));
			break;
		case 2:
			node.setBrush(new ObjectHolder(lineCap));
			break;
		case 3:
			node.setBrush(GlyphBitmapCodec.createMask(strokePattern, lineJoin, lineCap));
			break;
		case 4:
			node.setBrush(GlyphBitmapCodec.createMask(strokePattern, lineCap, lineJoin));
			break;
		default:
		}
	}

	public final void setCurrentPoint(FloatRectangle p) {
		currentPoint = p;
	}

	public final void resetStack() {
		// The bottom layer is kept so currentLayer still has a target afterwards.
		while (layerStack.size() > 1) {
			layerStack.pop();
		}
	}

	public final void drawOval(FloatRectangle p, int op) throws Exception {
		if (p.isEmpty())
			p = lastPoint;
		lastPoint = p;
		if (lastPoint.isEmpty())
			return;
		EllipseArc arc = new EllipseArc(lastPoint);
		RangeList path = new RangeList();
		path.addSegments(arc);
		ContentNode fill = new ContentNode();
		fill.appendChild(path);
		emitPaintOp(fill, op);
		currentLayer().appendChild(fill);
	}

	public final void pushLayer(AttributedNode layer) {
		// A new layer nests under the current one unless it is the first, which becomes the root.
		if (layerStack.size() > 0) {
			currentLayer().appendChild(layer);
		}
		layerStack.push(layer);
	}

	public final void moveTo(long position, long target) throws Exception {
		// Lines are always painted with the pen, op 0.
		ContentNode node = ContentNode.fromPoints(position, target);
		emitPaintOp(node, 0);
		currentLayer().appendChild(node);
		lastX = target;
	}

	public final void drawImage(GraphicsState3 image) throws Exception {
		// This canvas is passed as the decode listener, so the filter can report messages through
		// addAnnotation.
		byte[] decodedData = image.getFilter().decode(this);
		CloneableEvent copy = new CloneableEvent(image.getLineCap().getPackedOrigin(),
				image.getLineCap().getPackedSize(), decodedData);
		currentLayer().appendChild(copy);
	}

	public final void setLineWidth(float width) {
		lineWidth = width;
	}

	public final AttributedNode currentLayer() {
		return (AttributedNode) layerStack.peek();
	}

	public final void drawRoundRect(FloatRectangle p, int op) throws Exception {
		// A zero radius falls back to drawPoint, the plain shape for the bounds.
		if (FloatPairUtil.isZero(radius)) {
			drawPoint(p, op);
			return;
		}
		p = lastPoint = p.isEmpty() ? lastPoint : p;
		if (lastPoint.isEmpty())
			return;
		ContentNode node = new ContentNode();
		RangeList path = new RangeList();
		node.appendChild(path);
		// Four corner boxes, each radius wide and high, hold quarter arcs that start at 180, 270,
		// 0 and 90 degrees and sweep 90. Closing the path joins them. For bounds 0 to 100 by 0 to
		// 50 with radius (10, 5), the second box sits at x 90, top 0, size 10 by 5.
		EllipseArc e1 = new EllipseArc(new FloatRectangle(p.getX(), p.getTop(), Float.intBitsToFloat((int) radius),
				FloatPairUtil.unpackHigh(radius)), 180.0, 90.0);
		EllipseArc e2 = new EllipseArc(new FloatRectangle(p.getRight() - Float.intBitsToFloat((int) radius), p.getTop(),
				Float.intBitsToFloat((int) radius), FloatPairUtil.unpackHigh(radius)), 270.0, 90.0);
		EllipseArc e3 = new EllipseArc(
				new FloatRectangle(p.getRight() - Float.intBitsToFloat((int) radius),
						p.getBottom() - FloatPairUtil.unpackHigh(radius), Float.intBitsToFloat((int) radius),
						FloatPairUtil.unpackHigh(radius)),
				0.0, 90.0);
		EllipseArc e4 = new EllipseArc(
				new FloatRectangle(p.getX(), p.getBottom() - FloatPairUtil.unpackHigh(radius),
						Float.intBitsToFloat((int) radius), FloatPairUtil.unpackHigh(radius)),
				90.0, 90.0);
		path.addSegments(e1);
		path.addSegments(e2);
		path.addSegments(e3);
		path.addSegments(e4);
		path.setClosed(true);
		emitPaintOp(node, op);
		currentLayer().appendChild(node);
	}

	public final void setFillPattern(byte[] pattern) {
		fillPattern = pattern;
	}

	public final void setFontName(int fontIndex) {
		// An unknown id leaves the current font name in place.
		if (fontNames.get(fontIndex) != null) {
			fontName = (String) fontNames.get(fontIndex);
		}
	}

	public final void drawPoint(FloatRectangle point, int op) throws Exception {
		if (point.isEmpty())
			point = lastPoint;
		lastPoint = point;
		if (lastPoint.isEmpty())
			return;
		ContentNode node = ContentNode.fromShape(lastPoint);
		emitPaintOp(node, op);
		currentLayer().appendChild(node);
	}

	public final void setFontSize(int size) {
		fontSize = size;
	}

	/**
	 * Adds dx and dy to the unpacked x and y. A vector packing (3, 4) with dx 2 and dy -1 draws a
	 * line to (5, 3).
	 */
	public final void moveByOffset(long vector, int dx, int dy) throws Exception {
		moveTo(vector,
				FloatPairUtil.packFloats(Float.intBitsToFloat((int) vector) + dx, FloatPairUtil.unpackHigh(vector) + dy));
	}

	public final void setRenderMode(int mode) {
		renderMode = mode;
	}

	public final void drawArc(FloatRectangle point, int arcStart, int arcExtent, int op) throws Exception {
		if (point.isEmpty())
			point = lastPoint;
		lastPoint = point;
		if (lastPoint.isEmpty())
			return;
		// The start angle is moved back 90 degrees, so an arcStart of 90 starts the arc at 0.
		EllipseArc arc = new EllipseArc(lastPoint, arcStart - 90, arcExtent);
		RangeList path = new RangeList();
		path.addSegments(arc);
		ContentNode node = new ContentNode();
		node.appendChild(path);
		// Only brush ops close the arc. The pen, op 0, leaves it open.
		if (op != 0)
			path.setClosed(true);
		emitPaintOp(node, op);
		currentLayer().appendChild(node);
	}

	public final void setLineJoin(ArgbColor join) {
		lineJoin = join;
	}

	public final void moveVertical(long lineHeight) throws Exception {
		// Draws from where the last line ended to the given point.
		moveTo(lastX, lineHeight);
	}

	public final void drawText(long vector, String value) throws Exception {
		value = StringUtils5.replaceChar(value, '\u00a5', '\u2022');
		SizedFont font = resources.loadGlyph(fontName, fontSize, renderMode);
		StyledTextItem glyph = new StyledTextItem(font, new ObjectHolder(lineJoin), vector, value);
		// A transform is added only when either scale factor is not close to 1. The scale sits
		// between a translation by minus the glyph position and one by plus it, so it is taken
		// relative to that position.
		if (!MathUtils.isNearlyEqual(Float.intBitsToFloat((int) scale), 1.0)
				|| !MathUtils.isNearlyEqual(FloatPairUtil.unpackHigh(scale), 1.0)) {
			glyph.setTransform(new AffineTransform());
			glyph.getTransform().translate(-Float.intBitsToFloat((int) glyph.getPackedPosition()),
					-FloatPairUtil.unpackHigh(glyph.getPackedPosition()), 1);
			glyph.getTransform().scale(Float.intBitsToFloat((int) scale), FloatPairUtil.unpackHigh(scale), 1);
			glyph.getTransform().translate(Float.intBitsToFloat((int) glyph.getPackedPosition()),
					FloatPairUtil.unpackHigh(glyph.getPackedPosition()), 1);
		}
		currentLayer().appendChild(glyph);
		lastY = vector;
	}

	public final void registerFont(int id, String fontName) {
		fontNames.put(id, fontName);
	}

	@Override
	public final void addAnnotation(int code, String message) {
		if (annotations != null) {
			annotations.log(code, 10, message);
		}
	}

	public final void moveBy(int dx, int dy) throws Exception {
		moveByOffset(lastX, dx, dy);
	}

	public final void setScale(long scale) {
		this.scale = scale;
	}

	public final void setStrokePattern(byte[] pattern) {
		strokePattern = pattern;
	}

	public final long getLastY() {
		return lastY;
	}

	public final void setRadius(long radius) {
		this.radius = radius;
	}

	public final FloatRectangle getCurrentPoint() {
		return currentPoint;
	}

	public final void drawPath(long[] coords, int op) throws Exception {
		// Copying coords keeps later changes to the caller's array from reaching the node.
		long[] copy = new long[coords.length];
		for (int i = 0; i < coords.length; ++i) {
			copy[i] = coords[i];
		}
		ContentNode node = ContentNode.fromCoordinates(copy, false, false);
		emitPaintOp(node, op);
		currentLayer().appendChild(node);
	}

	public final void setLineCap(ArgbColor cap) {
		lineCap = cap;
	}

	public final void reset() {
		// Clears every layer and starts a fresh root that later drawing calls append to.
		layerStack.clear();
		pushLayer(new AttributedNode());
	}
}
