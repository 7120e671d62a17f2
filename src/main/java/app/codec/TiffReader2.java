/*
 * Reads the header and first image file directory of a TIFF stream, records size, resolution and
 * colour-layout tags, and decides whether the tag combination is accepted. The constructor does
 * all the reading. The stream position at that moment becomes baseOffset, readIfd takes the byte
 * order from the header, and every file offset is added to baseOffset. isSupported then checks the
 * recorded tags by photometric interpretation, while isTiffData and hasByteOrderMark only test the
 * first two bytes.
 */
package app.codec;

/**
 * tiff阅读器
 */
public final class TiffReader2 {
    private int height;
    private int width;
    private double xResolution;
    private double yResolution;
    /**
     * Defaults apply when a tag is absent. photometric starts at a value isSupported rejects, so a
     * file without that tag is unsupported; the others match TIFF defaults (no compression, chunky
     * layout, inch units, ink set 1 with four inks).
     */
    private int photometric = 32767;
    private int resolutionUnit = 2;
    private int compression = 1;
    private int planarConfig = 1;
    private int inkSet = 1;
    private short samplesPerPixel = 1;
    private short auxiliary = 4;
    /**
     * A single 0 stands for an absent BitsPerSample tag, and isSupported treats that 0 as the
     * bilevel case for photometric 0 and 1.
     */
    private short[] bitsPerSample = new short[]{0};
    /**
     * All IFD and value offsets are relative to this position, so a TIFF that starts partway into
     * a stream still resolves.
     */
    private long baseOffset;

    public TiffReader2(byte[] bytes) throws Exception {
        this(new ByteBuffer2(bytes));
    }

    private void readIfd(InputReader reader) throws Exception {
        // "MM" 标记表示大端字节序，否则按小端处理
        boolean bigEndian = reader.readShortBE() == 19789;
        // The version word must be 42 after byte-order correction; any other value leaves every
        // field at its default.
        short magic = TiffReader2.readUShort(reader, bigEndian);
        if (magic != 42) {
            return;
        }
        // Only this first IFD is read; the next-IFD link after the entries is never followed.
        int ifdOffset = TiffReader2.readUInt(reader, bigEndian);
        reader.getStream().setPosition(this.baseOffset + Integer.toUnsignedLong(ifdOffset));
        short entryCount = TiffReader2.readUShort(reader, bigEndian);
        // Each entry is 12 bytes: tag, type, count, then a 4-byte value or offset. The stream is
        // re-seeked to nextEntry on each pass because reading an out-of-line value moves it
        // elsewhere.
        long nextEntry = reader.getStream().getPosition();
        for (int i = 0; i < (entryCount & 0xFFFF); ++i) {
            reader.getStream().setPosition(nextEntry);
            nextEntry += 12L;
            short tag = TiffReader2.readUShort(reader, bigEndian);
            short fieldType = TiffReader2.readUShort(reader, bigEndian);
            int valueCount = TiffReader2.readUInt(reader, bigEndian);
            // A value that doesn't fit the 4-byte field sits at an offset: more than 4 BYTE/ASCII,
            // more than 2 SHORT, more than 1 LONG, or any RATIONAL (8 bytes). Otherwise the stream
            // already sits on the inline value.
            if ((fieldType == 1 || fieldType == 2) && Integer.toUnsignedLong(valueCount) > 4L || fieldType == 3 && Integer.toUnsignedLong(valueCount) > 2L || fieldType == 4 && Integer.toUnsignedLong(valueCount) > 1L || fieldType == 5) {
                int valueOffset = TiffReader2.readUInt(reader, bigEndian);
                reader.getStream().setPosition(this.baseOffset + Integer.toUnsignedLong(valueOffset));
            }
            switch (tag & 0xFFFF) {
                case 256: {
                    // Tag 256 is the width, as SHORT or LONG; an inline SHORT occupies the first
                    // two bytes of the value field in either byte order, so reading two bytes is
                    // enough.
                    this.width = fieldType == 3 ? (int) TiffReader2.readUShort(reader, bigEndian) & 0xFFFF : TiffReader2.readUInt(reader, bigEndian);
                    break;
                }
                case 257: {
                    this.height = fieldType == 3 ? (int) TiffReader2.readUShort(reader, bigEndian) & 0xFFFF : TiffReader2.readUInt(reader, bigEndian);
                    break;
                }
                case 258: {
                    // Tag 258 gives one bit depth per sample. For example, RGB has count 3, which
                    // is six bytes, so the values come from the offset seeked above; a count of 1
                    // or 2 is read inline.
                    long bpsCountValue = Integer.toUnsignedLong(valueCount);
                    // 每个样本对应一个值，样本数 SamplesPerPixel 本身为 SHORT 类型
                    if (bpsCountValue > 0xFFFFL) {
                        throw new IllegalArgumentException("Invalid BitsPerSample count: " + bpsCountValue);
                    }
                    int bpsCount = (int) bpsCountValue;
                    short[] bps = new short[bpsCount];
                    for (int j = 0; j < bpsCount; ++j) {
                        bps[j] = TiffReader2.readUShort(reader, bigEndian);
                    }
                    this.bitsPerSample = bps;
                    break;
                }
                case 259: {
                    // Tags 259, 262, 277 and 284 are compression, photometric interpretation,
                    // samples per pixel and planar configuration, each read as one SHORT.
                    this.compression = TiffReader2.readUShort(reader, bigEndian) & 0xFFFF;
                    break;
                }
                case 262: {
                    this.photometric = TiffReader2.readUShort(reader, bigEndian) & 0xFFFF;
                    break;
                }
                case 277: {
                    this.samplesPerPixel = TiffReader2.readUShort(reader, bigEndian);
                    break;
                }
                case 284: {
                    this.planarConfig = TiffReader2.readUShort(reader, bigEndian) & 0xFFFF;
                    break;
                }
                case 282: {
                    // Tags 282 and 283 are read from their offset when typed RATIONAL, since type
                    // 5 never fits inline.
                    this.xResolution = TiffReader2.readRational(reader, bigEndian);
                    break;
                }
                case 283: {
                    this.yResolution = TiffReader2.readRational(reader, bigEndian);
                    break;
                }
                case 296: {
                    // Tags 296 and 332 are resolution unit and ink set; tag 334, NumberOfInks in
                    // TIFF, goes into auxiliary and is the last case, so it falls out of the
                    // switch without a break.
                    this.resolutionUnit = TiffReader2.readUShort(reader, bigEndian) & 0xFFFF;
                    break;
                }
                case 332: {
                    this.inkSet = TiffReader2.readUShort(reader, bigEndian) & 0xFFFF;
                    break;
                }
                case 334: {
                    this.auxiliary = TiffReader2.readUShort(reader, bigEndian);
                }
            }
        }
    }

