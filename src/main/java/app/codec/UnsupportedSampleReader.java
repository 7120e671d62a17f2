/*
 * Any call to encode throws UnsupportedOperationException, whatever its arguments.
 */
package app.codec;

public final class UnsupportedSampleReader extends BinaryCodec
{
    @Override
    public final int encode(byte[] data,int offset, int length,int count, int[] samples,int samplesOffset) throws Exception
    {
        throw new UnsupportedOperationException();
    }
}
