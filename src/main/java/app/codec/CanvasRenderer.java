/*
 * Draws a tree of drawing nodes onto an Android Canvas as a NodeVisitor. renderElement places the
 * node under a temporary root with a 4/3 AffineTransform and runs it. Path nodes feed pathBuilder,
 * and begin(ContentNode) fills and strokes the result. Images are cropped, decoded, downsampled
 * and drawn, and text goes through glyph layout or symbol drawing. beginNode pushes transform and
 * clip state through matrixStack and canvas.save, and endNode pops it, so the two must pair up for
 * each node.
 */
package app.codec;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.Stack;

public final class CanvasRenderer extends NodeVisitor
{
	/**
	 * Font names whose CFF fonts still use glyph layout, but only when the paint has no glyphs for
	 * the text.
	 */
	private static final Set<String> FALLBACK_FONTS = new HashSet<String>(){{
		add("Cambria Math");
	}};

	public static final Paint DEFAULT_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

	/**
	 * Builds path geometry for begin(ContentNode) and clip shapes for applyMatrixAndClip. After
	 * dispose nulls it, path nodes can no longer be handled.
	 */
	private PathBuilder pathBuilder = new PathBuilder();
	private LogSink logSink;
	private GlyphLayout glyphLayout;
	private ImageLoader imageLoader;
	private ParseOptions options;
	/**
	 * While true, visit(CloneableEvent) retries a failed image once with
	 * CloneableEvent.copy(node).
	 */
	private boolean fallbackEnabled = true;
	/**
	 * Holds canvas matrices saved before a node transform is concatenated; restoreState pops one
	 * to return to the matrix before the node.
	 */
	private final Stack<Matrix> matrixStack = new Stack<>();
	private Canvas canvas;
	/**
	 * Exists only while renderElement runs and is closed and nulled in its finally block, so
	 * FontPaintFactory receives null outside that window.
	 */
	private FontFileCache fontCache;

    /**
     * Undoes what visit(AttributedNode) applied. Both sides test the same NodeUtils predicates, so
     * each matrix push and clip save is matched by one pop and restore, provided visit runs first.
     */
    @Override
    public final void begin(AttributedNode node) throws Exception {
        endNode(node);
    }

    @Override
    public final void visit(AttributedNode node) throws Exception {
        beginNode(node);
    }

    /**
     * Blank text is skipped. Vertical text never uses glyph layout. Horizontal text uses it unless
     * the font is CFF; CFF fonts use it only when listed in FALLBACK_FONTS and the paint lacks
     * glyphs for the text. The lazily created GlyphLayout is kept, and if it throws,
     * drawSymbolText draws instead.
     */
    private void drawText(Canvas canvas, Paint paint, StyledTextItem item, float angle, float radius) {
        if (!StringUtils4.isNotBlank(item.getNormalizedText()))
            return;

        boolean useGlyphs = !item.isVertical() && (!item.getFont().getTrueTypeFont().isCff() ||
                FALLBACK_FONTS.contains(item.getFont().getFontName()) &&
                        !TextCanvas.hasGlyphs(paint, item.getNormalizedText()));
        if (useGlyphs) {
            try {
                if (glyphLayout == null)
                    glyphLayout = new GlyphLayout();
                glyphLayout.layoutGlyphs(item, this);
                return;
            } catch (Exception e) {
                // ignored
            }
        }

        TextCanvas.drawSymbolText(canvas, paint, item, angle, radius);
    }

    /**
     * Re-encodes the image through bounds when bounds is non-null and has area, releasing the
     * parsed RasterImage even if saveAs fails. With no usable bounds, or on any failure (which is
     * logged), the original array is returned.
     */
    private byte[] applyImageFilter(byte[] image, BoundingBox bounds) {
        byte[] result = image;
        try {
            if (bounds != null && bounds.hasArea()) {
                RasterImage source = bounds.parseBytes(image);
                try {
                    ByteBuffer2 buffer = new ByteBuffer2();
                    source.saveAs(buffer, 6);
                    result = buffer.toByteArray();
                }finally{
                    source.release();
                }
            }
        } catch (Exception e) {
            logSink.log(2, 
                6, 
                StringUtils5.format("Image cannot be cropped because: {0}",e.getMessage()));
        }
        return result;
    }

