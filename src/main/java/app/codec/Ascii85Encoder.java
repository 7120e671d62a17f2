/*
 * Turns a byte array into base-85 text. Every four bytes form one big-endian 32-bit group, written
 * as five characters from '!' upward, or as a single 'z' when the whole group is zero. A trailing
 * one to three bytes are zero-filled and cut to one character more than their count, and "~>" ends
 * the text. CRLF breaks keep every line at 75 characters or fewer.
 */
package app.codec;

final class Ascii85Encoder {

    private int lineLength;
    private byte[] outBuffer = new byte[5];
    /**
     * Group being assembled. encodeGroup divides it by 85 five times, which always leaves zero
     * because 85^5 exceeds 2^32.
     */
    private int pending;
    private byte[] inBuffer = new byte[4];
    private boolean useStartMark = false;
    private boolean useEndMark = true;

    private Ascii85Encoder() {
    }

    // Writes the first count base-85 digits of the pending 32-bit group (taken as unsigned).
    private void encodeGroup(int count, StringBuilder builder) {
        for(int i = this.outBuffer.length - 1; i >= 0; --i) {
            // Read as unsigned so that groups with the top bit set do not divide as negatives;
            // e.g. pending 1 gives four '!' then '"'.
            long value = (long)this.pending & 4294967295L;
            this.outBuffer[i] = (byte)(value % 85L + 33L);
            this.pending = (int)(value / 85L);
        }

        for(int i = 0; i < count; ++i) {
            this.appendChar(builder, (char)(this.outBuffer[i] & 255));
        }

    }

    private void appendChunk(StringBuilder builder, String chunk) {
        if (this.lineLength + chunk.length() > 75) {
            this.lineLength = 0;
            StringUtil.appendIfNotNull(builder, "\r\n");
        } else {
            this.lineLength += chunk.length();
        }

        StringUtil.appendIfNotNull(builder, chunk);
    }

    private void appendChar(StringBuilder builder, char c) {
        builder.append(c);
        if (++this.lineLength >= 75) {
            this.lineLength = 0;
            StringUtil.appendIfNotNull(builder, "\r\n");
        }

    }

    static String encode(byte[] data) {
        Ascii85Encoder encoder = new Ascii85Encoder();
        // 5 / 4 is 1 in integer math, so the start capacity equals the input length and the
        // builder grows past it.
        StringBuilder builder = new StringBuilder(data.length * (encoder.outBuffer.length / encoder.inBuffer.length));
        encoder.lineLength = 0;
        if (encoder.useStartMark) {
            encoder.appendChunk(builder, "<~");
        }

        encoder.pending = 0;
        int count = 0;
        for (byte b : data) {
            if (count >= encoder.inBuffer.length - 1) {
                encoder.pending |= b & 255;
                if (encoder.pending == 0) {
                    encoder.appendChar(builder, 'z');
                } else {
                    encoder.encodeGroup(encoder.outBuffer.length, builder);
                }

                encoder.pending = 0;
                count = 0;
            } else {
                // The first three bytes of a group go to shifts 24, 16 and 8 in that order; the
                // fourth fills the low byte in the branch above.
                encoder.pending |= (b & 255) << 24 - count++ * 8;
            }
        }

        // Leftover bytes sit in the high end of pending with zeros below, so two leftover bytes
        // give three characters.
        if (count > 0) {
            encoder.encodeGroup(count + 1, builder);
        }

        if (encoder.useEndMark) {
            encoder.appendChunk(builder, "~>");
        }

        return builder.toString();
    }
}
