package app.codec;

final class SvgStreamWriter extends AtomParser implements BitSink
{
    private CryptoContext writer;
    private EmfRecordPlayer pageWriter;

    public SvgStreamWriter(MetafileReader reader, ParserOptions options)
    {
        super(reader, options);
    }

    @Override
    protected final void processEntry()
            throws Exception {

        // Type 70 starts a new box: with caching enabled, the current page's output is handed to
        // the target before the page is finished, then the box is stored.
        if (boxReader.getType() == 70) {
            if (writer.getOtherCache().isEnabled()) {
                writer.getMulCache().getTarget().add(pageWriter.getOutput());
                pageWriter.finish();
            }

            writer.getOtherCache().store(getBox(), getInput());
        }
        else
        {
            if (writer.getOtherCache().isEnabled()) {
                // Other records are replayed only while caching is enabled.
                pageWriter.executeRecord(boxReader.getType());
            }
        }
    }

    @Override
    public final void close() throws Exception {
        closeResources();
    }

    @Override
    protected final void initialize() {
        writer = new CryptoContext(getReader(), getOptions());
        // Needs writer's field, so writer must be created first.
        pageWriter = new EmfRecordPlayer(getReader(), writer.getField(), getInput(), getOptions());
    }

    @Override
    protected final void closeResources() throws Exception {
        if (writer != null) {
            writer.close();
            // Fields are nulled after close so a repeated close does nothing.
            writer = null;
        }

        if (pageWriter != null) {
            pageWriter.close();
            pageWriter = null;
        }
    }

    @Override
    protected final AttributedNode createCursor() {
        return writer.getMulCache().getTarget().getProvider();
    }
}