    /**
     * The old matrix is pushed before the node transform is concatenated; a missing transform
     * becomes an empty AffineTransform. The clip save comes after the concat, so the clip path is
     * applied in the node's transformed space. Every Throwable here is swallowed.
     */
    private void applyMatrixAndClip(DrawCommand node, boolean applyMatrix, boolean applyClip) throws Exception {
        if (applyMatrix) {
            try {
                Matrix matrix = AffineMatrix.toMatrix((node.getTransform() == null) ? new AffineTransform() : node.getTransform());
                matrixStack.add(canvas.getMatrix());
                canvas.concat(matrix);
            } catch (Throwable t) {
                // ignored
            }
        }
        if (applyClip) {
            try {
                canvas.save(Canvas.CLIP_SAVE_FLAG);
                node.getShape().execute(pathBuilder);
                canvas.clipPath(pathBuilder.getPath(), Region.Op.INTERSECT);
            } catch (Throwable t) {
                // ignored
            }
        }
    }

    /**
     * Pre-operations apply the scale to content first, then the offset in the canvas's own units.
     * Example: scale 2 and margin 10 send point (5, 0) to (10, 0) and then to (20, 0). The canvas
     * itself is unchanged.
     */
    private static Matrix scaledMatrix(Canvas canvas, float margin, float marginY, float scale) {
        Matrix matrix = canvas.getMatrix();
        Matrix render = new Matrix(matrix);
        render.preTranslate(margin, marginY);
        render.preScale(scale, scale);
        return render;
    }

    private void beginNode(DrawCommand node) throws Exception {
        applyMatrixAndClip(node, NodeUtils.hasTransform(node), NodeUtils.hasClip(node));
    }

    private void endNode(DrawCommand node) {
        restoreState(NodeUtils.hasTransform(node), NodeUtils.hasClip(node));
    }

    /**
     * Restores the clip before the matrix, the reverse of applyMatrixAndClip. An empty stack
     * leaves the matrix as it is, for example when toMatrix threw before the push.
     */
    private void restoreState(boolean restoreMatrix, boolean restoreClip) {
        if (restoreClip)
            canvas.restore();

        if (restoreMatrix && !matrixStack.isEmpty())
            canvas.setMatrix(matrixStack.pop());
    }

    /**
     * A metafile is handed whole to node.resolve when options is in its initial state and has a
     * table. Any other image is drawn from an encoded copy of the node.
     */
    private void drawImage(CloneableEvent node) throws Exception {
        if (ImageUtil.isMetafileFormat(node.getKind())
                && options.isInitialState() && options.getTable() != null) {
            node.resolve(this, imageLoader);
            return;
        }

        CloneableEvent imageNode = (CloneableEvent) node.copy();
        CollectionEncodable.encodeCollection(imageNode, imageNode.getAttributes());

        // A metafile without cursor bounds is sized in device pixels as the node size times the
        // canvas scale, rounded. The width is read from the low 32 bits as float bits and the
        // height through FloatBits.unpackY. Example: 100 x 50 under scales 1.5 and 2 gives 150 x
        // 100.
        PageBox dpi = null;
        if (ImageUtil.isMetafileFormat(node.getKind()) && BoundingBox.isEmpty(imageNode.getCursor())) {
            AffineMatrix matrix = new AffineMatrix(canvas.getMatrix());
            float horizontalScale = matrix.getScaleX();
            float verticalScale = matrix.getScaleY();
            dpi = PageBox.ofSizeDpi(
                    Math.round(Float.intBitsToFloat((int) imageNode.getSize()) * horizontalScale),
                    Math.round(FloatBits.unpackY(imageNode.getSize()) * verticalScale),
                    0.0, 0.0);
        }

        byte[] rawBytes = applyImageFilter(imageNode.getData(), imageNode.getCursor());
        RasterImage loader = new RasterImage(rawBytes, dpi);
        try {
            Bitmap bitmap = loader.getBitmap();
            BoundingBox bounds = imageNode.getCursor();

            FloatRectangle rc;
            if (BoundingBox.isEmpty(bounds)) {
                rc = imageNode.getRange();
            } else {
                rc = bounds.translate(imageNode.getRange());
            }
            RectF layout = new RectF(rc.getX(), rc.getTop(), rc.getRight(), rc.getBottom());
            // The save/restore pair is needed because scaleBitmap may replace the canvas matrix.
            canvas.save();
            try {
                bitmap = scaleBitmap(bitmap, layout);
                Rect area = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                canvas.drawBitmap(bitmap, area, layout, DEFAULT_PAINT);
            } finally {
                canvas.restore();
            }
        } finally {
            loader.release();
        }
    }

