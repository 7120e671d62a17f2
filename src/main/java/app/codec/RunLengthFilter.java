/*
 * Encodes a 1-bit image row by row with the base class run-length coder and writes each encoded
 * row to the output stream, returning the total number of bytes written. Each row starts from a
 * freshly reset bit buffer and is padded to a whole byte.
 */
package app.codec;

import java.io.IOException;

public final class RunLengthFilter extends FaxCodecBase {

    private int encodeRow(final byte[] input, final int offset,
                          final int bytesPerRow, final byte[] buffer) {
        int length;

        resetBits();
        length = encodeRow(input, offset, bytesPerRow, buffer, 0);

        // Flush the remaining bits, most significant byte first
        while (this.bitCount > 0) {
            buffer[length] = (byte)(this.bitBuffer >>> 24);
            this.bitBuffer <<= 8;
            this.bitCount -= 8;
            length += 1;
        }

        // When reverseBits is set, each encoded byte is replaced by its entry in
        // BitOrder.REVERSED.
        if (this.reverseBits) {
            final byte[] inversion = BitOrder.REVERSED;
            for (int index = 0; index < length; index += 1) {
                buffer[index] = inversion[buffer[index] & 0xFF];
            }
        }
        return length;
    }

    @Override
    public int encode(final byte[] input, final int offset,
                      final int bytesPerRow, final int rowCount,
                      final int[] bitsPerSample, final int bitsPerPixel) throws Exception {
        if (bitsPerSample.length != 1 || bitsPerSample[0] != 1) {
            throw new IOException("Bits per sample must be 1 for RLE compression!");
        }

        // For 10 bytes per row: (11 / 2) * 9 = 45, plus 9 gives 54, and 54 / 8 gives a 6-byte
        // buffer that every row reuses.
        final int InImgUsage = ((bytesPerRow + 1) / 2 * 9 + 2 + 7) / 8;
        final byte[] buffer = new byte[InImgUsage];
        int length;
        int rowOffset, total = 0;

        rowOffset = 0;
        for(int row = 0; row < rowCount; row += 1) {
            length = encodeRow(input, rowOffset, bytesPerRow, buffer);
            this.output.write(buffer, 0, length);
            rowOffset += bitsPerPixel;
            total += length;
        }

        return total;
    }
}
