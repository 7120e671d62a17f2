package app.codec;

/**
 * CCITT fax encoder for the PDF CCITTFaxDecode filter: Group 3 one-dimensional rows (K = 0, no
 * EOL before rows, ended by RTC) or Group 4 (K = -1, ended by EOFB). The image rows are in PDF
 * order, 1 bits white and 0 bits black (BlackIs1 false).
 */
final class BlockEncoder extends FaxCodecBase {
    private int written;

    /** Prepares for PDF output, where bits are always most significant first. */
    final void init() {
        reverseBits = false;
    }

    final void reset() {
        resetBits();
    }

    final void begin() {
        written = 0;
    }

    /** Encodes the rows of data (width pixels each) as Group 3 or 4 into out. */
    final void encode(byte[] data, int group, float dpi, int width, ByteChannel out) throws Exception {
        int stride = (width + 7) / 8;
        int rows = stride == 0 ? 0 : data.length / stride;
        // The coder takes 1 bits as black.
        byte[] inverted = new byte[rows * stride];
        for (int i = 0; i < inverted.length; i++) {
            inverted[i] = (byte) ~data[i];
        }
        if (group == 4) {
            T6FaxEncoder t6 = new T6FaxEncoder();
            t6.setOutput(out);
            written += t6.encode(inverted, 0, width, rows, new int[] {1}, stride);
        } else {
            setOutput(out);
            written += encode(inverted, 0, width, rows, new int[] {1}, stride);
        }
    }

    /** Group 3 one-dimensional coding of the rows, then RTC (six EOLs). */
    @Override
    public final int encode(byte[] data, int offset, int width, int rows, int[] bitsPerSample, int stride)
            throws Exception {
        byte[] out = new byte[((width + 1) / 2 * 12 + 7) / 8 * Math.max(rows, 1) + 2 * rows + 16];
        int pos = 0;
        for (int row = 0; row < rows; row++) {
            pos += encodeRow(data, offset + row * stride, width, out, pos);
        }
        for (int i = 0; i < 6; i++) {
            pos += writeEol(true, false, true, out, pos);
        }
        while (bitCount > 0) {
            out[pos++] = (byte) (bitBuffer >>> 24);
            bitBuffer <<= 8;
            bitCount -= 8;
        }
        bitCount = 0;
        output.write(out, 0, pos);
        return pos;
    }
}
