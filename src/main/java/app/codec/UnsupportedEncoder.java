/*
 * A BinaryCodec whose encode throws UnsupportedOperationException for any arguments.
 */
package app.codec;

import java.io.IOException;

public final class UnsupportedEncoder extends BinaryCodec
{
	@Override
	public final int encode(final byte[] data, final int offset, final int length, final int flags, final int[] results, final int position) throws IOException {
        throw new UnsupportedOperationException();
    }
}
