/*
 * Abstract source of a packed color value that reports readiness and opens a ByteChannel.
 */
package app.codec;

public abstract class ColorSource {
	public abstract int getRgb();

	public abstract boolean isReady();

	public abstract ByteChannel open() throws Exception;
}
