/*
 * Adapts a ByteSourceHandle into a StreamConvertible that yields a CmapTable built from the
 * source's vector. toValue wraps open's IOException in an unchecked PdfWrappedException.
 */
package app.codec;

import java.io.IOException;

public final class SourceAdapter
    implements StreamConvertible
{
    private ByteSourceHandle source;

    SourceAdapter(ByteSourceHandle source)
    {
        this.source = source;
    }

    @Override
    public final Asn1Primitive2 toValue()
    {
        try
        {
            return open();
        }
        catch (IOException ex)
        {
            // The IOException's message and the exception itself carry over as the message and
            // cause.
            throw new PdfWrappedException(ex.getMessage(), ex);
        }
    }

    @Override
    public final Asn1Primitive2 open()
        throws IOException
    {
        // source.readVector() runs on every call; no result is kept.
        return new CmapTable(source.readVector());
    }
}
