package app.codec;

/**
 * Base of the TIFF strip compressors: each encodes rows of packed samples into the output stream
 * and may adjust the directory fields that describe its compression.
 */
public abstract class BinaryCodec {
    protected ByteChannel output;
    protected TiffDirectory directory;

    public final void setOutput(ByteChannel output) {
        this.output = output;
    }

    /** Takes the settings of the image directory before encoding. */
    public void applyParams(TiffDirectory directory) {
        this.directory = directory;
    }

    /**
     * Encodes rows (each width pixels of the given bits per sample, rows stride bytes apart, the
     * first at offset) and returns the number of bytes written.
     */
    public abstract int encode(byte[] data, int offset, int width, int rows, int[] bitsPerSample, int stride)
            throws Exception;
}
