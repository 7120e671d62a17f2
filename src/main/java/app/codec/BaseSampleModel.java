/*
 * Maps a pixel's coordinates and band to an element index in bank 0 of a sample buffer for
 * interleaved layouts, reads and writes samples there, and sizes a new buffer to fit the layout.
 */
package app.codec;

/**
 * Sample model that stores each sample of a pixel as one element of a data buffer: element index
 * = y * scanlineStride + x * pixelStride + bandOffsets[band], all bands in bank 0.
 */
public abstract class BaseSampleModel extends PixelSource {
    protected int pixelStride;
    protected int scanlineStride;
    protected int[] bandOffsets;

    protected BaseSampleModel(int dataType, int width, int height, int pixelStride, int scanlineStride,
            int[] bandOffsets) {
        super(dataType, width, height, bandOffsets.length);
        if (pixelStride < 0 || scanlineStride < 0) {
            throw new IllegalArgumentException("Strides must not be negative");
        }
        this.pixelStride = pixelStride;
        this.scanlineStride = scanlineStride;
        // Copied here and again in getBandOffsets(), so no caller can change the layout after
        // construction.
        this.bandOffsets = bandOffsets.clone();
    }

    public final int[] getBandOffsets() {
        return bandOffsets.clone();
    }

    /** All bands are in bank 0. */
    public final int[] getBandIndices() {
        // A fresh array of zeros, one per band.
        return new int[numBands];
    }

    @Override
    public final int[] getSampleSizes() {
        int[] sizes = new int[numBands];
        java.util.Arrays.fill(sizes, SampleBuffer.getSampleBits(dataType));
        return sizes;
    }

    private int index(int x, int y, int band) {
        return y * scanlineStride + x * pixelStride + bandOffsets[band];
    }

    @Override
    public final int getSample(int x, int y, int band, SampleBuffer data) {
        int value = data.getSampleIndex(0, index(x, y, band));
        // For data type 1 the element is masked to its low 16 bits and returned unsigned.
        return dataType == 1 ? value & 0xFFFF : value;
    }

    @Override
    public final void setSample(int x, int y, int band, int value, SampleBuffer data) {
        data.setSample(0, index(x, y, band), value);
    }

    @Override
    public final SampleBuffer createDataBuffer() {
        int maxOffset = 0;
        for (int offset : bandOffsets) {
            maxOffset = Math.max(maxOffset, offset);
        }
        // Size is the largest index plus one; e.g. width 4, height 2, pixel stride 3, scanline
        // stride 12 and offsets {0,1,2} give 12 + 9 + 2 + 1 = 24 elements.
        return newBuffer(dataType, (height - 1) * scanlineStride + (width - 1) * pixelStride + maxOffset + 1);
    }
}
