package app.codec;

import java.io.IOException;
import java.util.HashMap;

/**
 * Decompressor for CCITT fax data in TIFF: modified Huffman (compression 2, rows byte-aligned),
 * T.4 (compression 3, one- or two-dimensional, rows after EOL codes) and T.6 (compression 4, all
 * rows two-dimensional). Black pixels give 1 bits, or 0 bits for BlackIsZero images.
 */
public final class FaxDecoder extends AbstractUnpacker {
    // Keys (length << 16 | bits) of the run codes of each colour, mapped to the run length.
    private static final HashMap<Integer, Integer> WHITE_RUNS = runTable(FaxCodecBase.WHITE_CODES, FaxCodecBase.WHITE_MAKEUP);
    private static final HashMap<Integer, Integer> BLACK_RUNS = runTable(FaxCodecBase.BLACK_CODES, FaxCodecBase.BLACK_MAKEUP);

    private byte[] data;
    private int bitPos;

    private static HashMap<Integer, Integer> runTable(String[] terminating, String[] makeup) {
        HashMap<Integer, Integer> table = new HashMap<>();
        for (int i = 0; i < terminating.length; i++) {
            table.put(key(terminating[i]), i);
        }
        for (int i = 0; i < makeup.length; i++) {
            table.put(key(makeup[i]), (i + 1) * 64);
        }
        for (int i = 0; i < FaxCodecBase.EXTENDED_MAKEUP.length; i++) {
            table.put(key(FaxCodecBase.EXTENDED_MAKEUP[i]), 1792 + i * 64);
        }
        return table;
    }

    private static int key(String bits) {
        return bits.length() << 16 | Integer.parseInt(bits, 2);
    }

    @Override
    protected final void unpack(byte[] b, int dstOffset, int bitsPerPixel, int scanlineStride) throws Exception {
        stream.seek(offset);
        data = new byte[byteCount];
        reader.readFully(data);
        if (fillOrder == 2) {
            for (int i = 0; i < data.length; i++) {
                data[i] = BitOrder.REVERSED[data[i] & 0xFF];
            }
        }
        bitPos = 0;
        int compression = directory.getCompression();
        int t4Options = directory.getT4Options();
        boolean twoDimensional = compression == 4 || compression == 3 && t4Options != -1 && (t4Options & 1) != 0;
        boolean invert = directory.getPhotometricInterpretation() == 1;
        int[] reference = {width, width};
        int referenceCount = 0;
        int[] changes = new int[width + 2];
        for (int row = 0; row < height; row++) {
            boolean oneDimensional = compression == 2 || compression == 3 && !twoDimensional;
            if (compression == 3) {
                skipEol();
                if (twoDimensional) {
                    oneDimensional = readBit() == 1;
                }
            }
            int count = oneDimensional ? decodeRow1D(changes) : decodeRow2D(reference, referenceCount, changes);
            fillRow(b, dstOffset + row * scanlineStride, changes, count, invert);
            if (compression == 2) {
                bitPos = (bitPos + 7) & ~7;
            }
            reference = changes.clone();
            referenceCount = count;
        }
    }

    // Sets the bits of the pixels that come out as 1: black runs (odd runs), or white ones when
    // inverted.
    private void fillRow(byte[] b, int start, int[] changes, int count, boolean invert) {
        int x = 0;
        for (int i = 0; i <= count; i++) {
            int end = i < count ? Math.min(changes[i], width) : width;
            boolean black = (i & 1) == 1;
            if (black != invert) {
                for (int p = x; p < end; p++) {
                    b[start + (p >> 3)] |= (byte) (0x80 >>> (p & 7));
                }
            }
            x = Math.max(x, end);
        }
    }

    // Decodes alternating white and black runs; returns the number of changing elements.
    private int decodeRow1D(int[] changes) throws IOException {
        int count = 0;
        int a0 = 0;
        int color = 0;
        while (a0 < width) {
            a0 += readRun(color);
            changes[count++] = Math.min(a0, width);
            color ^= 1;
        }
        return count;
    }

