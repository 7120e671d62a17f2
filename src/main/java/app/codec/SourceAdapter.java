package app.codec;

import java.io.IOException;

public final class SourceAdapter
    implements AsnConvertible
{
    private ByteSourceHandle source;

    SourceAdapter(ByteSourceHandle source)
    {
        this.source = source;
    }

    /**
     * The IOException is wrapped in an unchecked exception because this method declares no checked
     * exceptions.
     */
    @Override
    public final ASN1Primitive toValue()
    {
        try
        {
            return toAsn1Primitive();
        }
        catch (IOException ex)
        {
            throw new ByteArrayConversionException(ex.getMessage(), ex);
        }
    }

    @Override
    public final ASN1Primitive toAsn1Primitive()
        throws IOException
    {
        // source.open() runs on every call; no result is kept.
        return new CmapTable(source.open());
    }
}