    /**
     * Keeps the bitmap when it would be drawn at more than 0.7 of its pixel size on both axes.
     * Example: a 100-unit layout under scale 2 needs 200 pixels, so a 1000-pixel bitmap (ratio
     * 0.2) is resampled to 200. After resampling, the canvas matrix is pre-scaled by the inverse
     * of its scale and layout is remapped to match. The source bitmap is recycled, and on any
     * exception it is returned instead.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, RectF layout) {
        AffineMatrix matrix = new AffineMatrix(canvas.getMatrix());
        float dw = Math.round(layout.width() * matrix.getScaleX());
        float dh = Math.round(layout.height() * matrix.getScaleY());
        float scaleX = dw / bitmap.getWidth();
        float scaleY = dh / bitmap.getHeight();

        if (scaleX > 0.7f && scaleY > 0.7f)
            return bitmap;

        try {
            int w = (int) dw, h = (int) dh;
            Bitmap result = BitmapResampler.resampleBitmap(bitmap, w, h);
            scaleX = 1 / matrix.getScaleX();
            scaleY = 1 / matrix.getScaleY();
            if (matrix.getMatrix() != null)
                matrix.getMatrix().preScale(scaleX, scaleY);
            canvas.setMatrix(matrix.getMatrix());
            Matrix invMatrix = new Matrix();
            invMatrix.preScale(matrix.getScaleX(), matrix.getScaleY());
            invMatrix.mapRect(layout);
            bitmap.recycle();
            return result;
        } catch (Exception ex) {
            return bitmap;
        }
    }

    public final void disableFallback() {
        this.fallbackEnabled = false;
    }

    /**
     * After this call, path nodes can no longer be processed.
     */
    public final void dispose() {
        if (pathBuilder != null) {
            pathBuilder.resetPath();
            pathBuilder = null;
        }
    }

    /**
     * Sets the shared canvas and runs the traversal with a fresh FontFileCache. Traversal
     * exceptions are swallowed, the cache is always closed, and the node's context read before
     * appendChild is written back afterwards.
     */
    public final void renderElement(Instruction node, Canvas graphics) {
        Objects.requireNonNull(node, "node");
        Objects.requireNonNull(graphics, "graphics");

        canvas = graphics;
        AttributedNode root = new AttributedNode();
        root.setFirstPart(new AffineTransform(4f/3, 0, 0, 4f/3, 0, 0));

        CompositeNode2 oldNode = node.getContext();
        root.appendChild(node);
        fontCache = new FontFileCache();
        try {
            root.execute(this);
        } catch (Exception ex) {
            // ignored
        } finally {
            if (fontCache != null) {
                fontCache.close();
                fontCache = null;
            }
        }
        node.setContext(oldNode);
    }