    private static int readUInt(InputReader reader, boolean bigEndian) throws Exception {
        // Swaps the four bytes of readInt's result when the file is little-endian; callers treat
        // the returned int as unsigned.
        int value = reader.readInt();
        return bigEndian ? value : BitUtils.reverseIntBytes(value);
    }

    public static boolean isTiffData(byte[] bytes) throws Exception {
        ByteBuffer2 output = new ByteBuffer2(bytes);
        try {
            boolean result = TiffReader2.hasByteOrderMark(output);
            return result;
        } finally {
            output.close();
        }
    }

    /**
     * Both marks, 18761 for "II" and 19789 for "MM", read the same in either byte order, so
     * readShort's own byte order does not matter.
     */
    public static boolean hasByteOrderMark(ByteChannel data) throws Exception {
        DataReader reader = new DataReader(data);
        short signature = reader.readShort();
        return signature == 18761 || signature == 19789;
    }

    private static short readUShort(InputReader reader, boolean bigEndian) throws Exception {
        short value = reader.readShortBE();
        return bigEndian ? value : BitUtils.reverseShortBytes(value);
    }

    private static double readRational(InputReader reader, boolean bigEndian) throws Exception {
        int numerator = TiffReader2.readUInt(reader, bigEndian);
        int denominator = TiffReader2.readUInt(reader, bigEndian);
        // Divides two unsigned 32-bit words; for example, 720 and 2 give 360.0, and a zero
        // denominator yields 0.0 instead of an exception.
        if (denominator != 0) {
            return Integer.toUnsignedLong(numerator) / Integer.toUnsignedLong(denominator);
        }
        return 0.0;
    }

