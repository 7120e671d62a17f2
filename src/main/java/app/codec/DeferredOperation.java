/*
 * Adapter that lets an AtomParser drive a CryptoContext: initialize creates the context from the
 * parser's context and output, processEntry forwards entries of type 70 to the context's player,
 * buildResult reads the painted contents, and close or cleanup releases the context. initialize
 * must run before processEntry or buildResult, because both dereference worker.
 */
package app.codec;

final class DeferredOperation extends AtomParser implements BitSink
{

    private CryptoContext worker;

    @Override
    protected final void processEntry()
        throws Exception
    {
        // Entries of every type other than 70 are skipped without effect.
        if(entry.getType() != 70)
        {
            return;
        } else
        {
            worker.getPlayer().play(isPlaceable(), isEmbedded());
            return;
        }
    }

    @Override
    public final void close() throws Exception
    {
        cleanup();
        return;
    }

    @Override
    protected final void initialize()
    {
        worker = new CryptoContext(getContext(), getOutput());
    }

    @Override
    protected final void cleanup()
        throws Exception
    {
        // The null check lets cleanup run twice, as close does, without closing the context again.
        if(worker != null)
        {
            worker.close();
            worker = null;
        }
    }

    @Override
    protected final AttributedNode buildResult()
    {
        return worker.getRenderer().getPainter().getContents();
    }

    public DeferredOperation(MetafileReader metafilereader, ParserOptions parseroptions)
    {
        super(metafilereader, parseroptions);
    }
}