    /**
     * Fits the content into the box by taking the smaller of the width and height ratios, which
     * keeps its aspect. The extra 0.75 cancels the root's 4/3. Example: 200 x 100 content in a 400
     * x 400 box gives min(2, 4) = 2, a matrix scale of 1.5 on an identity canvas, and a return
     * value of 1.5. The caller's matrix is restored afterwards.
     */
    public final float renderToFit(Instruction node, long size, Canvas graphics, float x, float y, float width, float height) {
        if (node == null)
            throw new IllegalArgumentException("Node cannot be null");
        if (graphics == null)
            throw new IllegalArgumentException("Graphics cannot be null");
        if (width <= 0)
            throw new IllegalArgumentException("width cannot be less or equal 0");
        if (height <= 0)
            throw new IllegalArgumentException("height cannot be less or equal 0");

        Matrix matrix = scaledMatrix(graphics, x, y,
                Math.min(width / Float.intBitsToFloat((int) size), height / FloatBits.unpackY(size)));
        matrix.preScale(0.75f, 0.75f);
        Matrix saved = graphics.getMatrix();
        graphics.setMatrix(matrix);
        renderElement(node, graphics);
        graphics.setMatrix(saved);
        float[] values = new float[9];
        matrix.getValues(values);
        return Math.min(values[0], values[4]);
    }

    /**
     * Keeps the root's 4/3, so the content appears at scale * 4/3. The returned packed size is the
     * content size times that factor, for example 300 x 150 at scale 1 gives 400 x 200.
     */
    public final long renderScaled(Instruction node, long size, Canvas graphics, float x, float y, float scale) {
        if (node == null)
            throw new IllegalArgumentException("ApsNode cannot be null");
        if (graphics == null)
            throw new IllegalArgumentException("Graphics cannot be null");
        if (scale <= 0)
            throw new IllegalArgumentException("Scale cannot be less or equal 0");

        Matrix matrix = scaledMatrix(graphics, x, y, scale);
        Matrix saved = graphics.getMatrix();
        graphics.setMatrix(matrix);
        renderElement(node, graphics);
        graphics.setMatrix(saved);
        long packed = FloatPairUtil.packFloats(Float.intBitsToFloat((int) size), FloatBits.unpackY(size));
        float factor = scale * 1.3333334f;
        return FloatBits.pack(Float.intBitsToFloat((int) packed) * factor, FloatPairUtil.unpackHigh(packed) * factor);
    }

    /**
     * Completes the path, fills it with the node's ColorSpec paint, strokes it with the pen
     * paint, then undoes the node state.
     */
    @Override
    public final void begin(ContentNode node) throws Exception {
        pathBuilder.begin(node);
        Path path = pathBuilder.getPath();
        if (node.getBrush() != null) {
            Matrix matrix = canvas.getMatrix();
            ColorSpec shading = node.getBrush();
            // For brush type 4 whose rectangle is under 10 units on a side, drawing is redone at a
            // scale where the larger side becomes 100.
            if (shading.getType() == 4) {
                Path fillPath = new Path(path);
                FloatRectangle rectangle = BoundedShape.readRectangle((PdfArray)shading);
                boolean needAlignment = rectangle.getWidth() < 10 || rectangle.getHeight() < 10;
                if (!needAlignment) {
                    Paint brush = BrushRenderer.createPaint(shading);
                    canvas.drawPath(fillPath, brush);
                } else {
                    // Example: a 5 x 2 rectangle gives scale 0.05 and sf 20. The canvas is
                    // pre-scaled by 0.05 while the brush copy and the path are scaled by 20, so
                    // the path lands in place but the brush is built at 100 x 40.
                    float scale = Math.max(rectangle.getWidth(), rectangle.getHeight()) / 100;
                    Matrix m = new Matrix(matrix);
                    m.preScale(scale, scale);
                    canvas.setMatrix(m);
                    PdfArray clip = (PdfArray) shading.deepCopy();
                    float sf = 1/scale;
                    AffineTransform transform = new AffineTransform();
                    transform.scale(sf, sf);
                    clip.getChildren().multiply(transform);
                    long origin = clip.getLength();
                    clip.setLength(FloatPairUtil.packFloats(Float.intBitsToFloat((int) origin) * sf, FloatPairUtil.unpackHigh(origin) * sf));
                    m = new Matrix();
                    m.setScale(sf, sf);
                    fillPath.transform(m);
                    Paint brush = BrushRenderer.createPaint(clip);
                    canvas.drawPath(fillPath, brush);
                }
            } else {
                Paint brush = BrushRenderer.createPaint(shading);
                canvas.drawPath(path, brush);
            }
            // Restores the matrix read before filling, which undoes the pre-scale from the
            // small-rectangle branch.
            canvas.setMatrix(matrix);
        }
        if (node.getPen() != null) {
            canvas.save();
            Paint paint = PaintFactory.createStrokePaint(node.getPen(), canvas.getMatrix());
            canvas.drawPath(path, paint);
            canvas.restore();
        }
        endNode(node);
    }

