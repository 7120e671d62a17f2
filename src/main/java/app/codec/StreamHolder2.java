/*
 * Holds a CloseableHolder, a FieldPair and an index as a BitSink. Closing it closes only the held
 * stream, and does nothing when that stream is null.
 */
package app.codec;

final class StreamHolder2 implements BitSink
{
	private CloseableHolder stream;
	private FieldPair part;
	private int index;
	
	public StreamHolder2(CloseableHolder stream, FieldPair part, int index)
	{
		this.stream = stream;
		this.part = part;
		this.index = index;
	}
	
	public final CloseableHolder getStream()
	{
		return this.stream;
	}
	
	@Override
	public final void close()
	{
		if (this.stream != null)
		{
			this.stream.close();
		}
	}

	public final int getIndex()
	{
		return index;
	}

	public final FieldPair getPart()
	{
		return part;
	}
}
