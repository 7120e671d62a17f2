/*
 * Holds the fields of one TIFF image directory, filled tag by tag through setTagValue when
 * reading, or through the typed setters before writing. Several getters derive missing values:
 * getBitsPerSample and getSampleFormats expand per-sample arrays, getPhotometricInterpretation
 * infers an interpretation, and the offset and byte-count getters choose among the tile, strip and
 * JPEG arrays. setTagValue also picks the decompressor from the compression and fill-order tags,
 * and getDecompressor may wrap it for YCbCr data. writeDirectory emits the entries and records
 * where the strip offset and byte-count arrays were placed, in stripOffsetsBase and dataOffset.
 */
package app.codec;

import java.io.IOException;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public final class TiffDirectory {
    /**
     * Photometric interpretation, set by tag 262 or derived lazily by
     * getPhotometricInterpretation; -1 means neither has happened yet, and getDecompressor and
     * writeDirectory read the field directly.
     */
    public int photometricCache;
    /**
     * Chosen in setTagValue for tags 259 and 266; stays null until a compression tag is seen.
     */
    private AbstractUnpacker decompressor;
    private ByteOrder byteOrder;
    private int planarConfiguration;
    private int imageWidth;
    private int imageLength;
    /**
     * Written as tags 256 and 257 by writeDirectory, which uses these rather than imageWidth and
     * imageLength.
     */
    private int outputWidth;
    private int outputLength;
    /**
     * Set by writeDirectory to the position of the StripByteCounts value, either the inline slot
     * or the out-of-line block; -1 until then.
     */
    private long dataOffset;
    /**
     * Set by writeDirectory to the position of the StripOffsets value, in the same way as
     * dataOffset.
     */
    private long stripOffsetsBase;
    private int tileLength;
    private int tileWidth;
    private int rowsPerStrip;
    private int[] extraSamples;
    private long[] stripOffsets;
    private long[] tileOffsets;
    private long[] stripByteCounts;
    private long[] tileByteCounts;
    private long tileOffsetBase;
    private int samplesPerPixel;
    private int compression;
    /**
     * Rational pairs where [0][0] is the numerator and [0][1] the denominator; the setters in this
     * class always store denominator 1.
     */
    private long[][] xResolution;
    private long[][] yResolution;
    private int[] bitsPerSample;
    private int[] sampleFormats;
    private long[] jpegOffsets;
    private long[] jpegByteCounts;
    private int resolutionUnit;
    private char[] ycbcrPositioning;
    private int orientation;
    private int predictor;
    private char[] ycbcrSubSampling;
    private char[] colorMap;
    private String software;
    private long[][] referenceBlackWhite;
    private int fillOrder;
    private int t4Options;
    private int t6Options;
    private byte[] iccProfile;
    private int tileIndex;
    /**
     * Every int and long field starts at -1, which the getters and writeDirectory treat as an
     * absent tag; writeDirectory omits fillOrder, t4Options and resolutionUnit while they are -1.
     * Byte order defaults to big-endian.
     */
    public TiffDirectory() {
        this.compression = -1;
        this.imageLength = -1;
        this.imageWidth = -1;
        this.rowsPerStrip = -1;
        this.planarConfiguration = -1;
        this.predictor = -1;
        this.samplesPerPixel = -1;
        this.tileWidth = -1;
        this.tileLength = -1;
        this.fillOrder = -1;
        this.photometricCache = -1;
        this.resolutionUnit = -1;
        this.t4Options = -1;
        this.t6Options = -1;
        this.tileOffsetBase = -1L;
        this.byteOrder = ByteOrder.BIG_ENDIAN;
        this.orientation = -1;
        this.tileIndex = -1;
        this.outputWidth = -1;
        this.outputLength = -1;
        this.dataOffset = -1L;
        this.stripOffsetsBase = -1L;
    }

    
    /**
     * Zero-filled array of n entries; writeDirectory needs this array non-null and uses its length
     * as the tag count.
     */
    public void allocateStripByteCounts(final int n) {
        this.stripByteCounts = new long[n];
    }
    
    /**
     * Zero-filled array of n entries; writeDirectory needs it non-null and writes its length as
     * the StripOffsets count.
     */
    public void allocateStripOffsets(final int n) {
        this.stripOffsets = new long[n];
    }
    
    /**
     * With the tile arrays cleared, getTileByteCount and getOffset fall back to the strip arrays
     * and then the JPEG arrays.
     */
    public void clearTileByteCounts() {
        this.tileByteCounts = null;
    }
    
    /**
     * At -1, getTileOrStripHeight falls back to rowsPerStrip and then to imageLength.
     */
    public void clearTileLength() {
        this.tileLength = -1;
    }
    
    public void clearTileOffsets() {
        this.tileOffsets = null;
    }
    
    /**
     * At -1, getTileOrStripWidth falls back to imageWidth.
     */
    public void clearTileWidth() {
        this.tileWidth = -1;
    }
    
    public char[] getColorMap() {
        return this.colorMap;
    }
    
    public int getCompression() {
        return this.compression;
    }
    
    // YCbCr images not compressed as JPEG get their decompressor wrapped for color conversion
    public AbstractUnpacker getDecompressor(final ImageInfo imageInfo) {
        // Only photometric 6 with a compression other than 6 or 7 is wrapped; the value comes from
        // photometricCache directly, so an interpretation derived by getPhotometricInterpretation
        // counts only if that ran first.
        if (this.photometricCache == 6) {
            final int compression = this.compression;
            if (compression != 7 && compression != 6) {
                // True when the image's pixel model reports colour space type 5; it is handed to
                // the wrapper.
                final boolean b = imageInfo.getPixelModel().getColorSpace().getType() == 5;
                AbstractUnpacker decompressor = this.decompressor;
                // A BitPackedRows inner decompressor is dropped, so the wrapper is built with null
                // in its place.
                if (decompressor instanceof BitPackedRows) {
                    decompressor = null;
                }
                // The wrapper replaces the stored decompressor, so a second call wraps the already
                // wrapped one again.
                this.decompressor = new TiffYCbCrDecompressor(decompressor, b);
            }
        }
        return this.decompressor;
    }
    
    public long getDataOffset() {
        return this.dataOffset;
    }
    
    // Expands BitsPerSample to one value per sample, defaulting to 1
    public int[] getBitsPerSample() {
        // Returns null until samplesPerPixel is known.
        if (this.samplesPerPixel == -1) {
            return null;
        }
        final int[] array = new int[this.samplesPerPixel];
        int bitsPerSampleValue;
        boolean b;
        // With samplesPerPixel 3: null or empty gives {1,1,1}; a length mismatch such as {8}
        // repeats the first value as {8,8,8}; a matching {8,8,16} is copied unchanged.
        if (this.bitsPerSample == null || this.bitsPerSample.length == 0) {
            bitsPerSampleValue = 1;
            b = true;
        }
        else if (this.bitsPerSample.length != this.samplesPerPixel) {
            bitsPerSampleValue = this.bitsPerSample[0];
            b = true;
        }
        else {
            b = false;
            bitsPerSampleValue = 0;
        }
        for (int i = 0; i < this.samplesPerPixel; ++i) {
            array[i] = (b ? bitsPerSampleValue : this.bitsPerSample[i]);
        }
        // The expanded array replaces the field, so later calls take the matching-length path.
        return this.bitsPerSample = array;
    }
    
    public int getFillOrder() {
        return this.fillOrder;
    }
    
    public int getOrientation() {
        return this.orientation;
    }
    
    /**
     * Tile width when tiled; otherwise the full image width, since a strip spans whole rows.
     */
    public int getTileOrStripWidth() {
        return (this.tileWidth == -1) ? this.imageWidth : this.tileWidth;
    }
    
    public byte[] getIccProfile() {
        return this.iccProfile;
    }
    
    public int getImageLength() {
        return this.imageLength;
    }
    
    public int getImageWidth() {
        return this.imageWidth;
    }
    
    // Derives a photometric interpretation from the other fields when the tag was absent
    public int getPhotometricInterpretation() {
        // Runs only when no value is stored yet; the result is cached in photometricCache and
        // returned unchanged on later calls.
        if (this.photometricCache == -1) {
            final int compression = this.compression;
            // Compression 2, 3 or 4 (the CCITT fax codings) gives 0; otherwise a colour map gives
            // 3, three or four samples give 2, and anything else, including samplesPerPixel -1,
            // gives 1. Example: LZW (5) with 3 samples and no map yields 2.
            if (compression != 2 && compression != 3 && compression != 4) {
                if (this.colorMap != null) {
                    this.photometricCache = 3;
                }
                else if (this.samplesPerPixel == 3 || this.samplesPerPixel == 4) {
                    this.photometricCache = 2;
                }
                else {
                    this.photometricCache = 1;
                }
            }
            else {
                this.photometricCache = 0;
            }
        }
        return this.photometricCache;
    }
    
    public int getPlanarConfiguration() {
        return this.planarConfiguration;
    }
    
    public int getPredictor() {
        return this.predictor;
    }
    
    public int getResolutionUnit() {
        return this.resolutionUnit;
    }
    
    public int getRowsPerStrip() {
        return this.rowsPerStrip;
    }
    
    /**
     * Indexes the first array that is present, in the order tile, strip, JPEG offsets, and returns
     * -1 when none is set; an n past the end throws ArrayIndexOutOfBoundsException.
     */
    public long getOffset(final int n) {
        if (this.tileOffsets != null) {
            return this.tileOffsets[n];
        }
        if (this.stripOffsets != null) {
            return this.stripOffsets[n];
        }
        if (this.jpegOffsets != null) {
            return this.jpegOffsets[n];
        }
        return -1L;
    }
    
    public int getSamplesPerPixel() {
        return this.samplesPerPixel;
    }
    
    // Expands SampleFormat to one value per sample; invalid values become undefined (4)
    public int[] getSampleFormats() {
        // Returns null until samplesPerPixel is known.
        if (this.samplesPerPixel == -1) {
            return null;
        }
        int sampleFormatValue;
        boolean b;
        // Missing formats default to 4 for each sample. A length mismatch repeats the first value
        // across a new array of samplesPerPixel entries, and a matching array is checked in place.
        if (this.sampleFormats == null || this.sampleFormats.length == 0) {
            this.sampleFormats = new int[this.samplesPerPixel];
            sampleFormatValue = 4;
            b = true;
        }
        else if (this.sampleFormats.length != this.samplesPerPixel) {
            sampleFormatValue = this.sampleFormats[0];
            this.sampleFormats = new int[this.samplesPerPixel];
            b = true;
        }
        else {
            b = false;
            sampleFormatValue = -1;
        }
        for (int i = 0; i < this.samplesPerPixel; ++i) {
            this.sampleFormats[i] = (b ? sampleFormatValue : this.sampleFormats[i]);
            // Any value outside 1..4 is replaced by 4, with one console message per offending
            // sample; for example {1,9,3} becomes {1,4,3}. The field itself is rewritten, so later
            // calls see only valid values and print nothing.
            if (this.sampleFormats[i] != 1 && this.sampleFormats[i] != 2 && this.sampleFormats[i] != 3 && this.sampleFormats[i] != 4) {
                System.out.println("Illegal value for SAMPLE_FORMAT, assuming SAMPLE_FORMAT_UNDEFINED");
                this.sampleFormats[i] = 4;
            }
        }
        return this.sampleFormats;
    }
    
    public long getStripOffsetsBase() {
        return this.stripOffsetsBase;
    }
    
    /**
     * Uses the same tile, strip, JPEG order as getOffset, but throws IllegalStateException instead
     * of returning a sentinel when no count array exists.
     */
    public long getTileByteCount(final int n) {
        if (this.tileByteCounts != null) {
            return this.tileByteCounts[n];
        }
        if (this.stripByteCounts != null) {
            return this.stripByteCounts[n];
        }
        if (this.jpegByteCounts != null) {
            return this.jpegByteCounts[n];
        }
        throw new IllegalStateException("TIFF directory contains neither StripByteCounts nor TileByteCounts field: we must attempt to calculate from strip or tile width and height.");
    }
    
    /**
     * Tile length first, then rowsPerStrip, then the whole image length treated as one strip.
     */
    public int getTileOrStripHeight() {
        if (this.tileLength != -1) {
            return this.tileLength;
        }
        return (this.rowsPerStrip == -1) ? this.imageLength : this.rowsPerStrip;
    }
    
    public int getTileWidth() {
        return this.tileWidth;
    }
    
    public int[] getExtraSamples() {
        return this.extraSamples;
    }
    
    public ByteOrder getByteOrder() {
        return this.byteOrder;
    }
    
    public int getTileIndex() {
        return this.tileIndex;
    }
    
    public int getT4Options() {
        return this.t4Options;
    }
    
    public int getT6Options() {
        return this.t6Options;
    }
    
    /**
     * Returns only the numerator of the first rational, truncated to int; the denominator is not
     * applied, and -1 means unset.
     */
    public int getXResolutionInt() {
        if (this.xResolution == null) {
            return -1;
        }
        return (int)this.xResolution[0][0];
    }
    
    public int getYResolutionInt() {
        if (this.yResolution == null) {
            return -1;
        }
        return (int)this.yResolution[0][0];
    }
    
    /**
     * Each char is widened as an unsigned 16-bit value into the int array.
     */
    public void setBitsPerSample(final char[] array) {
        this.bitsPerSample = charsToInts(array);
    }
    
    public void setByteOrder(final ByteOrder byteOrder) {
        this.byteOrder = byteOrder;
    }
    
    public void setYcbcrSubSampling(final char[] ycbcrSubSampling) {
        this.ycbcrSubSampling = ycbcrSubSampling;
    }
    
    public void setCompression(final int compression) {
        this.compression = compression;
    }
    
    public void setExtraSamples(final char[] array) {
        this.extraSamples = charsToInts(array);
    }
    
    public void setRowsPerStrip(final int rowsPerStrip) {
        this.rowsPerStrip = rowsPerStrip;
    }
    
    public void setSampleFormats(final char[] array) {
        this.sampleFormats = charsToInts(array);
    }
    
    public void setSamplesPerPixel(final int samplesPerPixel) {
        this.samplesPerPixel = samplesPerPixel;
    }
    
    public void setTileOffsetBase(final long tileOffsetBase) {
        this.tileOffsetBase = tileOffsetBase;
    }
    
    public void setYcbcrPositioning(final char[] ycbcrPositioning) {
        this.ycbcrPositioning = ycbcrPositioning;
    }
    
    /**
     * The float is truncated toward zero and stored over denominator 1, so 72.9 becomes 72/1;
     * existing arrays are reused and only row 0 changes.
     */
    public void setYResolution(final float n) {
        if (this.yResolution == null) {
            this.yResolution = new long[1][];
        }
        if (this.yResolution[0] == null) {
            this.yResolution[0] = new long[2];
        }
        this.yResolution[0][0] = (int)n;
        this.yResolution[0][1] = 1L;
    }
    
    public void setResolutionUnitNone() {
        this.resolutionUnit = 1;
    }
    
    public void setXResolution(final float n) {
        if (this.xResolution == null) {
            this.xResolution = new long[1][];
        }
        if (this.xResolution[0] == null) {
            this.xResolution[0] = new long[2];
        }
        this.xResolution[0][0] = (int)n;
        this.xResolution[0][1] = 1L;
    }
    
    public void setXResolutionArray(final long[][] xResolution) {
        this.xResolution = xResolution;
    }
    
    public void setYResolutionArray(final long[][] yResolution) {
        this.yResolution = yResolution;
    }
    
    /**
     * Only the first element is kept, narrowed to int; an empty array throws.
     */
    public void setT4OptionsFromLong(final long[] array) {
        this.t4Options = (int)array[0];
    }
    
    public void setOutputWidth(final int outputWidth) {
        this.outputWidth = outputWidth;
    }
    
    public void setOutputLength(final int outputLength) {
        this.outputLength = outputLength;
    }
    
    /**
     * 1 is TIFF's chunky layout, with all samples of a pixel stored together.
     */
    public void setPlanarConfigurationContig() {
        this.planarConfiguration = 1;
    }
    
    public void setPredictor(final int predictor) {
        this.predictor = predictor;
    }
    
    public void setReferenceBlackWhite(final long[][] referenceBlackWhite) {
        this.referenceBlackWhite = referenceBlackWhite;
    }
    
    /**
     * Dispatches on the tag number n. For scalar tags, n2 and the raw value o go to
     * TiffValues.readIntValue, while array tags cast o directly, so o must already be the long[],
     * char[] or byte[] each case expects. Unknown tags are ignored.
     */
    public void setTagValue(final int n, final int n2, final Object o) throws IOException {
        switch (n) {
            case 256: {
                this.imageWidth = TiffValues.readIntValue(n2, o);
                return;
            }
            case 257: {
                this.imageLength = TiffValues.readIntValue(n2, o);
                return;
            }
            case 258: {
                this.bitsPerSample = TiffValues.toIntArray(o);
                return;
            }
            case 259: {
                // A compression code not listed below throws IOException after the field has
                // already been set, leaving the previous decompressor in place.
                this.compression = TiffValues.readIntValue(n2, o);
                switch (this.compression) {
                    default: {
                        throw new IOException("Unsupported compression type (tag number = " + this.compression + ")!");
                    }
                    case 2:
                    case 3:
                    case 4: {
                        this.decompressor = new FaxDecoder();
                        break;
                    }
                    case 1: {
                        // Uncompressed data uses the lookup-table filter when fillOrder is 2,
                        // meaning bits are stored least significant first.
                        this.decompressor = ((this.fillOrder == 2) ? new LookupTableFilter() : new BitPackedRows());
                        break;
                    }
                    case 5: {
                        this.decompressor = new LzwDecoder();
                        break;
                    }
                    case 6: {
                        this.decompressor = new UnsupportedPathSink();
                        break;
                    }
                    case 7: {
                        this.decompressor = new UnsupportedByteSink();
                        break;
                    }
                    case 8:
                    case 32946: {
                        this.decompressor = new TiffFlateDecoder();
                        break;
                    }
                    case 32773: {
                        this.decompressor = new RleUnpacker();
                        break;
                    }
                }
                return;
            }
            case 262: {
                this.photometricCache = TiffValues.readIntValue(n2, o);
                return;
            }
            case 266: {
                this.fillOrder = TiffValues.readIntValue(n2, o);
                // Rebuilds the uncompressed decompressor here, so the choice is right whichever of
                // tags 259 and 266 arrives first.
                if (this.compression == 1) {
                    this.decompressor = ((this.fillOrder == 2) ? new LookupTableFilter() : new BitPackedRows());
                }
                return;
            }
            case 273: {
                this.stripOffsets = (long[])o;
                return;
            }
            case 277: {
                final int samplesPerPixel = TiffValues.readIntValue(n2, o);
                // SamplesPerPixel must be in 1..65535; other values throw before the field
                // changes, so the earlier value remains.
                if (samplesPerPixel < 1 || samplesPerPixel > 65535) {
                    throw new IOException("Invalid SamplesPerPixel value: " + samplesPerPixel);
                }
                this.samplesPerPixel = samplesPerPixel;
                return;
            }
            case 278: {
                this.rowsPerStrip = TiffValues.readIntValue(n2, o);
                return;
            }
            case 279: {
                this.stripByteCounts = (long[])o;
                return;
            }
            case 282: {
                // An integer resolution is stored over denominator 1; an array set earlier is
                // reused and only row 0 is overwritten.
                if (this.xResolution == null) {
                    this.xResolution = new long[1][2];
                }
                this.xResolution[0][0] = TiffValues.readIntValue(n2, o);
                this.xResolution[0][1] = 1L;
                return;
            }
            case 283: {
                if (this.yResolution == null) {
                    this.yResolution = new long[1][2];
                }
                this.yResolution[0][0] = TiffValues.readIntValue(n2, o);
                this.yResolution[0][1] = 1L;
                return;
            }
            case 284: {
                this.planarConfiguration = TiffValues.readIntValue(n2, o);
                return;
            }
            case 292: {
                this.t4Options = TiffValues.readIntValue(n2, o);
                return;
            }
            case 293: {
                this.t6Options = TiffValues.readIntValue(n2, o);
                return;
            }
            case 296: {
                this.resolutionUnit = TiffValues.readIntValue(n2, o);
                return;
            }
            case 305: {
                // String.valueOf of a null value gives the text "null".
                this.software = String.valueOf(o);
                return;
            }
            case 317: {
                this.predictor = TiffValues.readIntValue(n2, o);
                return;
            }
            case 320: {
                this.colorMap = (char[])o;
                return;
            }
            case 322: {
                this.tileWidth = TiffValues.readIntValue(n2, o);
                return;
            }
            case 323: {
                this.tileLength = TiffValues.readIntValue(n2, o);
                return;
            }
            case 324: {
                this.tileOffsets = (long[])o;
                return;
            }
            case 325: {
                this.tileByteCounts = (long[])o;
                return;
            }
            case 338: {
                this.extraSamples = TiffValues.toIntArray(o);
                return;
            }
            case 339: {
                this.sampleFormats = TiffValues.toIntArray(o);
                return;
            }
            case 513: {
                this.jpegOffsets = (long[])o;
                return;
            }
            case 514: {
                this.jpegByteCounts = (long[])o;
                return;
            }
            case 34675: {
                this.iccProfile = (byte[])o;
                return;
            }
            default: {
                return;
            }
        }
    }
    
    // Writes the IFD entries; values larger than 4 bytes go word-aligned after the entry table
    public long writeDirectory(final TiffValueWriter tiffValueWriter) throws Exception {
        final List<TypedValue> list = new ArrayList<>();
        // Entries are added in ascending tag order, as TIFF directories require, and are written
        // in that order. singleChar keeps only the low 16 bits, so an unset -1 is written as
        // 65535.
        list.add(new TypedValue(256, 3, 1, singleChar(this.outputWidth)));
        list.add(new TypedValue(257, 3, 1, singleChar(this.outputLength)));
        if (this.bitsPerSample != null) {
            list.add(new TypedValue(258, 3, this.bitsPerSample.length, intsToChars(this.bitsPerSample)));
        }
        list.add(new TypedValue(259, 3, 1, singleChar(this.compression)));
        list.add(new TypedValue(262, 3, 1, singleChar(this.photometricCache)));
        if (this.fillOrder != -1) {
            list.add(new TypedValue(266, 3, 1, singleChar(this.fillOrder)));
        }
        // stripOffsets and stripByteCounts must be non-null here; their lengths become the LONG
        // counts.
        list.add(new TypedValue(273, 4, this.stripOffsets.length, this.stripOffsets));
        list.add(new TypedValue(277, 3, 1, singleChar(this.samplesPerPixel)));
        list.add(new TypedValue(278, 3, 1, singleChar(this.rowsPerStrip)));
        list.add(new TypedValue(279, 4, this.stripByteCounts.length, this.stripByteCounts));
        if (this.xResolution != null) {
            list.add(new TypedValue(282, 5, 1, this.xResolution));
        }
        if (this.yResolution != null) {
            list.add(new TypedValue(283, 5, 1, this.yResolution));
        }
        if (this.t4Options != -1) {
            list.add(new TypedValue(292, 4, 1, new long[] { this.t4Options }));
        }
        if (this.resolutionUnit != -1) {
            list.add(new TypedValue(296, 3, 1, singleChar(this.resolutionUnit)));
        }
        if (this.extraSamples != null) {
            list.add(new TypedValue(338, 3, this.extraSamples.length, intsToChars(this.extraSamples)));
        }
        if (this.ycbcrSubSampling != null) {
            list.add(new TypedValue(530, 3, 2, this.ycbcrSubSampling));
        }
        if (this.ycbcrPositioning != null) {
            list.add(new TypedValue(531, 3, 1, this.ycbcrPositioning));
        }
        if (this.referenceBlackWhite != null) {
            list.add(new TypedValue(532, 5, 6, this.referenceBlackWhite));
        }
        // The entry count comes first, followed by 12 bytes per entry.
        tiffValueWriter.writeShort(list.size());
        // n marks where the next out-of-line value may go: past the entry table and the 4-byte
        // next-directory offset, which this method does not write. Example: if size() is 10 after
        // the count, 14 entries give n = 10 + 168 + 4 = 182.
        long n = tiffValueWriter.size() + list.size() * 12 + 4;
        for (final TypedValue typedValue : list) {
            final int type = typedValue.getType();
            final int count = typedValue.getCount();
            // Byte size of the value, which is the count times the size of its type; for example,
            // 3 LONG strip offsets take 12 bytes.
            final int n2 = count * TiffDataTypes.getSizeOfType(type);
            final int index = typedValue.getIndex();
            tiffValueWriter.writeShort(index);
            tiffValueWriter.writeShort(type);
            tiffValueWriter.writeInt(count);
            // Placeholder for the value or offset field; size records the end of this entry so the
            // loop can return to it after writing any out-of-line data.
            tiffValueWriter.writeInt(0);
            final long size = tiffValueWriter.size();
            tiffValueWriter.seek(tiffValueWriter.size() - 4);
            long n3;
            // Values over 4 bytes go out of line at n rounded up to a multiple of 4 (182 becomes
            // 184); the entry's slot gets that offset, and n moves to the end of the written
            // value.
            if (n2 > 4) {
                n3 = (n + 3L & 0xFFFFFFFFFFFFFFFCL);
                tiffValueWriter.writeInt((int)n3);
                tiffValueWriter.seek(n3);
                tiffValueWriter.writeValue(typedValue);
                n = tiffValueWriter.size();
            }
            else {
                // Values of 4 bytes or fewer are written straight into the entry's 4-byte slot,
                // whose position becomes n3.
                n3 = tiffValueWriter.size();
                tiffValueWriter.writeValue(typedValue);
            }
            // The position of the byte-count or offset array, inline or out of line, is saved in
            // dataOffset or stripOffsetsBase.
            if (index == 279 || index == 325 || index == 514) {
                this.dataOffset = n3;
            }
            else if (index == 273 || index == 324 || index == 513) {
                this.stripOffsetsBase = n3;
            }
            // Returns to the end of this entry before writing the next one.
            tiffValueWriter.seek(size);
        }
        // The position after the last out-of-line value, or the end of the table plus 4 when every
        // value fit inline.
        return n;
    }
    
    private static int[] charsToInts(final char[] array) {
        // A null array passes through as null.
        if (array == null) {
            return null;
        }
        final int length = array.length;
        final int[] array2 = new int[length];
        for (int i = 0; i < length; ++i) {
            array2[i] = array[i];
        }
        return array2;
    }
    
    /**
     * Each int keeps only its low 16 bits, so 70000 becomes 4464 and -1 becomes 65535.
     */
    private static char[] intsToChars(final int[] array) {
        if (array == null) {
            return null;
        }
        final int length = array.length;
        final char[] array2 = new char[length];
        for (int i = 0; i < length; ++i) {
            array2[i] = (char)array[i];
        }
        return array2;
    }
    
    private static char[] singleChar(final int n) {
        return new char[] { (char)n };
    }
}
