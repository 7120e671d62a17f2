/*
 * Declares read access to a source's current position and total length as longs.
 */
package app.codec;

public interface SeekableSource
{
	public long getPosition();
	public long getLength();
}
