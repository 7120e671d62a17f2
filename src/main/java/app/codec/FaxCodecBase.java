package app.codec;

/**
 * Base of the CCITT fax compressors (modified Huffman, T.4 and T.6): the run-length and mode code
 * tables of ITU-T T.4, a bit writer (pending bits kept left-aligned in bitBuffer), and the
 * one-dimensional coding of a row. Pixels are 1 bit, most significant bit first, 1 = black.
 */
public abstract class FaxCodecBase extends BinaryCodec {
    // Terminating codes for runs 0 to 63.
    static final String[] WHITE_CODES = ("00110101 000111 0111 1000 1011 1100 1110 1111 10011 10100 00111 01000 "
            + "001000 000011 110100 110101 101010 101011 0100111 0001100 0001000 0010111 0000011 0000100 0101000 "
            + "0101011 0010011 0100100 0011000 00000010 00000011 00011010 00011011 00010010 00010011 00010100 "
            + "00010101 00010110 00010111 00101000 00101001 00101010 00101011 00101100 00101101 00000100 00000101 "
            + "00001010 00001011 01010010 01010011 01010100 01010101 00100100 00100101 01011000 01011001 01011010 "
            + "01011011 01001010 01001011 00110010 00110011 00110100").split(" ");
    static final String[] BLACK_CODES = ("0000110111 010 11 10 011 0011 0010 00011 000101 000100 0000100 0000101 "
            + "0000111 00000100 00000111 000011000 0000010111 0000011000 0000001000 00001100111 00001101000 "
            + "00001101100 00000110111 00000101000 00000010111 00000011000 000011001010 000011001011 000011001100 "
            + "000011001101 000001101000 000001101001 000001101010 000001101011 000011010010 000011010011 "
            + "000011010100 000011010101 000011010110 000011010111 000001101100 000001101101 000011011010 "
            + "000011011011 000001010100 000001010101 000001010110 000001010111 000001100100 000001100101 "
            + "000001010010 000001010011 000000100100 000000110111 000000111000 000000100111 000000101000 "
            + "000001011000 000001011001 000000101011 000000101100 000001011010 000001100110 000001100111").split(" ");
    // Make-up codes for runs 64 to 1728 in steps of 64.
    static final String[] WHITE_MAKEUP = ("11011 10010 010111 0110111 00110110 00110111 01100100 01100101 01101000 "
            + "01100111 011001100 011001101 011010010 011010011 011010100 011010101 011010110 011010111 011011000 "
            + "011011001 011011010 011011011 010011000 010011001 010011010 011000 010011011").split(" ");
    static final String[] BLACK_MAKEUP = ("0000001111 000011001000 000011001001 000001011011 000000110011 "
            + "000000110100 000000110101 0000001101100 0000001101101 0000001001010 0000001001011 0000001001100 "
            + "0000001001101 0000001110010 0000001110011 0000001110100 0000001110101 0000001110110 0000001110111 "
            + "0000001010010 0000001010011 0000001010100 0000001010101 0000001011010 0000001011011 0000001100100 "
            + "0000001100101").split(" ");
    // Make-up codes shared by both colours for runs 1792 to 2560 in steps of 64.
    static final String[] EXTENDED_MAKEUP = ("00000001000 00000001100 00000001101 000000010010 000000010011 "
            + "000000010100 000000010101 000000010110 000000010111 000000011100 000000011101 000000011110 "
            + "000000011111").split(" ");
    static final String EOL = "000000000001";

    // A code is (bits << 5) | length.
    static final int[] PASS_CODE = {code("0001")};
    static final int[] HORIZONTAL_CODE = {code("001")};
    // Vertical mode codes indexed by b1 - a1 + 3: VR3, VR2, VR1, V0, VL1, VL2, VL3.
    static final int[] VERTICAL_CODES = {code("0000011"), code("000011"), code("011"), code("1"), code("010"),
            code("000010"), code("0000010")};

    protected int bitBuffer;
    protected int bitCount;
    // Fill order 2: the bits of every output byte are reversed.
    protected boolean reverseBits;

    static int code(String bits) {
        return Integer.parseInt(bits, 2) << 5 | bits.length();
    }

