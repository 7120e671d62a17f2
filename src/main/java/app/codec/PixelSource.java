package app.codec;

/**
 * Sample model of decoded raster data: where the samples of each pixel and band lie in a
 * SampleBuffer. Data types are 0 byte, 1 unsigned short, 2 short, 3 int.
 */
public abstract class PixelSource {
    protected int dataType;
    protected int width;
    protected int height;
    protected int numBands;

    protected PixelSource(int dataType, int width, int height, int numBands) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Width and height must be positive");
        }
        this.dataType = dataType;
        this.width = width;
        this.height = height;
        this.numBands = numBands;
    }

    public final int getDataType() {
        return dataType;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final int getNumBands() {
        return numBands;
    }

    /** Samples per pixel; for these models one per band. */
    public final int getNumComponents() {
        return numBands;
    }

    /** Bits of each band's samples. */
    public abstract int[] getSampleSizes();

    public final int getBits(int band) {
        return getSampleSizes()[band];
    }

    public abstract int getSample(int x, int y, int band, SampleBuffer data);

    public abstract void setSample(int x, int y, int band, int value, SampleBuffer data);

    /** A buffer large enough for this model's samples. */
    public abstract SampleBuffer createDataBuffer();

    public abstract PixelSource createCompatibleSampleModel(int width, int height);

    public abstract PixelSource createSubsetSampleModel(int[] bands);

    /**
     * The samples of one pixel, one int per band; obj is reused when it is an int array of that
     * length.
     */
    public Object getDataElements(int x, int y, Object obj, SampleBuffer data) {
        int[] pixel = obj instanceof int[] && ((int[]) obj).length == numBands ? (int[]) obj : new int[numBands];
        for (int band = 0; band < numBands; band++) {
            pixel[band] = getSample(x, y, band, data);
        }
        return pixel;
    }

    // A buffer of the given data type with one bank of the given size.
    static SampleBuffer newBuffer(int dataType, int size) {
        return dataType == 0 ? new ByteGrid(size) : new ShortTable(size, 1);
    }
}
