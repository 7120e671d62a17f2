/*
 * An unpacker whose unpack always throws UnsupportedOperationException, whatever input it gets.
 */
package app.codec;

public final class UnsupportedPathSink extends AbstractUnpacker {

	public UnsupportedPathSink() {
		super();
	}

	@Override
	public void unpack(byte[] data, int delta, int offset, int flags) {
		throw new UnsupportedOperationException();
	}

}
