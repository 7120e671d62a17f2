package app.codec;

import java.nio.ByteOrder;

/**
 * Base of the TIFF strip/tile decompressors. The reader sets up the tile (its data offset and
 * byte count, its bounds, the region of it that is wanted and where that goes in the image);
 * decode then has the subclass unpack the tile's rows into a buffer and stores the samples of the
 * wanted region in the image's sample buffer.
 */
public abstract class AbstractUnpacker {
    protected ByteChannel stream;
    protected BinaryReader2 reader;
    protected TiffDirectory directory;
    protected ImageInfo imageInfo;
    // Position and size of the tile's compressed data.
    protected long offset;
    protected int byteCount;
    protected int fillOrder = 1;
    protected int predictor = 1;
    protected int[] bitsPerSample = {1};
    protected int samplesPerPixel = 1;
    protected int[] extraSamples;
    protected DashPatternComputer colorConverter;
    // The tile as stored: its position in the image and its size.
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    // The part of the tile that is wanted.
    protected int activeX;
    protected int activeY;
    protected int activeWidth;
    protected int activeHeight;
    // Where the wanted part goes in the image.
    protected int dstX;
    protected int dstY;
    protected int dstWidth;
    protected int dstHeight;
    protected int sourceXOffset;
    protected int sourceYOffset;
    protected int subsampleX = 1;
    protected int subsampleY = 1;
    protected int dstXOffset;
    protected int dstYOffset;
    protected int[] sourceBands;
    protected int[] destinationBands;

    public final void setStream(ByteChannel stream) {
        this.stream = stream;
    }

    public final void setReader(BinaryReader2 reader) {
        this.reader = reader;
    }

    public final void setDirectory(TiffDirectory directory) {
        this.directory = directory;
        // A directory without a Predictor tag (-1) means no prediction.
        this.predictor = Math.max(1, directory.getPredictor());
    }

    public final void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public final void setOffset(long offset) {
        this.offset = offset;
    }

    public final void setByteCount(int byteCount) {
        this.byteCount = byteCount;
    }

    public final void setFillOrder(int fillOrder) {
        this.fillOrder = fillOrder;
    }

    public final void setBitsPerSample(int[] bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
    }

    public final void setSamplesPerPixel(int samplesPerPixel) {
        this.samplesPerPixel = samplesPerPixel;
    }

    public final void setExtraSamples(int[] extraSamples) {
        this.extraSamples = extraSamples;
    }

    public final void setColorConverter(DashPatternComputer colorConverter) {
        this.colorConverter = colorConverter;
    }

    public final void setSourceXOffset(int value) {
        sourceXOffset = value;
    }

    public final void setSourceYOffset(int value) {
        sourceYOffset = value;
    }

    public final void setSubsampleX(int value) {
        subsampleX = value;
    }

    public final void setSubsampleY(int value) {
        subsampleY = value;
    }

    public final void setDestinationXOffset(int value) {
        dstXOffset = value;
    }

    public final void setDestinationYOffset(int value) {
        dstYOffset = value;
    }

    public final void setSourceBands(int[] bands) {
        sourceBands = bands.clone();
    }

    public final void setDestinationBands(int[] bands) {
        destinationBands = bands.clone();
    }

    public final void setSourceMinX(int value) {
        x = value;
    }

    public final void setSourceMinY(int value) {
        y = value;
    }

    public final void setSourceWidth(int value) {
        width = value;
    }

    public final void setSourceHeight(int value) {
        height = value;
    }

    public final void setActiveSourceMinX(int value) {
        activeX = value;
    }

    public final void setActiveSourceMinY(int value) {
        activeY = value;
    }

    public final void setActiveSourceWidth(int value) {
        activeWidth = value;
    }

    public final void setActiveSourceHeight(int value) {
        activeHeight = value;
    }

    public final void setDestinationMinX(int value) {
        dstX = value;
    }

    public final void setDestinationMinY(int value) {
        dstY = value;
    }

    public final void setDestinationWidth(int value) {
        dstWidth = value;
    }

