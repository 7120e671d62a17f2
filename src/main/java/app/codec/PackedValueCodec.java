package app.codec;

/**
 * Reads and writes short values in a compact form of one to three bytes.
 *
 */
final class PackedValueCodec {

    /**
     * Reads a short value encoded as described by its first byte; if the
     * value extends beyond one byte, subsequent bytes are read from the
     * input buffer.
     *
     */
    static short readValue(InputReader buf) throws Exception {
        short b0 = (short) (buf.readNextByte() & 0xFF);
        short v;
        int sign = 1;
        // Marker 253 returns the 16-bit value directly, with no sign handling.
        if (b0 == 253) {
            // next 16 bits are a signed integer
            v = buf.readShortBE();
            return v;
        }
        if (b0 == 250) {
            // the value is negative; its magnitude follows
            b0 = (short) (buf.readNextByte() & 0xFF);
            sign = -1;
        }
        v = b0;
        // Example: 255 then 10 reads as 260, and 254 then 10 reads as 510.
        if (b0 == 254 || b0 == 255) {
            // next unsigned byte + 500 (254) or + 250 (255) is the value
            int ofs = 2;
            if (b0 == 255) {
                ofs = 1;
            }
            b0 = (short) (buf.readNextByte() & 0xFF);
            v = (short) (b0 + ofs * 250);
        }
        // apply the sign
        v *= sign;
        return v;
    }

    /**
     * Writes a short value in the form read by {@link #readValue}.
     *
     */
    static void writeValue(short v, DataWriter buf) throws Exception {
        int ui = v;
        // The largest one-marker value is 254 followed by 255, which is 500 + 255 = 755. Values
        // beyond that, and values of -250 or below, use the 16-bit form.
        if (Math.abs(ui) > 755 || ui <= -250) { // use 16-bit value for large magnitudes or values <= -250
            buf.writeByte((byte) 253);
            buf.writeShortBE(ui);
        } else {
            if (ui < 0) {
                buf.writeByte((byte) 250);
                ui *= -1;
            }
            // Raw bytes stay below 250 because 250, 253, 254 and 255 are markers.
            if (ui < 250) {
                // small integer can be written "raw"
                buf.writeByte((byte) ui);
            } else if (ui <= 505) {
                // value is offset by exactly 250.
                buf.writeByte((byte) 255);
                // 250..505 is stored as 255 followed by 0..255.
                buf.writeByte((byte) (ui - 250));
            } else {
                buf.writeByte((byte) 254);
                // 506..755 is stored as 254 followed by 6..255.
                buf.writeByte((byte) (ui - 500));
            }
        }


    }
}
