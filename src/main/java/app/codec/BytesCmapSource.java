/*
 * Lazily produces an instruction from raw image bytes. The bytes are decoded once to read the
 * width and height, which FloatBits packs into one long. That long is passed on together with the
 * data.
 */
package app.codec;

final class BytesCmapSource extends LazyValue {
    public BytesCmapSource(byte[] data) {
        super(data);
    }

    private long readTableLength() throws Exception {
        RasterImage image = new RasterImage(this.getData());

        long packed;
        try {
            packed = FloatBits.pack(image.getWidth(), image.getHeight());
        } finally {
            image.release();
        }

        return packed;
    }

    @Override
    protected final Instruction computeValue() throws Exception {
        return new CloneableEvent(0L, this.readTableLength(), this.getData());
    }
}
