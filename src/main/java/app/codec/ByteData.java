/*
 * Holds its own copy of a byte array, taken whole at construction.
 */
package app.codec;

public final class ByteData implements MarkerInterface {
	private byte[] data;

	public ByteData(byte[] source) {
		this(source, source.length);
	}

	public final byte[] getData() {
		return data;
	}

	private ByteData(byte[] source, int length) {
		this.data = new byte[length];
		System.arraycopy(source, 0, this.data, 0, length);
	}
}