    private boolean hasUniformBitsPerSample() {
        // True only with one bit depth per sample, all equal to 8 or 16; for example, {8, 8, 8}
        // with three samples passes, while {8, 8, 16} or {8, 8} with three samples fails.
        if (this.bitsPerSample.length != (this.samplesPerPixel & 0xFFFF)) {
            return false;
        }
        boolean optimal = this.bitsPerSample[0] == 8 || this.bitsPerSample[0] == 16;
        for (int i = 0; i < this.bitsPerSample.length; ++i) {
            optimal = optimal && this.bitsPerSample[i] == this.bitsPerSample[0];
        }
        return optimal;
    }

    public final double getXResolution() {
        return this.xResolution;
    }

    public final int getHeight() {
        // A missing or zero height reads as 100; getWidth applies the same fallback.
        return this.height != 0 ? (int) Integer.toUnsignedLong(this.height) : 100;
    }

    final int getResolutionUnit() {
        return this.resolutionUnit;
    }

    public final boolean isSupported() {
        // The resolution unit must be 1, 2 or 3 (none, inch, centimetre) before any colour check
        // runs.
        if (this.resolutionUnit != 1 && this.resolutionUnit != 2 && this.resolutionUnit != 3) {
            return false;
        }
        switch (this.photometric) {
            case 0:
            case 1: {
                // Photometric 0 and 1 are grayscale. With the default depth 0, compression 1 to 5
                // or 32773 (PackBits) passes; otherwise depth must be 4, 8 or 16 with compression
                // 1, 2 or PackBits, so 8-bit LZW (5) is rejected.
                boolean bilevel = this.bitsPerSample[0] == 0
                        && (this.compression == 1 || this.compression == 2 || this.compression == 3 || this.compression == 4 || this.compression == 5 || this.compression == 32773);
                if (!bilevel) {
                    if (this.bitsPerSample[0] != 4 && this.bitsPerSample[0] != 8 && this.bitsPerSample[0] != 16) {
                        return false;
                    }
                    if (this.compression != 1 && this.compression != 2 && this.compression != 32773) {
                        return false;
                    }
                }
                break;
            }
            default: {
                switch (this.photometric) {
                    // RGB needs chunky layout, compression none, PackBits, LZW or 6 (JPEG), and
                    // uniform 8- or 16-bit samples.
                    case 2: {
                        if (this.planarConfig != 1) {
                            return false;
                        }
                        if (this.compression != 1 && this.compression != 32773 && this.compression != 5 && this.compression != 6) {
                            return false;
                        }
                        return this.hasUniformBitsPerSample();
                    }
                    case 3: {
                        // Palette images allow 1-, 4- or 8-bit indices with no compression, LZW or
                        // PackBits; planar layout is not checked.
                        if (this.bitsPerSample[0] != 1 && this.bitsPerSample[0] != 4 && this.bitsPerSample[0] != 8) {
                            return false;
                        }
                        if (this.compression != 1 && this.compression != 5 && this.compression != 32773) {
                            return false;
                        }
                        return true;
                    }
                    case 5: {
                        if (this.planarConfig != 1) {
                            return false;
                        }
                        if (this.compression != 1 && this.compression != 32773 && this.compression != 5 && this.compression != 6) {
                            return false;
                        }
                        // Photometric 5 (separated) also requires ink set 1 (CMYK) and exactly
                        // four inks in auxiliary.
                        if (this.inkSet != 1 || this.auxiliary != 4) {
                            return false;
                        }
                        return this.hasUniformBitsPerSample();
                    }
                }
                // Any other photometric value, including the 32767 default, is unsupported.
                return false;
            }
        }
        return true;
    }

    public final double getYResolution() {
        return this.yResolution;
    }

    public final int getWidth() {
        return this.width != 0 ? (int) Integer.toUnsignedLong(this.width) : 100;
    }

    /**
     * True only for photometric 2 with exactly three samples of 16 bits
     * each.
     */
    public final boolean isRgb48() {
        // Unlike isSupported, this ignores samplesPerPixel, compression and planar layout.
        if (this.photometric != 2) {
            return false;
        }
        if (this.bitsPerSample.length != 3) {
            return false;
        }
        return this.bitsPerSample[0] == 16 && this.bitsPerSample[1] == 16 && this.bitsPerSample[2] == 16;
    }

    public TiffReader2(ByteChannel input) throws Exception {
        this(new InputReader(input));
    }

    public TiffReader2(InputReader reader) throws Exception {
        // The reader must sit on the TIFF header; that position becomes baseOffset before readIfd
        // reads anything.
        this.baseOffset = reader.getStream().getPosition();
        this.readIfd(reader);
    }
}
