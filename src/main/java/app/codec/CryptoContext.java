/*
 * Bundles the state shared while one metafile is read: a BinaryReader over the input, helper
 * objects that each receive this context, the parser options, and logging through the options'
 * policy. close releases the renderer once and the object list on every call.
 */
package app.codec;

final class CryptoContext implements BitSink
{
    private RunLengthReader pointReader;
    private ComponentList2 objects;
    private PathRenderer renderer;
    private EmfPlusRecordBuilder builder;
    private RecordPlayer player;
    private ScalarHelper scalarHelper;
    private UnitConverter2 infoCache;
    private BinaryReader reader;
    private MetafileReader params;
    private ParserOptions provider;

    public CryptoContext(MetafileReader parameters, ParserOptions valueProvider)
    {
        // The parameters are kept whole for getParams; only their input is wrapped by the reader
        // below.
        params = parameters;
        provider = valueProvider;
        // reader is created first because scalarHelper is built on it.
        reader = new BinaryReader(parameters.getInput());
        scalarHelper = new ScalarHelper(reader);
        // These helpers get this context before construction ends, so infoCache is still null
        // while their constructors run.
        objects = new ComponentList2(this);
        pointReader = new RunLengthReader(this);
        renderer = new PathRenderer(this);
        builder = new EmfPlusRecordBuilder(this);
        player = new RecordPlayer(this);
        infoCache = new UnitConverter2();
    }

    public final ParserOptions getProvider()
    {
        return provider;
    }

    public final ScalarHelper getScalarHelper()
    {
        return scalarHelper;
    }

    public final UnitConverter2 getInfoCache()
    {
        return infoCache;
    }

    /**
     * This is the same policy that writeMessage logs through.
     */
    public final LogSink getLog()
    {
        return provider.getPolicy();
    }

    public final MetafileReader getParams()
    {
        return params;
    }

    public final RunLengthReader getPointReader()
    {
        return pointReader;
    }

    public final ComponentList2 getObjects()
    {
        return objects;
    }

    public final PathRenderer getRenderer()
    {
        return renderer;
    }

    public final RecordPlayer getPlayer()
    {
        return player;
    }

    public final BinaryReader getReader()
    {
        return reader;
    }

    public final EmfPlusRecordBuilder getBuilder()
    {
        return builder;
    }

    public final void writeMessage(final String message)
    {
        // Besides logging, each message sets the options' enabled flag to true.
        provider.getPolicy().log(2, 3, message);
        provider.setEnabled(true);
    }

    public final DocumentSource getOther()
    {
        return provider.getOwner();
    }

    @Override
    public final void close()
        throws Exception
    {
        if (renderer != null)
        {
            renderer.close();
        }
        // renderer is cleared so a second close does not close it again. objects is not
        // cleared, so closeAll runs on every call.
        renderer = null;
        if (objects != null)
        {
            objects.closeAll();
        }
    }
}