    @Override
    public final void visit(ContentNode node) throws Exception {
        // The transform and clip stay in effect until begin(ContentNode) draws and calls endNode.
        beginNode(node);
        pathBuilder.visit(node);
    }

    /**
     * Path pieces only add geometry to pathBuilder; nothing is drawn until begin(ContentNode).
     */
    @Override
    public final void begin(RangeList node) throws Exception {
        pathBuilder.begin(node);
    }

    @Override
    public final void visit(RangeList node) throws Exception {
        pathBuilder.visit(node);
    }

    @Override
    public final void begin(CubicBezier node) throws Exception {
        pathBuilder.begin(node);
    }

    @Override
    public final void visit(PolyPath node) throws Exception {
        pathBuilder.visit(node);
    }

    /**
     * An exception from the retry propagates; with fallback disabled, the first failure is
     * dropped.
     */
    @Override
    public final void visit(CloneableEvent node) throws Exception {
        try {
            drawImage(node);
        }
        catch (Exception e)
        {
            if (fallbackEnabled)
                drawImage(CloneableEvent.copy(node));
        }
    }

    /**
     * The matrix is always pushed and then popped, which also undoes the extra concat for symbolic
     * fonts. The angle comes from the low 32 bits and the size from the high half. Fill and then
     * outline reuse one paint, each drawn only when its color is not transparent, and the outline
     * uses a 1-unit stroke. The warning is logged whenever the font is CFF.
     */
    @Override
    public final void visit(StyledTextItem node) throws Exception {
        applyMatrixAndClip(node, true, NodeUtils.hasClip(node));
        if (node.getFont().isSymbolic()) {
            Matrix matrix = AffineMatrix.toMatrix(node.buildTransform());
            canvas.concat(matrix);
        }
        Paint paint = FontPaintFactory.createPaint(node.getFont(), fontCache);
        float angle = Float.intBitsToFloat((int) node.getAngleBits());
        float size = FloatPairUtil.unpackHigh(node.getAngleBits());
        if (!ArgbColor.sameColor(node.getFillColor(), ArgbColor.transparent)) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(node.getFillColor().toAndroidColor());
            drawText(canvas, paint, node, angle, size);
        }
        if (!ArgbColor.sameColor(node.getOutlineColor(), ArgbColor.transparent)) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(node.getOutlineColor().toAndroidColor());
            drawText(canvas, paint, node, angle, size);
        }
        restoreState(true, NodeUtils.hasClip(node));
        boolean openOTFWarning = node.getFont().getTrueTypeFont().isCff();
        if (openOTFWarning)
        {
            String name = node.getFont().getTrueTypeFont().getUniqueName();
            logSink.log(3, 6,
                    "GDI+ doesn't support OpenType fonts with PostScript outlines. '{0}' font has been substituted.", name);
        }
    }

    /**
     * Sets logSink to NoOpLogger and leaves options and imageLoader null; only the other
     * constructors set them.
     */
    public CanvasRenderer() {
        this.logSink = NoOpLogger.INSTANCE;
    }

    public CanvasRenderer(DocumentSource source) {
        this(null, source);
    }

    public CanvasRenderer(LogSink logSink, DocumentSource source) {
        this(logSink, withInitialState(source));
    }

    private static ParseOptions withInitialState(DocumentSource source) {
        ParseOptions options = new ParseOptions(source);
        options.setState(1);
        return options;
    }

    /**
     * A null logSink becomes NoOpLogger, and options also feeds the ImageLoader that drawImage
     * uses for metafiles.
     */
    public CanvasRenderer(LogSink logSink, ParseOptions options) {
        this.logSink = logSink == null ? NoOpLogger.INSTANCE : logSink;
        this.options = options;
        this.imageLoader = new ImageLoader(options);
    }
}
