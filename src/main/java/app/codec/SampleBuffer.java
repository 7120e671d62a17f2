package app.codec;

public abstract class SampleBuffer {

    /**
     * Indexed by data type 0 to 5; getSampleBits rejects any other index.
     */
    private static final int[] SAMPLE_BITS = {
        8,
        16,
        16,
        32,
        32,
        64
    };


    /**
     * Returns the number of bits of a sample of the given data type.
     * @param dataType int
     * @return int
     */
    public static int getSampleBits(final int dataType) {
        // Rejects the type with a clear message before the array index could fail.
        if ((dataType < 0) || (dataType > 5)) {
            throw new IllegalArgumentException("Unknown data type " + dataType);
        }

        return SAMPLE_BITS[dataType];
    }

    protected int dataType;
    protected int numBands;
    protected int height;
    protected int offset;

    protected int[] samples;

    /**
     * Constructs an instance of this class with a single band.
     * @param dataType
     * @param height
     */
    SampleBuffer(final int dataType, final int height) {
        this.dataType = dataType;
        this.numBands = 1;

        this.height = height;

        offset = 0;

        // A single band needs one sample slot.
        samples = new int[1];
    }

    /**
     * Constructs an instance of this class.
     * @param dataType
     * @param height
     * @param numBands
     */
    SampleBuffer(final int dataType, final int height, final int numBands) {
        this.dataType = dataType;
        this.numBands = numBands;
        this.height = height;

        offset = 0;

        // One slot per band. Zero bands give an empty array, and a negative count throws
        // NegativeArraySizeException.
        samples = new int[numBands];
    }


    /**
     * Method setSample.
     * @param x int
     * @param y int
     * @param sample int
     */
    public abstract void setSample(int x, int y, int sample);

    /**
     * Gets the sample.
     *
     * @param ptr int
     * @return int
     */
    public abstract int getSample(int ptr);

    /**
     * Method getSampleIndex.
     * @param x int
     * @param y int
     * @return int
     */
    public abstract int getSampleIndex(int x, int y);

}
