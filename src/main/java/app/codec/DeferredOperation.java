package app.codec;

final class DeferredOperation extends AtomParser implements BitSink
{

    private CryptoContext worker;

    @Override
    protected final void processRecord()
        throws Exception
    {
        if(boxReader.getType() != 70)
        {
            return;
        } else
        {
            worker.getOtherCache().put(getRecordId(), getRecordData());
            return;
        }
    }

    @Override
    public final void dispose() throws Exception
    {
        endParsing();
        return;
    }

    @Override
    protected final void beginParsing()
    {
        worker = new CryptoContext(getReader(), getOptions());
    }

    @Override
    protected final void endParsing()
        throws Exception
    {
        if(worker != null)
        {
            worker.dispose();
            worker = null;
        }
    }

    @Override
    protected final AttributedNode getResultNode()
    {
        return worker.getMulCache().getDocument().getRoot();
    }

    public DeferredOperation(MetafileReader metafilereader, ParserOptions parseroptions)
    {
        super(metafilereader, parseroptions);
    }
}
