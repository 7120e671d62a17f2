/*
 * Wraps a ContentInterpreter, built from a metafile reader and the parser options, and declares
 * the drawing operations that a concrete page writer implements. The constructor creates the
 * interpreter with the owner taken from the options. getPageStream hands out that interpreter
 * until close releases it. getOutput returns the options exactly as they were passed in. Every
 * abstract hook is package-private and may throw any Exception, so callers must handle checked
 * failures from each drawing step.
 */
package app.codec;

abstract class AbstractPageWriter implements BitSink
{
    private ParserOptions options;
    private ContentInterpreter interpreter;

    protected AbstractPageWriter(MetafileReader baseStream, boolean isResource, ParserOptions options)
    {
        this.options = options;
        // The options must be non-null, because getOwner is called on them here before anything
        // else is stored.
        this.interpreter = new ContentInterpreter(baseStream, isResource, options.getOwner());
    }

    /**
     * Returns null once close has run, since close clears the field.
     */
    public final ContentInterpreter getPageStream()
    {
        return this.interpreter;
    }

    @Override
    public final void close()
    {
        if (this.interpreter != null)
        {
            this.interpreter.close();
            // Clearing the field makes a second close call do nothing instead of closing the
            // interpreter twice.
            this.interpreter = null;
        }
    }

    public final ParserOptions getOutput()
    {
        return this.options;
    }

    abstract void clipRect(FloatRectangle rect) throws Exception;

    abstract void fillSpans(long[] output) throws Exception;

    abstract void drawArc(FloatRectangle rect, long startIndex, long endIndex) throws Exception;

    abstract void drawImage(FloatRectangle rect, FloatRectangle srcRect, byte[] bitmap) throws Exception;

    abstract void blendImage(FloatRectangle destRect, FloatRectangle srcRect, byte[] output, int width) throws Exception;

    abstract void clearRuns(long[] input) throws Exception;

    abstract void drawPath(GlyphTable glyphs, FillRecord culture, ColorSpec typeface) throws Exception;

    abstract void drawPoint(FloatRectangle rect, long index) throws Exception;

    abstract void fillRectangle(FloatRectangle rect, long start, long end) throws Exception;

    abstract void endLayer(int color) throws Exception;

    abstract void drawOval(FloatRectangle rect, long start, long count) throws Exception;

    abstract void fillPolygon(long[] offsets) throws Exception;

    abstract void drawBitmapRaster(FloatRectangle rect, FloatRectangle destRect, AffineTransform matrix, byte[] buffer) throws Exception;

    abstract void pushCanvas(AttributedNode node) throws Exception;

    abstract void drawPolylines(long[][] output) throws Exception;

    abstract void resetPaint() throws Exception;

    abstract void fillRect(FloatRectangle rect) throws Exception;

    abstract void drawPattern(long arg, ArgbColor conf) throws Exception;

    abstract void drawFrame(FloatRectangle rect) throws Exception;

    abstract void fillPolygons(long[][] output) throws Exception;

    abstract void drawHorizontalLine(long value) throws Exception;

    abstract void drawRectangle(FloatRectangle rect) throws Exception;

    abstract void drawText(long length, String input, LongList tempBuffer, int input1, float space, float ex, ContentNode node) throws Exception;

    abstract void clearPending() throws Exception;

    abstract void applyPendingPaint() throws Exception;
}
