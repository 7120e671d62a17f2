/*
 * Decodes a TIFF LZW strip read from the stream at offset into the caller's output array, then
 * optionally undoes horizontal differencing. unpack pulls codes from readCode, keeps a 4096-entry
 * dictionary that resetDictionary rebuilds on each clear code, and writes each decoded string
 * through writeOutput, which stops at the end of the output array. Code width grows from 9 to 12
 * bits as the dictionary fills, and decoding ends at code 257 or when input runs out.
 */
package app.codec;

import java.io.IOException;

public final class LzwDecoder extends AbstractUnpacker {
    /**
     * Masks for 9- to 12-bit codes, indexed by codeSize − 9.
     */
    private static final int[] codeMasks = {511, 1023, 2047, 4095};
    byte[][] dictionary;
    byte[] output;
    int nextCode;
    int outputPos;
    int inputPos;
    byte[] input;
    int codeSize = 9;
    int bitBuffer = 0;
    int bitCount = 0;

    // Returns the end-of-information code (257) once the input is exhausted
    private int readCode() {
        try {
            final byte[] input = this.input;
            // Bytes enter the buffer most significant bit first, and a second byte is read only
            // when one byte leaves fewer than codeSize bits: at codeSize 9 with 0 bits left, two
            // bytes give 16 bits, the top 9 are returned and 7 stay.
            bitBuffer = bitBuffer << 8 | (input[inputPos++] & 0xFF);
            bitCount += 8;
            if (bitCount < codeSize) {
                final byte[] input2 = this.input;
                bitBuffer = bitBuffer << 8 | (input2[inputPos++] & 0xFF);
                bitCount += 8;
            }
            final int n = bitBuffer >> bitCount - codeSize & LzwDecoder.codeMasks[codeSize - 9];
            bitCount -= codeSize;
            return n;
        } catch (ArrayIndexOutOfBoundsException ex) {
            return 257;
        }
    }

    private void resetDictionary() {
        dictionary = new byte[4096][];
        for (int i = 0; i < 256; ++i) {
            (dictionary[i] = new byte[1])[0] = (byte) i;
        }
        // Codes 256 and 257 are the clear and end codes, so new entries start at 258.
        nextCode = 258;
        codeSize = 9;
    }

    private void writeOutput(final byte[] array) {
        if (outputPos < output.length) {
            for (int n = Math.min(array.length, output.length - outputPos), i = 0; i < n; ++i) {
                output[outputPos++] = array[i];
            }
        }
    }

    @Override
    public final void unpack(final byte[] output, final int outputPos, final int n, final int n2) throws Exception {
        stream.seek(offset);
        final byte[] array = new byte[byteCount];
        reader.readFully(array);
        if (array[0] == 0 && array[1] == 1) {
            throw new IOException("TIFF 5.0-style LZW compression is not supported!");
        }
        this.input = array;
        this.output = output;
        inputPos = 0;
        this.outputPos = outputPos;
        bitBuffer = 0;
        bitCount = 0;
        resetDictionary();
        int n4 = 0;
        int n5;
        while ((n5 = readCode()) != 257) {
            if (n5 == 256) {
                resetDictionary();
                n4 = readCode();
                if (n4 == 257) {
                    break;
                }
                if (n4 >= 256) {
                    throw new IOException("Invalid LZW code: " + n4);
                }
                writeOutput(dictionary[n4]);
            } else {
                // A known code outputs its entry and adds the previous entry plus that entry's
                // first byte; once 4096 entries exist nothing more is added.
                if (n5 < nextCode) {
                    final byte[] array2 = dictionary[n5];
                    writeOutput(array2);
                    final byte[] array3 = dictionary[n4];
                    final byte b = array2[0];
                    final int length = array3.length;
                    final byte[] dest = new byte[length + 1];
                    System.arraycopy(array3, 0, dest, 0, length);
                    dest[length] = b;
                    if (nextCode < dictionary.length) {
                        dictionary[nextCode++] = dest;
                    }
                } else {
                    // The only unknown code allowed is the next one, whose string is the previous
                    // entry plus the previous entry's first byte.
                    if (n5 != nextCode || nextCode >= dictionary.length) {
                        throw new IOException("Invalid LZW code: " + n5);
                    }
                    final byte[] array4 = dictionary[n4];
                    final byte b2 = array4[0];
                    final int length2 = array4.length;
                    final byte[] dest2 = new byte[length2 + 1];
                    System.arraycopy(array4, 0, dest2, 0, length2);
                    dest2[length2] = b2;
                    writeOutput(dest2);
                    dictionary[nextCode++] = dest2;
                }
                n4 = n5;
                // Width grows one code before 512, 1024 and 2048, the early switch TIFF LZW
                // expects.
                if (nextCode == 511) {
                    codeSize = 10;
                } else if (nextCode == 1023) {
                    codeSize = 11;
                } else if (nextCode == 2047) {
                    codeSize = 12;
                }
            }
        }
        // Horizontal differencing: each byte adds the matching byte of the previous pixel
        if (predictor == 2) {
            for (int i = 0; i < height; ++i) {
                // Each row skips its first pixel, starting samplesPerPixel bytes in; with 3
                // samples and width 4, row 1 starts at index 15 past outputPos. Byte addition
                // wraps modulo 256.
                for (int j = samplesPerPixel, n6 = (width * i + 1) * samplesPerPixel + outputPos; j < width * samplesPerPixel; ++j, ++n6) {
                    output[n6] += output[n6 - samplesPerPixel];
                }
            }
        }
    }
}
