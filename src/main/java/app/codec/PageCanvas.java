package app.codec;

/**
 * Collects the shapes of the visited page instructions and renders
 * them into a raster image.
 */
final class PageCanvas implements
	BitSink, TreeVisitor {
	private ObserverHost document;
	private PageContents graphics;
	private RasterImage bitmap;
	private TextCanvas renderer;
	private AffineTransform transform;
	private CanvasRenderer encoder;

	/**
	 * Constructs a <code>PageCanvas</code> instance.
	 *
	 * @param area the area of the page
	 * @param cache cached data
	 * @param doc the document being rendered
	 * @param ps the input parameters
	 */
	public PageCanvas(final FloatRectangle area,
	                  final CachedShape cache,
	                  final ObserverHost doc,
	                  final DocumentSource ps){
		document = doc;

		graphics = new PageContents(
				area, cache, doc);

		// computeScale packs the width into the low 32 bits and the height into the high 32 bits,
		// which the casts below unpack.
		long size = computeScale(area);
		bitmap = new RasterImage(
			(int) size, (int) (size >>> 32), 72.0F, 72.0F);

		renderer = new TextCanvas(bitmap);
		// Maps the page area onto a rectangle at the origin with the possibly reduced bitmap size.
		transform = AffineTransform.fromRectangles(area,
			new FloatRectangle(0L, LongPacker.unpackSize(size)));

		ParseOptions instructions = new ParseOptions(ps);
		instructions.setPosition(2);

		PenSettings cs = new PenSettings();
		cs.markDirty();
		cs.setThirdValue(3);
		cs.setFirstValue(5);
		cs.setSecondValue(3);

		encoder = new CanvasRenderer();
	}

	/**
	 * Halving uses integer division, so odd sizes lose a pixel and the aspect ratio is kept only
	 * roughly. For example, 10001 x 7001 becomes 5000 x 3500 after one step.
	 */
	private static long computeScale(FloatRectangle size) {

		// halve the bitmap size until it is within the pixel limit
		int width = MathUtils.toInt(size.getWidth());
		int height = MathUtils.toInt(size.getHeight());

		while(ImageUtil.exceedsPixelLimit(width, height)) {
			width /= 2;
			height /= 2;
		}

		return LongPacker.pack(width, height);
	}

	@Override
	public final void visitStart(final Instruction op) throws Exception {
		graphics.visitStart(op);
	}

	/**
	 * Renders the collected shapes and copies the given area of the page
	 * into a new image.
	 *
	 * @param roi the area of the page to copy
	 * @param size packed width and height of the new image
	 *
	 * @return the new image
	 */
	public final RasterImage renderPage(final FloatRectangle roi,
	                              final long size) throws Exception {
		// Shapes collected so far are drawn into the bitmap first, then cleared so the next call
		// does not draw them again.
		submit(graphics.getContents());
		graphics.getContents().clearChildren();
		graphics.clearPageStream();

		// roi goes through the document's page transform and then into bitmap pixels before
		// copying.
		FloatRectangle newSurface = document.getTransform().apply(roi);
		newSurface = transform.apply(newSurface);

		// size uses the same packing as computeScale: width in the low bits, height in the high
		// bits.
		RasterImage result = new RasterImage(
			(int) size, (int) (size >>> 32), 72.0F, 72.0F);

		bitmap.drawTransformed(newSurface, result,
	       FloatRectangle.fromRect(new Rectangle(
			0, 0, result.getWidth(), result.getHeight())), false, false);

		return result;
	}

	/**
	 * Releases the bitmap and renderers of the <code>PageCanvas</code>.
	 */
	@Override
	public final void close() {
		// Fields are nulled so a second dispose does nothing.
		if (renderer != null) {
			renderer.release();
			renderer = null;
		}

		if (bitmap != null) {
			bitmap.release();
			bitmap = null;
		}

		if (encoder != null) {
			encoder.dispose();
			encoder = null;
		}
	}

	@Override
	public final void visitEnd(final Instruction op) throws Exception {
		graphics.visitEnd(op);
	}

	/**
	 * Submits shapes to the encoder, drawn with the page transform.
	 *
	 * @param list the items to submit to the encoder
	 */
	public final void submit(final AttributedNode list)
		throws Exception {
		// A fresh list carries the canvas transform, so the caller's list is left without it.
		AttributedNode ul = new AttributedNode();

		ul.setFirstPart(transform);
		ul.appendChild(list);

		encoder.renderElement(ul, renderer.getCanvas());
	}

	/**
	 * Clears the collected shapes and replaces the bitmap with a new one
	 * of the same size.
	 */
	@Override
	public final void finish() {
		graphics.getContents().clearChildren();
		graphics.clearPageStream();

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// The renderer is rebuilt because the old one draws on the disposed bitmap.
		renderer.release();
		bitmap.release();

		bitmap = new RasterImage(width, height);
		renderer = new TextCanvas(bitmap);
	}
}
