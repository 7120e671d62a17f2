/*
 * Reads byteCount packed bytes from the stream at offset and expands PackBits-style runs into the
 * pixel buffer. A header of 0 to 127 copies the next header + 1 bytes, -1 to -127 repeats the next
 * byte -header + 1 times, and -128 does nothing. When the packed row width differs from span,
 * unpack decodes into a compact buffer and then copies row by row.
 */
package app.codec;

import java.io.IOException;

public final class RleUnpacker extends AbstractUnpacker {
    private static int decodeRuns(byte[] source, byte[] dest, int destIndex) throws IOException {
        int destInitIndex = destIndex;
        int destSize = dest.length;
        int sourceSize = source.length;
        int sourceIndex = 0;

        // Decoding ends when the destination is full or the source runs out, whichever comes
        // first.
        while (destIndex < destSize && sourceIndex < sourceSize) {
            try {
                byte header = source[sourceIndex++];

                if (header >= 0 && header <= 127) {
                    // literal run: copy the next header + 1 bytes
                    for (int i = 0; i < header + 1; i++) {
                        dest[destIndex++] = source[sourceIndex++];
                    }
                } else if (header >= -127 && header <= -1) {
                    // repeated run: write the next byte -header + 1 times
                    byte value = source[sourceIndex++];
                    // A header of -3 writes the value four times.
                    for (int i = 0; i < (-header + 1); i++) {
                        dest[destIndex++] = value;
                    }
                } else {
                    // -128 is a no-op header
                }
            } catch (ArrayIndexOutOfBoundsException ex) {
                // A run that overruns either array stops decoding; bytes already written stay.
                ex.printStackTrace();
                break;
            }
        }

        return destIndex - destInitIndex;
    }

    @Override
    public final void unpack(byte[] data, int startOffset, int bitsPerPixel, int span) throws Exception {
        stream.setPosition(offset);
        byte[] packed = new byte[byteCount];
        reader.readFully(packed);
        // Rows are rounded up to whole bytes: width 10 at 1 bit per pixel gives (10 + 7) / 8 = 2.
        int stride = (width * bitsPerPixel + 7) / 8;
        int srcPos = 0;
        byte[] target = data;
        int targetOffset = startOffset;
        // With a matching span, decoding writes straight into data at startOffset.
        if (stride != span) {
            target = new byte[stride * height];
            targetOffset = 0;
        }
        decodeRuns(packed, target, targetOffset);
        if (stride != span) {
            int destPos = startOffset;
            for(int row = 0;row<height; row++) {
                // Row r lands at startOffset + r * span.
                System.arraycopy(target, srcPos,data, destPos, stride);
                srcPos+= stride;
                destPos+= span;
            }
        }
    }
}
