/*
 * An unpacker that rejects every unpack call with UnsupportedOperationException.
 */
package app.codec;

public final class UnsupportedByteSink extends AbstractUnpacker {

	@Override
	public final void unpack(byte[] buffer, int offset, int count, int start) {
		throw new UnsupportedOperationException();
	}
}
