package app.codec;

/**
 * Shares one BinaryReader and a set of helper objects for a single MetafileReader. Each helper
 * receives this context.
 */
final class CryptoContext implements BitSink
{
    private RunLengthReader fieldCache;
    private ComponentList2 pointCache;
    private PathRenderer mulCache;
    private EmfPlusRecordBuilder zeroCache;
    private RecordPlayer otherCache;
    private ScalarHelper scalarHelper;
    private UnitConverter2 infoCache;
    private BinaryReader field;
    private MetafileReader params;
    private ParserOptions provider;

    public CryptoContext(MetafileReader parameters, ParserOptions valueProvider)
    {
        params = parameters;
        provider = valueProvider;
        // field is created first because scalarHelper is built on it.
        field = new BinaryReader(parameters.getInput());
        scalarHelper = new ScalarHelper(field);
        pointCache = new ComponentList2(this);
        fieldCache = new RunLengthReader(this);
        mulCache = new PathRenderer(this);
        zeroCache = new EmfPlusRecordBuilder(this);
        otherCache = new RecordPlayer(this);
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

    public final LogSink getRandom()
    {
        return provider.getPolicy();
    }

    public final MetafileReader getParams()
    {
        return params;
    }

    public final RunLengthReader getFieldCache()
    {
        return fieldCache;
    }

    public final ComponentList2 getPointCache()
    {
        return pointCache;
    }

    public final PathRenderer getMulCache()
    {
        return mulCache;
    }

    public final RecordPlayer getOtherCache()
    {
        return otherCache;
    }

    public final BinaryReader getField()
    {
        return field;
    }

    public final EmfPlusRecordBuilder getZero()
    {
        return zeroCache;
    }

    /**
     * Logs the message through the provider's policy and then sets the provider enabled.
     */
    public final void writeMessage(final String message)
    {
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
        if (mulCache != null)
        {
            mulCache.close();
        }
        // mulCache is cleared so a second close does not close it again. pointCache is not
        // cleared, so closeAll runs on every call.
        mulCache = null;
        if (pointCache != null)
        {
            pointCache.closeAll();
        }
    }
}
