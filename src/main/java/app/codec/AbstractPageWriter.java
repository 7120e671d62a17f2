package app.codec;

/**
 * Base for page writers. Each one drives a ContentInterpreter built from the stream and the
 * options' owner.
 */
abstract class AbstractPageWriter implements BitSink
{
    private ParserOptions options;
    private ContentInterpreter interpreter;

    protected AbstractPageWriter(MetafileReader baseStream, boolean isResource, ParserOptions options)
    {
        this.options = options;
        this.interpreter = new ContentInterpreter(baseStream, isResource, options.getOwner());
    }

    public final ContentInterpreter getPageStream()
    {
        return this.interpreter;
    }

    /**
     * Repeated calls do nothing after the first. Afterwards getPageStream returns null.
     */
    @Override
    public final void close()
    {
        if (this.interpreter != null)
        {
            this.interpreter.close();
            this.interpreter = null;
        }
    }

    public final ParserOptions getOutput()
    {
        return this.options;
    }

    /**
     * Drawing callbacks an implementation must supply; any of them may throw.
     */
    abstract void clipRect(FloatRectangle rect) throws Exception;

    abstract void writePoints(long[] output) throws Exception;

    abstract void drawRange(FloatRectangle rect, long startIndex, long endIndex) throws Exception;

    abstract void drawBitmap(FloatRectangle rect, FloatRectangle srcRect, byte[] bitmap) throws Exception;

    abstract void drawBitmapRegion(FloatRectangle destRect, FloatRectangle srcRect, byte[] output, int width) throws Exception;

    abstract void writeLongs(long[] input) throws Exception;

    abstract void drawGlyphs(GlyphTable glyphs, FillRecord culture, ColorSpec typeface) throws Exception;

    abstract void fillRegion(FloatRectangle rect, long index) throws Exception;

    abstract void strokeSpan(FloatRectangle rect, long start, long end) throws Exception;

    abstract void setFillMode(int color) throws Exception;

    abstract void drawCurve(FloatRectangle rect, long start, long count) throws Exception;

    abstract void writeOffsets(long[] offsets) throws Exception;

    abstract void drawTransformedBitmap(FloatRectangle rect, FloatRectangle destRect, AffineTransform matrix, byte[] buffer) throws Exception;

    abstract void drawShape(AttributedNode node) throws Exception;

    abstract void writePolygons(long[][] output) throws Exception;

    abstract void finish() throws Exception;

    abstract void beginRegion(FloatRectangle rect) throws Exception;

    abstract void setColor(long arg, ArgbColor conf) throws Exception;

    abstract void endRegion(FloatRectangle rect) throws Exception;

    abstract void writeGroups(long[][] output) throws Exception;

    abstract void setLineWidth(long value) throws Exception;

    abstract void beginGroup(FloatRectangle rect) throws Exception;

    abstract void drawText(long length, String input, LongList tempBuffer, int input1, float space, float ex, ContentNode node) throws Exception;

    abstract void endPage() throws Exception;

    abstract void flush() throws Exception;
}
