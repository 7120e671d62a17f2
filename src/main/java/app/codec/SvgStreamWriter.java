/*
 * Drives metafile playback per parsed entry, pairing a CryptoContext, which owns the player and
 * painter, with an EmfRecordPlayer that executes records onto the shared output. initialize must
 * run before processEntry or buildResult, since both dereference the two fields, and buildResult
 * must come before cleanup, which nulls them.
 */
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

        // Entry type 70 closes the current page when the use flag is set, then starts playback;
        // other entries reach pageWriter only while that flag is set.
        if (entry.getType() == 70) {
            if (writer.getPlayer().getUseFlag()) {
                writer.getRenderer().getPainter().visitEnd(pageWriter.getOutput());
                pageWriter.finish();
            }

            writer.getPlayer().play(isPlaceable(), isEmbedded());
        }
        else
        {
            if (writer.getPlayer().getUseFlag()) {
                pageWriter.executeRecord(entry.getType());
            }
        }
    }

    @Override
    public final void close() throws Exception {
        cleanup();
    }

    @Override
    protected final void initialize() {
        writer = new CryptoContext(getContext(), getOutput());
        pageWriter = new EmfRecordPlayer(getContext(), writer.getReader(), isEmbedded(), getOutput());
    }

    @Override
    protected final void cleanup() throws Exception {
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
    protected final AttributedNode buildResult() {
        return writer.getRenderer().getPainter().getContents();
    }
}
