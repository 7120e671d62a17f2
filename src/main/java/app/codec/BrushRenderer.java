/*
 * Turns brush descriptions into Android Paint objects and renders some of them into PNG-backed
 * BrushSpec tiles. createPaint picks a paint builder from the brush's type code. The tile paths
 * build a paint, size a bitmap, fit the shape's bounds into it with an AffineTransform and
 * compress the result to PNG. renderTile also rasterises the shape's path into a 100×100 masked
 * bitmap whose dimensions size the final tile. The static 100×100 bounds are used whenever no
 * reference bitmap is given.
 */
package app.codec;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;

public final class BrushRenderer {
    private static final FloatRectangle defaultBounds;
    private static final RectF boundsRect;
    /**
     * Required to be non-null by the constructor.
     */
    private ColorSpec brush;
    private Paint paint;

    private BrushRenderer(ColorSpec brush) {
        if (brush == null) {
            throw new IllegalArgumentException("Brush cannot be null");
        } else {
            this.brush = brush;
        }
    }

    public static Paint createPaint(ColorSpec spec) {
        if (spec == null) {
            return null;
        } else {
            BrushRenderer renderer = new BrushRenderer(spec);
            // A renderer created on the line above has no paint yet, so this branch runs on every
            // call.
            if (renderer.paint == null) {
                ColorSpec current = renderer.brush;
                Paint result;
                switch (current.getType()) {
                    case 0 -> result = (new IndexedRange(((ObjectHolder) current).getValue().toAndroidColor())).toPaint();
                    // If both the mask lookup and the fallback image fail, loadImageBytes returns
                    // null and that null is passed to ImageBytesPaint.
                    case 1 -> result = (new ImageBytesPaint(loadImageBytes((TaggedValue3) current))).toPaint();
                    case 2 -> result = (new BitmapShaderPaint((BrushSpec) current)).toPaint();
                    case 3 -> result = (new GradientShader((BorderedRectangle) current)).toPaint();
                    case 4 -> result = (new BoundedShape((PdfArray) current)).toPaint();
                    default -> throw new IllegalArgumentException("Unknown brush type.");
                }

                renderer.paint = result;
            }

            return renderer.paint;
        }
    }

    public static BrushSpec renderTile(PdfArray source) throws Exception {
        if (source == null) {
            return null;
        } else {
            // The copy's transform is replaced and folded into its owner's children and its
            // length, so the tile paint is built in untransformed space.
            PdfArray copy = (PdfArray) source.shallowCopy();
            copy.setChildren(new AffineTransform());
            copy.getOwner().applyStyleToChildren(source.getChildren());
            copy.setLength(source.getChildren().transformPoint(source.getLength()));
            Paint tilePaint = createPaint(copy);
            // Bounds come from the source's owner, not from the copy.
            FloatRectangle bounds = (new PathStateBuilder()).evaluate((Instruction) source.getOwner());
            Bitmap mask = renderToBitmap(copy, bounds);
            // The mask bitmap is only used here to fix the tile's pixel size.
            BrushSpec result = drawToBitmap(bounds, tilePaint, mask);
            result.setLevel(source.getKind());
            return result;
        }
    }

    /**
     * Failures are printed and then replaced by the no-image bytes. The method returns null only
     * when that fallback also throws.
     */
    private static byte[] loadImageBytes(TaggedValue3 value) {
        byte[] bytes;
        try {
            bytes = HatchMaskCache.getMask(value);
        } catch (Exception e) {
            e.printStackTrace();

            try {
                bytes = ImageUtil.getNoImageBytes();
            } catch (Exception fallbackError) {
                fallbackError.printStackTrace();
                bytes = null;
            }
        }

        return bytes;
    }

    public static BrushSpec renderPattern(BorderedRectangle shape) throws Exception {
        return renderPatternDirect(shape);
    }

    public static BrushSpec renderPatternDirect(BorderedRectangle shape) throws Exception {
        AffineTransform savedTransform = shape.getChildren();
        // The transform is cleared so the gradient paint is built untransformed. It is restored
        // after drawing and then applied to the result's transform instead.
        shape.setChildren((AffineTransform) null);
        Paint shapePaint = (new GradientShader(shape)).toPaint();
        BrushSpec result = drawToBitmap(shape.getSize(), shapePaint, (Bitmap) null);
        shape.setChildren(savedTransform);
        result.getChildren().multiply(savedTransform, 1);
        byte kind;
        // Kind 4 is written as 3, and every other kind is kept as is.
        if (shape.getKind() != 4) {
            kind = (byte) shape.getKind();
        } else {
            kind = 3;
        }

        result.setLevel(kind);
        return result;
    }

