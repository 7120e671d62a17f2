/*
 * Copies every write, flush and close to two output streams, always the first stream and then the
 * second. If the first stream throws, the call stops there, so the second stream misses that data
 * or operation.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;

public final class TeeOutputStream extends OutputStream
{
	private OutputStream firstStream;

	private OutputStream secondStream;

	
	public TeeOutputStream (OutputStream firstStream, OutputStream secondStream)
	{
		this.firstStream = firstStream;
		this.secondStream = secondStream;
	}


// Overrides

	@Override
	public final void close () throws IOException
	{
		// If closing the first stream fails, the second stream stays open.
		this.firstStream.close();
		this.secondStream.close();
	}


	@Override
	public final void flush () throws IOException
	{
		this.firstStream.flush();
		this.secondStream.flush();
	}


	@Override
	public final void write (byte[] buffer) throws IOException
	{
		// The second stream gets the bytes only after the first write returns normally.
		this.firstStream.write (buffer);
		this.secondStream.write (buffer);
	}


	@Override
	public final void write (byte[] buffer, int offset, int count) throws IOException
	{
		this.firstStream.write (buffer, offset, count);
		this.secondStream.write (buffer, offset, count);
	}


	@Override
	public final void write (int value) throws IOException
	{
		this.firstStream.write (value);
		this.secondStream.write (value);
	}
}
