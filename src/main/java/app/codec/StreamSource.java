/*
 * Exposes a byte source handle as a stream or as a byte array wrapper.
 */
package app.codec;

import java.io.IOException;
import java.io.InputStream;

public final class StreamSource implements ByteSource
{
	

	private ByteSourceHandle source;

	
	StreamSource(ByteSourceHandle source)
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
		catch (IOException e)
		{
			// The checked IOException from open is rethrown wrapped, with its message included.
			throw new PdfWrappedException(
				"IOException converting stream to byte array: "
					+ e.getMessage(),
				e);
		}
	}

	
	@Override
	public final InputStream getStream()
	{
		// Each call creates a new stream over the same handle.
		return new ChainedInputStream(source);
	}

	
	@Override
	public final Asn1Primitive2 open()
		throws IOException
	{
		// Reads the whole stream into memory.
		return new ByteArrayWrapper3(StreamUtils
			.readAll(getStream()));
	}
}
