/*
 * Reads single bits and multi-bit values from a byte channel, pulling a fresh byte through a
 * DataReader whenever the inherited bit index is back at 0.
 */
package app.codec;

final class BitReader extends BitPacker implements BitSink {
    private DataReader source;

    public BitReader(ByteChannel channel, boolean msbFirst) throws Exception {
        super(msbFirst);
        source = new DataReader(channel);
    }

    @Override
    public final void close() throws Exception {
        source.close();
    }

    public final boolean readBit() throws Exception {
        if (bitIndex == 0) {
            currentByte = source.readByte();
        }
        boolean bit = BitUtils.hasAnyByteBit(currentByte, currentMask());
        bitIndex += 1;
        if (bitIndex == 8) {
            bitIndex = 0;
        }
        return bit;
    }

    public final long readBits(int length) throws Exception {
        if (!msbFirst) {
            throw new UnsupportedOperationException("Reading LSB ordered values is not supported.");
        }
        // Capped at 63 so the result always fits in a non-negative long.
        if (length < 0 || length > 63) {
            throw new IllegalArgumentException("Parameter name: length");
        }
        if (length == 0) {
            return 0;
        }
        // The first bit read lands in the highest of length bits; for example, length 3 with bits
        // 1, 0, 1 gives 4 + 0 + 1 = 5.
        long bitValue = 1L << length - 1;
        long result = 0;
        for (int index = 0; index < length; index++) {
            result += readBit() ? bitValue : 0L;
            bitValue >>= 1;
        }
        return result;
    }
}
