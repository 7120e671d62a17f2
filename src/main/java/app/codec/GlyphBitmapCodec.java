/*
 * Turns a one-bit-per-pixel pattern into a brush. Uniform patterns become a single-colour holder,
 * and any other pattern is drawn in two colours into an 8x8 image that is saved to bytes for a
 * BrushSpec.
 */
package app.codec;

final class GlyphBitmapCodec {
    private static boolean allEqual(byte[] data, byte value) {
        for (int i = 0; i < data.length; ++i) {
            if (data[i] != value) {
                return false;
            }
        }

        return true;
    }

    public static ColorSpec createMask(byte[] pattern, ArgbColor background, ArgbColor foreground) throws Exception {
        // A null pattern and an all-0xFF pattern give a solid foreground holder, and an all-zero
        // pattern a solid background holder, instead of a bitmap.
        if (pattern != null && !allEqual(pattern, (byte) -1)) {
            if (allEqual(pattern, (byte) 0)) {
                return new ObjectHolder(background);
            } else {
                // A mixed pattern needs at least 8 bytes, because pattern[0] to pattern[7] are
                // read as the rows; any bytes after the eighth are ignored.
                byte[] bitmap = buildBitmap(pattern, background, foreground);
                return new BrushSpec(bitmap, 0);
            }
        } else {
            return new ObjectHolder(foreground);
        }
    }

    private static byte[] buildBitmap(byte[] pattern, ArgbColor background, ArgbColor foreground) throws Exception {
        RasterImage image = new RasterImage(8, 8);

        try {
            for (int row = 0; row < 8; ++row) {
                for (int column = 0; column < 8; ++column) {
                    // The shift binds tighter than &, so this tests bit (7 - column) of the row
                    // byte. A row byte of 0x81 paints columns 0 and 7 in the foreground and the
                    // other six in the background.
                    boolean set = (pattern[row] & 255 & 128 >> column) > 0;
                    image.setPixel(column, row, set ? foreground : background);
                }
            }

            ByteBuffer2 output = new ByteBuffer2();
            image.saveAs(output, 6);
            byte[] bytes = StreamUtils2.readAllBytes(output);
            return bytes;
        } finally {
            // The image is released even when drawing or saving throws.
            image.release();
        }
    }
}