    private static Bitmap renderToBitmap(PdfArray source, FloatRectangle bounds) {
        // The mask is always rendered at 100×100, regardless of the shape's bounds.
        RasterImage image = new RasterImage(100, 100);
        ArgbColor background;
        // The background is the first stop's color if any stops exist, else the first element,
        // else the terminator, which may be null.
        if (source.getStops() != null && source.getStops().length > 0) {
            background = (source.getStops())[0].getColor();
        } else if (source.getElements() != null && source.getElements().length > 0) {
            background = source.getElements()[0];
        } else {
            background = source.getTerminator();
        }

        FloatRectangle target = new FloatRectangle(0.0f, 0.0f, (float) image.getWidth(), (float) image.getHeight());
        AffineTransform transform = AffineTransform.fitInto(bounds, target);
        if (source.getChildren() != null) {
            // The source's own transform is combined after the bounds-to-image fit.
            transform.multiply(source.getChildren(), 0);
        }

        TextCanvas textCanvas = new TextCanvas(image);

        try {
            textCanvas.fillRect(background, image.getWidth(), image.getHeight());
            // The shape color must differ from the background so it can be masked out afterwards
            ArgbColor shapeColor = ArgbColor.red;
            if (background != null && background.toAndroidColor() == shapeColor.toAndroidColor()) {
                shapeColor = ArgbColor.black;
            }

            PathBuilder builder = new PathBuilder();
            source.getOwner().execute(builder);
            RecordingPath path = builder.getPath();
            Canvas canvas = textCanvas.getCanvas();
            canvas.setMatrix(AffineMatrix.toMatrix(transform));
            canvas.drawPath(path, (new IndexedRange(shapeColor.toAndroidColor())).toPaint());
            EffectSettings settings = new EffectSettings();
            ColorRange range = new ColorRange(shapeColor, shapeColor);
            // Masking on the single shape color isolates the drawn path from the filled
            // background.
            settings.setMask(range);
            image.applyFilter(settings);
        } catch (Exception e) {
            // Any failure while drawing or filtering is wrapped, and the text canvas is still
            // released by the finally block.
            throw new IllegalStateException("Tile rendering failed", e);
        } finally {
            textCanvas.release();
        }

        return image.getBitmap();
    }

    private static BrushSpec drawToBitmap(FloatRectangle bounds, Paint fillPaint, Bitmap reference) {
        // With a reference bitmap the tile copies its size. Without one, the width of the static
        // 100×100 rect is used.
        Bitmap bitmap = Bitmap.createBitmap(reference != null ? reference.getWidth() : (int) boundsRect.width(), reference != null ? reference.getHeight() : (int) boundsRect.width(), Bitmap.Config.ARGB_8888);
        FloatRectangle target = new FloatRectangle(0.0f, 0.0f, (float) bitmap.getWidth(), (float) bitmap.getHeight());
        // The fit maps the bounds onto the whole bitmap, so drawing the bounds rectangle under
        // this matrix fills the tile.
        AffineTransform transform = AffineTransform.fitInto(bounds, target);
        RectF rect = new RectF(bounds.getX(), bounds.getTop(), bounds.getRight(), bounds.getBottom());
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setFilterBitmap(true);
        Canvas canvas = new Canvas(bitmap);
        canvas.setMatrix(AffineMatrix.toMatrix(transform));
        canvas.drawRect(rect, fillPaint);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] png = stream.toByteArray();
        BrushSpec result = new BrushSpec(png, (byte) 0);
        // Only the fit's rotation is carried into the result's transform. Its scale and offset are
        // baked into the pixels.
        result.getChildren().rotate(transform.getRotation(), 1);
        return result;
    }

    static {
        float size = 100.0f;
        defaultBounds = new FloatRectangle(0.0f, 0.0f, size, size);
        boundsRect = new RectF(defaultBounds.getX(), defaultBounds.getTop(), defaultBounds.getRight(), defaultBounds.getBottom());
    }
}
