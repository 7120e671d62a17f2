/*
 * Every encode call fails with UnsupportedOperationException, and nothing is ever written.
 */
package app.codec;

import java.io.IOException;

public final class UnsupportedFilter extends BinaryCodec
{
    @Override
    public final int encode(byte[] input, int inPtr, int inEnd,
    		int outPtr, int[] output, int flag) throws IOException
    {
        throw new UnsupportedOperationException();
    }
}