    public final void setDestinationHeight(int value) {
        dstHeight = value;
    }

    /** Called once before the tiles of separately stored planes are decoded. */
    public void beginDecoding() {
    }

    /** Called when a tile has been set up, before decode. */
    public void prepareTile() {
    }

    /**
     * Unpacks the rows of the tile (width by height pixels of bitsPerPixel bits) into b, row r
     * starting at dstOffset + r * scanlineStride.
     */
    protected abstract void unpack(byte[] b, int dstOffset, int bitsPerPixel, int scanlineStride) throws Exception;

    /** Lets a subclass narrow the tile bounds to the wanted region before unpacking. */
    protected void saveBounds() {
    }

    /** Undoes saveBounds after unpacking. */
    protected void restoreBounds() throws Exception {
    }

    /** Decodes the tile and stores the wanted region's samples in the image. */
    public void decode() throws Exception {
        boolean planar = sourceBands.length < samplesPerPixel;
        int[] bufferBands = planar ? new int[] {sourceBands[0]} : allBands();
        int bitsPerPixel = 0;
        for (int band : bufferBands) {
            bitsPerPixel += bitsPerSample[band];
        }
        saveBounds();
        int bufX = x;
        int bufY = y;
        int bufWidth = width;
        int bufHeight = height;
        int stride = (bufWidth * bitsPerPixel + 7) / 8;
        byte[] buffer = new byte[stride * bufHeight];
        try {
            unpack(buffer, 0, bitsPerPixel, stride);
        } finally {
            restoreBounds();
        }
        PixelSource target = imageInfo.getPixelSource();
        SampleBuffer grid = imageInfo.getGrid();
        boolean bigEndian = directory == null || directory.getByteOrder() != ByteOrder.LITTLE_ENDIAN;
        int[] pixel = new int[bufferBands.length];
        float[] rgb = new float[3];
        for (int row = 0; row < dstHeight; row++) {
            int sy = activeY + row * subsampleY - bufY;
            int ty = dstY + row;
            if (sy < 0 || sy >= bufHeight || ty >= target.getHeight()) {
                continue;
            }
            for (int col = 0; col < dstWidth; col++) {
                int sx = activeX + col * subsampleX - bufX;
                int tx = dstX + col;
                if (sx < 0 || sx >= bufWidth || tx >= target.getWidth()) {
                    continue;
                }
                int bit = sy * stride * 8 + sx * bitsPerPixel;
                for (int i = 0; i < bufferBands.length; i++) {
                    int bits = bitsPerSample[bufferBands[i]];
                    pixel[i] = readSample(buffer, bit, bits, bigEndian);
                    bit += bits;
                }
                if (colorConverter != null && pixel.length >= 3) {
                    colorConverter.toRgb(pixel[0], pixel[1], pixel[2], rgb);
                    for (int i = 0; i < 3; i++) {
                        pixel[i] = Math.round(rgb[i]);
                    }
                }
                for (int i = 0; i < pixel.length && i < destinationBands.length; i++) {
                    target.setSample(tx, ty, destinationBands[i], pixel[i], grid);
                }
            }
        }
    }

    private int[] allBands() {
        int[] bands = new int[samplesPerPixel];
        for (int i = 0; i < bands.length; i++) {
            bands[i] = i;
        }
        return bands;
    }

    // A sample of 1 to 32 bits starting at the given bit; whole-byte samples follow the byte order.
    private static int readSample(byte[] buffer, int bit, int bits, boolean bigEndian) {
        if (bits % 8 != 0 || (bit & 7) != 0) {
            int value = 0;
            for (int i = 0; i < bits; i++) {
                int p = bit + i;
                value = value << 1 | ((buffer[p >> 3] >> (7 - (p & 7))) & 1);
            }
            return value;
        }
        int index = bit >> 3;
        int bytes = bits / 8;
        int value = 0;
        for (int i = 0; i < bytes; i++) {
            int b = buffer[index + (bigEndian ? i : bytes - 1 - i)] & 0xFF;
            value = value << 8 | b;
        }
        return value;
    }
}
