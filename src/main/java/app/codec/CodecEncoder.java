package app.codec;

import android.graphics.Bitmap;

import java.nio.ByteOrder;

/**
 * Writes bitmaps as a (multi-page) big-endian TIFF file: each page is one strip compressed by the
 * BinaryCodec for its compression, followed by its image file directory.
 */
public final class CodecEncoder {
    /**
     * TIFF compression numbers: CCITT RLE, CCITT T.4, CCITT T.6, LZW, JPEG, ZLib, PackBits,
     * Deflate, old JPEG, none.
     */
    public static final int[] COMPRESSION_CODES = {2, 3, 4, 5, 7, 8, 32773, 32946, 6, 1};

    private ByteChannel output;
    private TiffValueWriter writer;
    // Where the offset of the next image file directory is to be written.
    private long nextDirectoryPointer;
    private int compression = 1;
    private float xResolution = 96;
    private float yResolution = 96;

    /** Writes the TIFF header; the directories follow. */
    public final void begin(ByteChannel output) throws Exception {
        this.output = output;
        this.writer = new TiffValueWriter(ByteOrder.BIG_ENDIAN, output);
        output.write(new byte[] {'M', 'M', 0, 42, 0, 0, 0, 0}, 0, 8);
        nextDirectoryPointer = 4;
    }

    /** Adds a page with the compression and resolution of the first page. */
    public final void encodeFrame(int index, Bitmap bitmap) throws Exception {
        TiffDirectory directory = new TiffDirectory();
        directory.setCompression(compression);
        directory.setXResolution(xResolution);
        directory.setYResolution(yResolution);
        encodeDirectory(directory, bitmap, false);
    }

    /**
     * Adds a page described by the directory (its compression and resolution are used); with
     * first, these settings become those of the pages added by encodeFrame.
     */
    public final void encodeDirectory(TiffDirectory directory, Bitmap bitmap, boolean first) throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int code = directory.getCompression() == -1 ? 1 : directory.getCompression();
        if (first) {
            compression = code;
            xResolution = directory.getXResolutionInt() > 0 ? directory.getXResolutionInt() : 96;
            yResolution = directory.getYResolutionInt() > 0 ? directory.getYResolutionInt() : 96;
        }
        BinaryCodec codec;
        boolean bilevel = false;
        switch (code) {
            case 1: codec = new RowPacker(); break;
            case 2: codec = new RunLengthFilter(); bilevel = true; break;
            case 3: codec = new T4Codec(); bilevel = true; break;
            case 4: codec = new T6FaxEncoder(); bilevel = true; break;
            case 5: codec = new BitPackEncoder(1); break;
            case 7: codec = new JpegImageEncoder(); break;
            default: throw new IllegalArgumentException("Unsupported TIFF compression: " + code);
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int samples;
        byte[] data;
        int stride;
        if (bilevel) {
            samples = 1;
            stride = (width + 7) / 8;
            data = new byte[stride * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int c = pixels[y * width + x];
                    int gray = ((c >> 16 & 0xFF) * 299 + (c >> 8 & 0xFF) * 587 + (c & 0xFF) * 114) / 1000;
                    if (gray < 128 && (c >>> 24) >= 128) {
                        data[y * stride + (x >> 3)] |= (byte) (0x80 >>> (x & 7));
                    }
                }
            }
            // WhiteIsZero: 1 bits are black, as the fax coders expect.
            directory.photometricCache = 0;
            directory.setBitsPerSample(new char[] {1});
        } else {
            boolean alpha = code != 7 && bitmap.hasAlpha();
            samples = alpha ? 4 : 3;
            stride = width * samples;
            data = new byte[stride * height];
            int i = 0;
            for (int c : pixels) {
                data[i++] = (byte) (c >> 16);
                data[i++] = (byte) (c >> 8);
                data[i++] = (byte) c;
                if (alpha) {
                    data[i++] = (byte) (c >>> 24);
                }
            }
            directory.photometricCache = code == 7 ? 6 : 2;
            directory.setBitsPerSample(alpha ? new char[] {8, 8, 8, 8} : new char[] {8, 8, 8});
            if (alpha) {
                directory.setExtraSamples(new char[] {2});
            }
        }
        directory.setCompression(code);
        directory.setOutputWidth(width);
        directory.setOutputLength(height);
        directory.setSamplesPerPixel(samples);
        directory.setRowsPerStrip(height);
        directory.allocateStripOffsets(1);
        directory.allocateStripByteCounts(1);
        if (directory.getXResolutionInt() <= 0) {
            directory.setXResolution(xResolution);
            directory.setYResolution(yResolution);
        }

        // Strip data first, then the directory after it on a word boundary.
        long stripOffset = output.getLength();
        output.setPosition(stripOffset);
        codec.setOutput(output);
        codec.applyParams(directory);
        if (codec instanceof JpegImageEncoder) {
            ((JpegImageEncoder) codec).encodeBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        } else {
            int[] bitsPerSample = new int[samples];
            java.util.Arrays.fill(bitsPerSample, bilevel ? 1 : 8);
            codec.encode(data, 0, width, height, bitsPerSample, stride);
        }
        long stripBytes = output.getPosition() - stripOffset;
        long directoryOffset = output.getPosition() + (output.getPosition() & 1);
        writer.seek(nextDirectoryPointer);
        writer.writeInt((int) directoryOffset);
        writer.seek(directoryOffset);
        long end = directory.writeDirectory(writer);
        nextDirectoryPointer = writer.size();
        writer.writeInt(0);
        writer.seek(directory.getStripOffsetsBase());
        writer.writeInt((int) stripOffset);
        writer.seek(directory.getDataOffset());
        writer.writeInt((int) stripBytes);
        writer.seek(Math.max(end, output.getLength()));
        writer.flush();
    }
}
