package app.codec;

/**
 * Checks a PNG stream for transparency: a colour type with alpha (4 or 6) or a tRNS chunk before
 * the image data. The decoder marks the decoded bitmap accordingly.
 */
final class RotationChecker {
    private boolean transparent;

    /** Reads the PNG chunks from the current position of the source. */
    final void check(ByteChannel source) throws Exception {
        transparent = false;
        DataReader reader = new DataReader(source);
        byte[] signature = reader.readBytes(8);
        if (signature.length < 8 || (signature[1] != 'P' || signature[2] != 'N' || signature[3] != 'G')) {
            return;
        }
        while (source.getPosition() + 8 <= source.getLength()) {
            byte[] header = reader.readBytes(8);
            long length = ((header[0] & 0xFFL) << 24) | ((header[1] & 0xFF) << 16) | ((header[2] & 0xFF) << 8)
                    | (header[3] & 0xFF);
            String type = new String(header, 4, 4, java.nio.charset.StandardCharsets.ISO_8859_1);
            if ("IHDR".equals(type)) {
                byte[] data = reader.readBytes(13);
                int colorType = data[9];
                if (colorType == 4 || colorType == 6) {
                    transparent = true;
                    return;
                }
                source.setPosition(source.getPosition() + 4);
            } else if ("tRNS".equals(type)) {
                transparent = true;
                return;
            } else if ("IDAT".equals(type) || "IEND".equals(type)) {
                return;
            } else {
                source.setPosition(source.getPosition() + length + 4);
            }
        }
    }

    /** Whether the last checked PNG has transparent pixels. */
    final boolean isRotated() {
        return transparent;
    }
}