    // Decodes a row coded against the reference row's changing elements.
    private int decodeRow2D(int[] reference, int referenceCount, int[] changes) throws IOException {
        int count = 0;
        int a0 = -1;
        int color = 0;
        while (a0 < width) {
            // b1: the first reference change right of a0 to the colour opposite to a0's colour.
            int i = 0;
            while (i < referenceCount && (reference[i] <= a0 || ((i & 1) == 0 ? 1 : 0) == color)) {
                i++;
            }
            int b1 = i < referenceCount ? reference[i] : width;
            int b2 = i + 1 < referenceCount ? reference[i + 1] : width;
            int mode = readMode();
            if (mode == 1) {
                // Pass: a0 moves under b2 and the colour stays.
                a0 = b2;
            } else if (mode == 2) {
                int start = Math.max(a0, 0);
                int a1 = start + readRun(color);
                int a2 = a1 + readRun(color ^ 1);
                changes[count++] = Math.min(a1, width);
                changes[count++] = Math.min(a2, width);
                a0 = a2;
            } else {
                // Vertical: a1 lies mode - 6 pixels from b1 (modes 3 to 9 stand for -3 to 3).
                int a1 = b1 + (mode - 6);
                if (a1 < 0 || a1 > width) {
                    throw new IOException("Invalid CCITT vertical mode position");
                }
                changes[count++] = a1;
                a0 = a1;
                color ^= 1;
            }
            if (count >= changes.length - 1) {
                break;
            }
        }
        return count;
    }

    // 1 pass, 2 horizontal, 3..9 vertical with a1 - b1 = -3..3.
    private int readMode() throws IOException {
        if (readBit() == 1) {
            return 6; // V0
        }
        int bits = 0b0;
        for (int length = 2; length <= 7; length++) {
            bits = bits << 1 | readBit();
            if (length == 3) {
                if (bits == 0b11) {
                    return 7; // VR1: 011
                }
                if (bits == 0b10) {
                    return 5; // VL1: 010
                }
                if (bits == 0b01) {
                    return 2; // H: 001
                }
            } else if (length == 4 && bits == 0b001) {
                return 1; // P: 0001
            } else if (length == 6) {
                if (bits == 0b00011) {
                    return 8; // VR2: 000011
                }
                if (bits == 0b00010) {
                    return 4; // VL2: 000010
                }
            } else if (length == 7) {
                if (bits == 0b000011) {
                    return 9; // VR3: 0000011
                }
                if (bits == 0b000010) {
                    return 3; // VL3: 0000010
                }
            }
        }
        throw new IOException("Unsupported CCITT two-dimensional code");
    }

    // The length of a run of the colour: make-up codes followed by a terminating code.
    private int readRun(int color) throws IOException {
        HashMap<Integer, Integer> table = color == 0 ? WHITE_RUNS : BLACK_RUNS;
        int total = 0;
        while (true) {
            int bits = 0;
            Integer run = null;
            for (int length = 1; length <= 13 && run == null; length++) {
                bits = bits << 1 | readBit();
                run = table.get(length << 16 | bits);
            }
            if (run == null) {
                throw new IOException("Invalid CCITT run code");
            }
            total += run;
            if (run < 64) {
                return total;
            }
        }
    }

    // Skips fill bits and EOL codes (eleven or more zeros, then a one) before a T.4 row.
    private void skipEol() {
        while (true) {
            int start = bitPos;
            int zeros = 0;
            while (bitPos < data.length * 8 && bit(bitPos) == 0) {
                zeros++;
                bitPos++;
            }
            if (zeros >= 11 && bitPos < data.length * 8) {
                bitPos++;
            } else {
                bitPos = start;
                return;
            }
        }
    }

    private int bit(int position) {
        return (data[position >> 3] >> (7 - (position & 7))) & 1;
    }

    private int readBit() throws IOException {
        if (bitPos >= data.length * 8) {
            throw new IOException("Unexpected end of CCITT data");
        }
        return bit(bitPos++);
    }
}
