package app.codec;

/**
 * BitPackEncoder — encodes rows of sample bytes with {@link LzwEncoder}.
 *
 * With predictor value 2 a horizontal differencing predictor is applied to
 * every row before it is encoded.
 */
public final class BitPackEncoder extends BinaryCodec {

    private final int predictor; // 2 = horizontal differencing, anything else = none

    public BitPackEncoder(int predictor) {
        this.predictor = predictor;
    }

    /**
     * Encodes a strip of rows.
     *
     * @param b              source bytes
     * @param offset         byte offset of the first row within b
     * @param bytesPerSample multiplier for the summed entries of rowPixelCounts;
     *                       the product is a bit count, rounded up to whole bytes per row
     * @param rowsPerStrip   number of rows to encode
     * @param rowPixelCounts sizes summed per row; the predictor steps back by its length
     * @param srcRowStride   distance in bytes between the starts of two rows in b
     * @return elapsed time as measured by {@link EncoderRuntime#now()}
     */
    @Override
    public final int encode(byte b[], int offset, int bytesPerSample,
                                int rowsPerStrip, int rowPixelCounts[], int srcRowStride) throws Exception {

        LzwEncoder lzw = new LzwEncoder(output);

        // Total bytes in a complete row of packed samples
        int totalPixels = 0;
        for (int i = 0; i < rowPixelCounts.length; i++) {
            totalPixels += rowPixelCounts[i];
        }
        // Whole bytes per row, rounded up from a bit count. Example: counts {3,3,4} sum to 10, and
        // bytesPerSample 4 gives 40 bits, so (40+7)/8 = 5 bytes.
        int rowBytes = (totalPixels * bytesPerSample + 7) / 8;

        long start = EncoderRuntime.now();

        boolean applyPrediction = (predictor == 2);
        // The single call only works when rows sit back to back with no gap, and when no predictor
        // changes the bytes. Otherwise each row is encoded on its own.
        boolean packed = (rowBytes == srcRowStride && !applyPrediction);

        if (packed) {
            // Rows are tightly packed and no predictor: encode them in one call
            lzw.encode(b, offset, rowBytes * rowsPerStrip);
        } else {
            // Row-by-row: handle stride padding and/or apply predictor
            byte predicted[] = applyPrediction ? new byte[rowBytes] : null;
            int pos = offset;
            for (int row = 0; row < rowsPerStrip; row++) {
                if (applyPrediction) {
                    // Horizontal differencing predictor:
                    // each byte is stored as the difference from the byte
                    // rowPixelCounts.length positions to the left
                    System.arraycopy(b, pos, predicted, 0, rowBytes);
                    // This runs right to left so each byte subtracts its neighbour's original
                    // value, not an already differenced one. The first rowPixelCounts.length bytes
                    // stay as they are, and the byte subtraction wraps modulo 256.
                    for (int j = rowBytes - 1; j >= rowPixelCounts.length; j--) {
                        predicted[j] -= predicted[j - rowPixelCounts.length];
                    }
                    lzw.encode(predicted, 0, rowBytes);
                } else {
                    lzw.encode(b, pos, rowBytes);
                }
                pos += srcRowStride;
            }
        }

        // Flush remaining bits: the last in-progress code, then END code
        if (lzw.prefix != -1) {
            lzw.output.writeBits(lzw.prefix, lzw.codeBits);
        }
        lzw.output.writeBits(lzw.endCode, lzw.codeBits);

        // Flush the output buffer
        BitWriter w = lzw.output;
        // This counts the full bytes plus the partly filled one; a bitPos of 8 adds no partial
        // byte.
        int remaining = w.bytePos + (w.bitPos == 8 ? 0 : 1);
        if (remaining > 0) {
            if (w.lsbFirst) {
                // The count byte is written only when flushed is set, and the cast keeps only the
                // low eight bits of remaining.
                w.sink.writeByte((byte) remaining); // length prefix
            }
            w.sink.write(w.buffer, 0, remaining);
            // This resets the writer to its empty state: byte 0 cleared, bytePos 0, bitPos 8.
            w.buffer[0] = 0;
            w.bytePos = 0;
            w.bitPos = 8;
        }

        // The elapsed time is narrowed to int.
        return (int) (EncoderRuntime.now() - start);
    }
}
