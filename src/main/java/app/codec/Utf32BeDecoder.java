package app.codec;

/**
 * Big endian UTF-32.
 */
final class Utf32BeDecoder extends Utf32EncodingDetector
{

    /**
     * Reads 4 bytes at the offset as a big endian integer.
     */
    @Override
    public final int readInt32(byte[] input, int offset)
    {
        return (input[offset] & 0x000000FF) << 0x18 | (input[offset + 1] & 0x000000FF) << 0x10
                | (input[offset + 2] & 0x000000FF) << 0x8
                | input[offset + 0x3] & 0x000000FF;
    }

    @Override
    public final String getLabel()
    {
        return "UTF-32BE";
    }
}
