/*
 * Builds an sRGB ICC profile in memory and emits it as a PDF stream whose dictionary declares
 * three components. profile first lays out each tag's data in its own buffer, with offsets that
 * already count the header and tag table. It then writes the header and table and appends the tag
 * data behind them.
 */
package app.codec;

/**
 * The sRGB ICC profile stream referenced by a PDF/A output intent (/DestOutputProfile). The
 * profile (ICC version 2, display class) is built from the sRGB primaries adapted to D50 and the
 * sRGB tone curve.
 */
final class SrgbIccStream extends PdfContentStream {
    SrgbIccStream(FormFieldContext document) throws Exception {
        super(document);
        appendAllBytes(profile());
    }

    @Override
    final void writeHeader(PdfContentWriter out) throws Exception {
        out.writeIntEntry("/N", 3);
    }

    /** The bytes of the profile. */
    static byte[] profile() throws Exception {
        ByteBuffer2 tags = new ByteBuffer2();
        String[] names = {"desc", "cprt", "wtpt", "rXYZ", "gXYZ", "bXYZ", "rTRC", "gTRC", "bTRC"};
        int[][] spans = new int[names.length][];
        // A 128-byte header, a 4-byte tag count, then 12 bytes per tag (signature, offset, size):
        // 128 + 4 + 9 × 12 = 240.
        int tableSize = 128 + 4 + names.length * 12;
        spans[0] = append(tags, tableSize, description("sRGB IEC61966-2.1"));
        spans[1] = append(tags, tableSize, text("No copyright, use freely"));
        spans[2] = append(tags, tableSize, xyz(0.9642, 1.0, 0.8249));
        spans[3] = append(tags, tableSize, xyz(0.4360747, 0.2225045, 0.0139322));
        spans[4] = append(tags, tableSize, xyz(0.3850649, 0.7168786, 0.0971045));
        spans[5] = append(tags, tableSize, xyz(0.1430804, 0.0606169, 0.7141733));
        spans[6] = append(tags, tableSize, curve());
        // The green and blue curve tags reuse the red tag's offset and size, so one curve block
        // serves all three channels.
        spans[7] = spans[6];
        spans[8] = spans[6];
        int size = tableSize + (int) tags.getLength();
        ByteBuffer2 out = new ByteBuffer2();
        DataWriter w = new DataWriter(out);
        // The size covers the header, the tag table and the padded tag data.
        w.writeFixed32(size);
        w.writeFixed32(0);
        w.writeFixed32(0x02100000);
        w.writeBytes(ascii("mntrRGB XYZ "));
        w.writeBytes(new byte[] {0x07, (byte) 0xE0, 0, 1, 0, 1, 0, 0, 0, 0, 0, 0});
        w.writeBytes(ascii("acsp"));
        w.writeBytes(new byte[24]);
        w.writeFixed32(0); // perceptual intent
        w.writeBytes(xyzNumbers(0.9642, 1.0, 0.8249));
        // The header fields written so far add up to 128 bytes, which matches the base used in
        // tableSize.
        w.writeBytes(new byte[48]);
        w.writeFixed32(names.length);
        for (int i = 0; i < names.length; i++) {
            w.writeBytes(ascii(names[i]));
            w.writeFixed32(spans[i][0]);
            w.writeFixed32(spans[i][1]);
        }
        tags.setPosition(0);
        out.write(tags.toByteArray());
        return out.toByteArray();
    }

    // Adds a tag's data (padded to 4 bytes) and returns its offset and size.
    private static int[] append(ByteBuffer2 tags, int base, byte[] data) throws Exception {
        // Offsets count from the start of the profile. For example, desc (108 bytes) sits at 240
        // and cprt at 348; cprt's 33 bytes are padded to 36, so wtpt starts at 384.
        int offset = base + (int) tags.getLength();
        tags.write(data);
        for (int i = data.length; i % 4 != 0; i++) {
            tags.writeByte((byte) 0);
        }
        // The recorded size is the unpadded length.
        return new int[] {offset, data.length};
    }

    private static byte[] ascii(String text) {
        return text.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    }

    private static byte[] xyzNumbers(double x, double y, double z) {
        byte[] out = new byte[12];
        double[] values = {x, y, z};
        for (int i = 0; i < 3; i++) {
            // The value is signed 15.16 fixed point, high byte first: 1.0 gives 65536 (00 01 00
            // 00), and 0.9642 gives 63190.
            int fixed = (int) Math.round(values[i] * 65536.0);
            for (int b = 0; b < 4; b++) {
                out[i * 4 + b] = (byte) (fixed >>> (24 - 8 * b));
            }
        }
        return out;
    }

    private static byte[] xyz(double x, double y, double z) {
        byte[] out = new byte[20];
        System.arraycopy(ascii("XYZ "), 0, out, 0, 4);
        System.arraycopy(xyzNumbers(x, y, z), 0, out, 8, 12);
        return out;
    }

    private static byte[] text(String value) {
        byte[] chars = ascii(value);
        // The extra byte stays zero and ends the string.
        byte[] out = new byte[8 + chars.length + 1];
        System.arraycopy(ascii("text"), 0, out, 0, 4);
        System.arraycopy(chars, 0, out, 8, chars.length);
        return out;
    }

    private static byte[] description(String value) {
        byte[] chars = ascii(value);
        // 'desc', reserved, ASCII count and string, Unicode language and count, ScriptCode
        // code, count and 67 bytes.
        byte[] out = new byte[12 + chars.length + 1 + 8 + 3 + 67];
        System.arraycopy(ascii("desc"), 0, out, 0, 4);
        // The count includes the terminating zero, so 17 characters give 18.
        int count = chars.length + 1;
        out[8] = (byte) (count >>> 24);
        out[9] = (byte) (count >>> 16);
        out[10] = (byte) (count >>> 8);
        out[11] = (byte) count;
        System.arraycopy(chars, 0, out, 12, chars.length);
        return out;
    }

    // The sRGB transfer function sampled at 1024 points.
    private static byte[] curve() {
        int count = 1024;
        // The block holds the signature, 4 reserved bytes and a 4-byte entry count, then one
        // 16-bit entry per sample.
        byte[] out = new byte[12 + count * 2];
        System.arraycopy(ascii("curv"), 0, out, 0, 4);
        out[10] = (byte) (count >>> 8);
        out[11] = (byte) count;
        for (int i = 0; i < count; i++) {
            double v = i / (double) (count - 1);
            // This is the sRGB formula from encoded value to linear light. For example, i = 10
            // gives v ≈ 0.00978 and linear ≈ 0.000757, which is stored as 50; i = 1023 is stored
            // as 65535.
            double linear = v <= 0.04045 ? v / 12.92 : Math.pow((v + 0.055) / 1.055, 2.4);
            int value = (int) Math.round(linear * 65535.0);
            out[12 + i * 2] = (byte) (value >>> 8);
            out[13 + i * 2] = (byte) value;
        }
        return out;
    }
}
