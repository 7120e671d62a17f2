/*
 * Prepares image bytes and writes them to a ScriptWriter as tagged values. Each value is followed
 * by a tag byte. load must run before the write methods, because until it does the data is null
 * and the width, height and color type are zero. load keeps input with format code 5 unchanged,
 * unless a crop with area is given. Any other input is decoded and re-encoded as JPEG at quality
 * 90.
 */
package app.codec;

final class ImageStreamWriter {
    private ScriptWriter stream;
    private long offset;
    private byte[] data;
    private int width;
    private int height;
    private byte colorType;

    ImageStreamWriter(ScriptWriter stream) {
        this.offset = 0L;
        this.stream = stream;
    }

    final void writeData() throws Exception {
        this.stream.writeByteArray(this.data);
    }

    final void writeHeader() throws Exception {
        this.stream.writeByteTagged((byte) 0);
        this.stream.writeTagByte((byte) 100);
        this.stream.writeByteTagged((byte) 2);
        this.stream.writeTagByte((byte) 98);
        // The width and height are cast to short, so values above 32767 wrap to negative numbers.
        this.stream.writeShortTagged((short) this.width);
        this.stream.writeTagByte((byte) 108);
        this.stream.writeShortTagged((short) this.height);
        this.stream.writeTagByte((byte) 107);
        this.stream.writeRealPair(this.offset);
        this.stream.writeTagByte((byte) 103);
    }

    final void writeTrailer() throws Exception {
        this.stream.writeByteTagged(this.colorType);
        this.stream.writeTagByte((byte) 101);
        this.stream.writeShortTagged((short) 0);
        this.stream.writeTagByte((byte) 109);
        this.stream.writeShortTagged((short) this.height);
        this.stream.writeTagByte((byte) 99);
    }

    final void load(byte[] bytes, BoundingBox crop, long offset) throws Exception {
        this.offset = offset;
        PageBox info = ImageUtil.readImageInfo(bytes);
        boolean isJpeg = ImageUtil.detectFormat(bytes) == 5;
        // Data stays null until re-encoding when the input is not format code 5.
        this.data = isJpeg ? bytes : null;
        boolean cropped = crop != null && crop.hasArea();
        this.width = info.getWidth();
        this.height = info.getHeight();
        // Images that are not JPEG already, or that need cropping, are re-encoded as JPEG
        if (!isJpeg || cropped) {
            // With a crop, only the cropped region is decoded and re-encoded.
            RasterImage image = cropped ? crop.parseBytes(bytes) : new RasterImage(bytes);

            try {
                ByteBuffer2 output = new ByteBuffer2();

                try {
                    image.saveJpeg(output, 90);
                    this.data = output.toByteArray();
                } finally {
                    output.close();
                }

                // The stored size is taken from the decoded image, replacing the values read from
                // the original bytes.
                this.width = image.getWidth();
                this.height = image.getHeight();
            } catch (Throwable e) {
                if (image != null) {
                    image.release();
                }

                throw e;
            }

            image.release();
        }
        // Set to 2 on every path, whether the bytes were re-encoded or kept.
        this.colorType = 2;
    }
}
