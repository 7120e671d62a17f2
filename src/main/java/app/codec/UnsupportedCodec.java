/*
 * A BinaryCodec whose encode always throws UnsupportedOperationException, whatever arguments it is
 * given.
 */
package app.codec;

public final class UnsupportedCodec extends BinaryCodec {

	@Override
	public final int encode(byte buffer[], int inputOffset, int inputLength, int outputOffset, int[] pState,
			int callMode) throws Exception {
		throw new UnsupportedOperationException();
	}

}
