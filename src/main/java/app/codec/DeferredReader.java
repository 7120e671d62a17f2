/*
 * Produces an ASN.1 primitive only when asked, from a stored flag, index and ByteSourceHandle.
 * open passes the flag and index to source.load. toValue does the same but turns an IOException
 * into an unchecked PdfWrappedException.
 */
package app.codec;

import java.io.IOException;

/**
Loads an ASN.1 primitive from its source on demand.
*/
public final class DeferredReader implements StreamOpener, AsnConvertible
{
	DeferredReader(boolean isDerCompatible, int tag, ByteSourceHandle source)
	{
		this.eager = isDerCompatible;
		this.index = tag;
		this.source = source;
	}

	private boolean eager;
	private int index;
	private ByteSourceHandle source;

	@Override
	public final Asn1Primitive2 toValue()
	{
		try
		{
			Asn1Primitive2 asn1_encodable = this.open();
			return asn1_encodable;
		}
		catch (IOException iOException1)
		{
			IOException iOException2 = iOException1;
			// Only the message is passed on, because the cause argument is null.
			throw new PdfWrappedException(iOException2.getMessage(), null);
		}
	}

	@Override
	public final Asn1Primitive2 open() throws IOException
	{
		Asn1Primitive2 asn1_primitive = source.load(eager, index);
		return asn1_primitive;
	}
}