    @Override
    public void applyParams(TiffDirectory directory) {
        super.applyParams(directory);
        reverseBits = directory.getFillOrder() == 2;
    }

    protected final void resetBits() {
        bitBuffer = 0;
        bitCount = 0;
    }

    // The colour (0 white, 1 black) of pixel x of the row starting at byte base.
    static int pixel(byte[] data, int base, int x) {
        return (data[base + (x >>> 3)] >>> (7 - (x & 7))) & 1;
    }

    /**
     * The first pixel after bitOffset whose colour differs from the pixel at bitOffset, or
     * maxOffset when there is none; a null row is all white.
     */
    static int nextChangingElement(byte[] data, int base, int bitOffset, int maxOffset) {
        if (data == null || bitOffset >= maxOffset) {
            return maxOffset;
        }
        int color = pixel(data, base, bitOffset);
        for (int x = bitOffset + 1; x < maxOffset; x++) {
            if (pixel(data, base, x) != color) {
                return x;
            }
        }
        return maxOffset;
    }

    // Appends length bits (at most 24) and moves whole bytes to out; returns the bytes written.
    private int writeBits(byte[] out, int pos, int bits, int length) {
        bitBuffer |= (bits << (32 - length)) >>> bitCount;
        bitCount += length;
        int written = 0;
        while (bitCount >= 8) {
            out[pos + written++] = (byte) (bitBuffer >>> 24);
            bitBuffer <<= 8;
            bitCount -= 8;
        }
        return written;
    }

    private int writeBits(byte[] out, int pos, String bits) {
        return writeBits(out, pos, Integer.parseInt(bits, 2), bits.length());
    }

    /** Writes table[index] and returns the bytes written. */
    protected final int writeCode(byte[] out, int pos, int[] table, int index) {
        return writeBits(out, pos, table[index] >>> 5, table[index] & 31);
    }

    /** Writes the codes of a run of the colour (0 white, 1 black); returns the bytes written. */
    protected final int writeRunLength(byte[] out, int pos, int run, int color) {
        int written = 0;
        while (run > 2560) {
            written += writeBits(out, pos + written, EXTENDED_MAKEUP[12]);
            run -= 2560;
        }
        if (run >= 1792) {
            written += writeBits(out, pos + written, EXTENDED_MAKEUP[(run - 1792) / 64]);
            run %= 64;
        } else if (run >= 64) {
            written += writeBits(out, pos + written, (color == 0 ? WHITE_MAKEUP : BLACK_MAKEUP)[run / 64 - 1]);
            run %= 64;
        }
        return written + writeBits(out, pos + written, (color == 0 ? WHITE_CODES : BLACK_CODES)[run]);
    }

    /**
     * Writes an EOL, with fillBits first padded so that it ends on a byte boundary; in
     * two-dimensional coding a tag bit follows (1 when the next row is coded one-dimensionally).
     */
    protected final int writeEol(boolean oneDimensional, boolean fillBits, boolean nextIs1D, byte[] out, int pos) {
        int written = 0;
        if (fillBits) {
            int pad = (8 - (bitCount + 12) % 8) % 8;
            if (pad > 0) {
                written += writeBits(out, pos, 0, pad);
            }
        }
        written += writeBits(out, pos + written, EOL);
        if (!oneDimensional) {
            written += writeBits(out, pos + written, nextIs1D ? 1 : 0, 1);
        }
        return written;
    }

    /** Codes a row one-dimensionally as alternating white and black runs; returns the bytes written. */
    protected final int encodeRow(byte[] data, int base, int width, byte[] out, int pos) {
        int written = 0;
        int a0 = 0;
        int color = 0;
        if (width > 0 && pixel(data, base, 0) == 1) {
            // A row starting black begins with an empty white run.
            written += writeRunLength(out, pos, 0, 0);
            color = 1;
        }
        while (a0 < width) {
            int a1 = nextChangingElement(data, base, a0, width);
            written += writeRunLength(out, pos + written, a1 - a0, color);
            a0 = a1;
            color ^= 1;
        }
        return written;
    }
}
