/*
 * Turns a pixel position into a bit position inside a byte buffer and reads or writes the pixel
 * there with a shift and a mask. The constructor fixes bits per pixel and the row stride, and
 * getSample, setSample and createDataBuffer all rely on those two values.
 */
package app.codec;

/**
 * Single-band sample model with several pixels packed into each byte (1, 2 or 4 bits per pixel),
 * the first pixel in the most significant bits; rows start on byte boundaries.
 */
public final class PackedBitsModel extends PixelSource {
    private final int bitsPerPixel;
    private final int scanlineStride;

    public PackedBitsModel(int width, int height, int bitsPerPixel) {
        super(0, width, height, 1);
        if (bitsPerPixel != 1 && bitsPerPixel != 2 && bitsPerPixel != 4) {
            throw new IllegalArgumentException("Bits per pixel must be 1, 2 or 4");
        }
        this.bitsPerPixel = bitsPerPixel;
        // The stride rounds up to whole bytes. For example, width 10 at 2 bits is 20 bits, so (20
        // + 7) / 8 = 3 bytes per row.
        this.scanlineStride = (width * bitsPerPixel + 7) / 8;
    }

    @Override
    public final int[] getSampleSizes() {
        return new int[] {bitsPerPixel};
    }

    @Override
    public final int getSample(int x, int y, int band, SampleBuffer data) {
        int bit = x * bitsPerPixel;
        int value = data.getSampleIndex(0, y * scanlineStride + bit / 8);
        // For 2 bits per pixel and x = 5: bit = 10, which is byte 1, and the shift is 8 - 2 - 2 =
        // 4. The pixel is therefore bits 5..4, and pixel 0 sits in the top bits.
        int shift = 8 - bitsPerPixel - (bit & 7);
        return (value >> shift) & ((1 << bitsPerPixel) - 1);
    }

    @Override
    public final void setSample(int x, int y, int band, int value, SampleBuffer data) {
        int bit = x * bitsPerPixel;
        int index = y * scanlineStride + bit / 8;
        int shift = 8 - bitsPerPixel - (bit & 7);
        int mask = ((1 << bitsPerPixel) - 1) << shift;
        int old = data.getSampleIndex(0, index);
        // Only the target pixel's bits change. The new value is masked, so any higher bits in it
        // cannot spill into neighbouring pixels.
        data.setSample(0, index, (old & ~mask) | ((value << shift) & mask));
    }

    @Override
    public final SampleBuffer createDataBuffer() {
        return newBuffer(0, scanlineStride * height);
    }

    @Override
    public final PixelSource createCompatibleSampleModel(int width, int height) {
        return new PackedBitsModel(width, height, bitsPerPixel);
    }

    @Override
    public final PixelSource createSubsetSampleModel(int[] bands) {
        if (bands.length != 1 || bands[0] != 0) {
            throw new IllegalArgumentException("Only band 0 is present");
        }
        // With a single band, the only valid subset is the model itself.
        return this;
    }
}
