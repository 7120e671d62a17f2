/*
 * Builds a tiled image pattern from a brush's image bytes, using the image's pixel size and a wrap
 * mode taken from the brush. getWidth and getHeight size the pattern cell, and prepare draws one,
 * two or four transformed copies of the image into it; all three are keyed on the same mode. Modes
 * 0 to 3 give cells of w×h, 2w×h, w×2h and 2w×2h, while mode 4 sizes the cell from the frame
 * transformed by the brush's matrix, computed once and cached. Any other mode throws
 * IllegalStateException.
 */
package app.codec;

final class TextureBrush extends BasePattern
{
    public TextureBrush(FormFieldContext context, BrushSpec spec, FloatRectangle frame, AffineTransform xform) throws Exception
    {
        super(context, xform);
        source = spec.getChildren();
        wrapMode = spec.getLevel();
        rect = frame;
        data = spec.getBytes();
        PageBox imageInfo = ImageUtil.readImageInfo(spec.getBytes());
        width = imageInfo.getWidth();
        height = imageInfo.getHeight();
    }

    /**
     * With width 10 and height 20 this gives (10, 0, 0, 20, 0, 20); rightFlippedTile gives (10, 0,
     * 0, -20, 0, 20) and leftFlippedTile gives (-10, 0, 0, -20, 20, 20).
     */
    private AffineTransform rightTile()
    {
        int h;
        return new AffineTransform((float) width, 0.0f, 0.0f, (float) (h = height), 0.0f, (float) h);
    }

    private AffineTransform leftFlippedTile()
    {
        int w;
        int h;
        return new AffineTransform((float) (-(w = width)), 0.0f, 0.0f, (float) (-(h = height)), (float) (w * 2), (float) h);
    }

    private AffineTransform rightFlippedTile()
    {
        int h;
        return new AffineTransform((float) width, 0.0f, 0.0f, (float) (-(h = height)), 0.0f, (float) h);
    }

    /**
     * getHeight reads the upper 32 bits of the packed value and getWidth the lower 32. On each
     * axis the near edge is replaced by the image size plus its overhang when it is negative; the
     * larger of that and the far edge is taken and 5 is added. For example, width 10, x -3 and
     * right 8 give max(13, 8) + 5 = 18.
     */
    private long computeTileBounds()
    {
        if (!cacheReady)
        {
            FloatRectangle transformedRect = GeometryBounds.transformBounds(rect, source.getMatrix());
            cachedWrapSize = LongPacker.pack((int) (Math.max(transformedRect.getX() < 0.0f ? (float) width + (-transformedRect.getX()) : transformedRect.getX(), transformedRect.getRight()) + 5.0f), (int) (Math.max(transformedRect.getTop() < 0.0f ? (float) height + (-transformedRect.getTop()) : transformedRect.getTop(), transformedRect.getBottom()) + 5.0f));
        }
        // Set after the first call, so later calls return the cached value without transforming
        // the frame again.
        cacheReady = true;
        return cachedWrapSize;
    }

    private void drawTile(AffineTransform transform) throws Exception
    {
        getPainter().drawImageWithMatrix(data, transform, null, getMatrix());
    }

    @Override
    protected final int getHeight()
    {
        switch (wrapMode)
        {
            case 0:
            case 1:
                return height;
            case 2:
            case 3:
                return height * 2;
            case 4:
                return (int) (computeTileBounds() >>> 32);
        }
        throw new IllegalStateException("Not supported brush wrap mode.");
    }

    @Override
    protected final void prepare() throws Exception
    {
        int i;
        switch (wrapMode)
        {
            case 0:
            case 4:
                drawTile(rightFlippedTile());
                return;
            case 1:
                drawTile(rightFlippedTile());
                drawTile(leftFlippedTile());
                return;
            case 2:
                drawTile(rightFlippedTile());
                drawTile(rightTile());
                return;
            case 3:
                drawTile(rightFlippedTile());
                drawTile(leftFlippedTile());
                drawTile(rightTile());
                // Mode 3's fourth tile uses (-width, 0, 0, height, 2·width, height), the only
                // matrix here with a negated width and a positive height.
                int i2 = -(i = width);
                int i3 = i * 2;
                int i4 = height;
                drawTile(new AffineTransform((float) i2, 0.0f, 0.0f, (float) i4, (float) i3, (float) i4));
                return;
            default:
                throw new IllegalStateException("Not supported brush wrap mode.");
        }
    }

    @Override
    protected final int getWidth()
    {
        switch (wrapMode)
        {
            case 0:
            case 2:
                return width;
            case 1:
            case 3:
                return width * 2;
            case 4:
                return (int) computeTileBounds();
        }
        throw new IllegalStateException("Not supported brush wrap mode.");
    }

    private AffineTransform source;
    private int wrapMode;
    private FloatRectangle rect;
    private byte[] data;
    private boolean cacheReady;
    private long cachedWrapSize = 0;
    private int width;
    private int height;
}
