/*
 * Reads a TIFF stream and decodes its first image directory into an ImageInfo raster, which
 * toBitmap then converts to an Android Bitmap. readHeader drives everything: it picks the byte
 * order, reads the first directory's entries with readEntries, and calls decodeImage. decodeImage
 * configures one AbstractUnpacker and calls decodeTile for each tile or strip, and for each band
 * when planes are separate. The fields hold the shared decoding state, so readHeader must run
 * before toBitmap, and the per-tile region fields are overwritten on every decodeTile call.
 */
package app.codec;

import android.graphics.Bitmap;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public final class TiffReader {

    /**
     * Column and row subsampling steps: decodeTile divides tile coordinates by them to get
     * destination coordinates and multiplies back to find the active source area.
     */
    private int scaleX = 1;
    private int scaleY = 1;
    private ByteOrder byteOrder;
    private ByteChannel input;
    private BinaryReader2 reader;
    /**
     * Scratch buffer for the 2-byte byte-order mark and for the 1-byte probe that checks
     * out-of-line tag values exist; 12 bytes is the size of one directory entry.
     */
    private byte[] entryBuffer = new byte[12];
    private TiffDirectory directory;
    private AbstractUnpacker pixelSink;
    private ImageInfo imageInfo;
    private long firstIfdOffset = -1;
    /**
     * Tile or strip counts per row and per column, computed in decodeImage and used in decodeTile
     * to turn tile coordinates into a table index; -1 until then.
     */
    private int tilesAcross = -1;
    private int tilesDown = -1;

    /**
     * Top-left corner of the decoded source area, taken from the image rectangle at (0, 0) in
     * decodeImage.
     */
    private int originX;

    private int originY;
    /**
     * Destination offsets added to each computed region; at 0 the output starts at the image
     * origin.
     */
    private int paddingX;
    private int paddingY;
    /**
     * Per-tile destination rectangle, recomputed and clipped by every decodeTile call before it is
     * handed to the unpacker.
     */
    private int regionX;
    private int regionY;
    private int regionWidth;
    private int regionHeight;

    /**
     * Reads one directory: an unsigned 16-bit entry count, that many 12-byte entries, then a
     * 4-byte next-directory offset. Each entry's value is decoded into a typed array and stored
     * with ifd.setTagValue. The stream must already sit at the start of the directory.
     */
    private void readEntries(TiffDirectory ifd) throws Exception {
        int tagCount = reader.readUnsignedShort();
        long filePos = input.getPosition();
        for (int i = 0; i < tagCount; i++) {
            // Each entry is read from filePos because reading an out-of-line value moves the
            // stream elsewhere; filePos advances by 12 per entry however much was read.
            input.setPosition(filePos);
            int tag = reader.readUnsignedShort();
            int type = reader.readUnsignedShort();
            long rawCount = reader.readUnsignedInt();
            // A count above Integer.MAX_VALUE cannot size a Java array, so it is rejected before
            // the int cast.
            if (rawCount > Integer.MAX_VALUE) {
                throw new IOException("Tag count out of range: " + rawCount);
            }
            int count = (int) rawCount;
            // Computed in long so a large count times the type size cannot wrap; e.g. count 3 with
            // a type size of 2 gives 6, so the branch below takes the out-of-line path.
            long capacity = (long) TiffDataTypes.getSizeOfType(type) * count;
            // values that do not fit into the entry are stored at an offset
            if (capacity > 4) {
                long valuePointer = reader.readUnsignedInt();
                // the last byte of the values must lie within the input
                input.setPosition(valuePointer + capacity - 1);
                reader.readFully(entryBuffer, 0, 1);
                // Seeks back to the first value byte after the probe; when capacity is 4 or less
                // there is no seek, and the values are read straight from the entry's own 4-byte
                // field.
                input.setPosition(valuePointer);
            }
            Object value = null;
            switch (type) {
                case 1: //BYTE
                case 6: //SBYTE
                case 7: {
                    //UNDEFINED
                    byte[] array = new byte[count];
                    value = array;
                    reader.readFully(array, 0, count);
                    break;
                }
                case 5: {
                    //RATIONAL
                    long[][] array = new long[count][2];
                    // Each element is a pair of unsigned 32-bit values read in order, held in long
                    // so values above Integer.MAX_VALUE stay positive.
                    value = array;
                    for (int j = 0; j < count; j++) {
                        array[j][0] = reader.readUnsignedInt();
                        array[j][1] = reader.readUnsignedInt();
                    }
                    break;
                }
                case 10: {
                    //SRATIONAL
                    int[][] array = new int[count][2];
                    value = array;
                    for (int j = 0; j < count; j++) {
                        array[j][0] = reader.readInt();
                        array[j][1] = reader.readInt();
                    }
                    break;
                }
                case 3: {
                    //SHORT
                    char[] array = new char[count];
                    // char is Java's unsigned 16-bit type, so a stored 65535 stays 65535 instead
                    // of turning negative.
                    value = array;
                    for (int j = 0; j < count; j++) {
                        array[j] = (char) reader.readUnsignedShort();
                    }
                    break;
                }
                case 4: //LONG
                case 13: {
                    //IFD
                    long[] array = new long[count];
                    // Both types hold unsigned 32-bit values, widened to long for the same reason
                    // as the pair values above.
                    value = array;
                    for (int j = 0; j < count; j++) {
                        array[j] = reader.readUnsignedInt();
                    }
                    break;
                }
                case 9: {
                    //SLONG
                    int[] array = new int[count];
                    value = array;
                    for (int j = 0; j < count; j++) {
                        array[j] = reader.readInt();
                    }
                    break;
                }
                case 2: {
                    //ASCII
                    byte[] buffer = new byte[count];
                    reader.readFully(buffer, 0, count);
                    List<String> strings = new ArrayList<>();
                    // Splits the bytes at each NUL into non-empty strings: s flags an open run and
                    // l marks where it began, and the extra pass at k == count closes a final run
                    // that has no terminator. E.g. bytes a, b, 0, 0, c, d give "ab" and "cd";
                    // consecutive NULs add no empty entries.
                    int s = 0;
                    int l = 0;
                    for (int k = 0; k <= count; k++) {
                        if (k >= count || buffer[k] == 0) {
                            if (s != 0) {
                                // Bytes are turned into a String with the platform default
                                // charset.
                                strings.add(new String(buffer, l, k - l));
                                s = 0;
                            }
                        } else {
                            if (s == 0) {
                                l = k;
                                s = 1;
                            }
                        }
                    }
                    int totalString = strings.size();
                    // A count of 0, or a value made only of NULs, still yields a one-element array
                    // holding an empty string, not an empty array.
                    if (totalString == 0) {
                        String[] array = new String[1];
                        array[0] = "";
                        value = array;
                    } else {
                        String[] array = new String[totalString];
                        value = array;
                        for (int k = 0; k < totalString; k++) {
                            array[k] = strings.get(k);
                        }
                    }
                    break;
                }
                case 11: {
                    //FLOAT
                    float[] array = new float[count];
                    value = array;
                    for (int j = 0; j < count; j++) {
                        array[j] = reader.readFloat();
                    }
                    break;
                }
                case 12: {
                    //DOUBLE
                    double[] array = new double[count];
                    value = array;
                    for (int j = 0; j < count; j++) {
                        array[j] = reader.readDouble();
                    }
                    break;
                }
                case 8: {
                    //SSHORT
                    short[] array = new short[count];
                    value = array;
                    for (int j = 0; j < count; j++) {
                        array[j] = reader.readShort();
                    }
                    break;
                }
                // An unknown type prints a message and stores a null value for the tag; the loop
                // goes on with the next entry.
                default:
                    System.out.println("BAD TAG VALUE: " + type);
                    break;
            }
            ifd.setTagValue(tag, type, value);
            filePos += 12;
        }
        // Positions just past the last entry to read the next-directory offset; a value of 0 is
        // not recorded.
        input.setPosition(filePos);
        try {
            long nextOffset = reader.readUnsignedInt();
            if (nextOffset > 0) {
                ifd.setTileOffsetBase(nextOffset);
            }
        } catch (EOFException exception) {
            System.err.println(exception.getMessage() + " but it seems to be ok. There is no other images.");
        }
    }

    /**
     * Sets up pixelSink for the whole image, then decodes every tile or strip. It must follow
     * readEntries, since every size, layout and compression value comes from ifd.
     */
    private void decodeImage(TiffDirectory ifd) throws Exception {

        int tileWidth = ifd.getTileOrStripWidth();
        int tileHeight = ifd.getTileOrStripHeight();
        int imageWidth = ifd.getImageWidth();
        int imageHeight = ifd.getImageLength();
        int[] extraSamples = ifd.getExtraSamples();
        int samplesPerPixel = ifd.getSamplesPerPixel();
        int planarConfiguration = ifd.getPlanarConfiguration();

        Rectangle imageRect = new Rectangle(0, 0, imageWidth, imageHeight);
        originX = imageRect.getX();
        originY = imageRect.getY();
        // Ceiling division: width 1000 with tile width 256 gives (1000 + 255) / 256 = 4 tiles
        // across, the last one partly outside the image.
        tilesAcross = ((imageWidth + tileWidth) - 1) / tileWidth;
        tilesDown = ((imageHeight + tileHeight) - 1) / tileHeight;

        // imageInfo holds the raster that decoding fills and that toBitmap later reads.
        imageInfo = ImageInfo.create(ifd);

        // An embedded ICC profile is only reported, not applied, and only when the pixel model is
        // an IccProfileMarker.
        if (directory.getIccProfile() != null) {
            if (imageInfo.getPixelModel() instanceof IccProfileMarker) {
                System.err.println("ICC_Profile has been read from the TIFF image but it cannot be applied at the moment.");
            }
        }
        pixelSink = ifd.getDecompressor(imageInfo);

        // An optional color converter is chosen from the photometric interpretation, the color
        // space type and the compression; when no branch matches it stays null and is still passed
        // to the sink.
        DashPatternComputer colorConvert = null;
        if ((ifd.getPhotometricInterpretation() == 8) && (imageInfo.getPixelModel().getColorSpace().getType() == 5)) {
            colorConvert = new LabColorConverter();
        } else if ((ifd.getPhotometricInterpretation() == 6) && !(pixelSink instanceof TiffYCbCrDecompressor) && (ifd.getCompression() != 7) && (ifd.getCompression() != 6)) {
            colorConvert = new UnsupportedTransform(ifd);
        }
        // Image-wide settings are set once here; decodeTile adds the per-tile rectangles, stream
        // position and byte count.
        pixelSink.setExtraSamples(extraSamples);
        pixelSink.setSourceXOffset(originX);
        pixelSink.setSourceYOffset(originY);
        pixelSink.setSubsampleX(scaleX);
        pixelSink.setSubsampleY(scaleY);
        pixelSink.setDestinationXOffset(paddingX);
        pixelSink.setDestinationYOffset(paddingY);
        pixelSink.setSamplesPerPixel(samplesPerPixel);
        pixelSink.setColorConverter(colorConvert);
        pixelSink.setBitsPerSample(ifd.getBitsPerSample());

        // The tile index range comes from applying the ImageDataUtils helpers to the first and
        // last pixel coordinates of the image on each axis.
        int minTileX = ImageDataUtils.ceilDiv(imageRect.getX(), tileWidth);
        int minTileY = ImageDataUtils.ceilDivSigned(imageRect.getY(), tileHeight);
        int maxTileX = ImageDataUtils.ceilDiv(imageRect.getX() + imageRect.getWidth() - 1, tileWidth);
        int maxTileY = ImageDataUtils.ceilDivSigned(imageRect.getY() + imageRect.getHeight() - 1, tileHeight);

        // Identity band maps: source band b goes to destination band b for every sample per pixel.
        int bandLength = ifd.getSamplesPerPixel();
        int[] inputIndices = new int[bandLength];
        for (int b = 0; b < bandLength; b++) {
            inputIndices[b] = b;
        }
        int[] outputIndices = new int[bandLength];
        for (int b = 0; b < bandLength; b++) {
            outputIndices[b] = b;
        }
        pixelSink.setSourceBands(inputIndices);
        pixelSink.setDestinationBands(outputIndices);

        // With separate planes each tile is decoded once per band, using one-band maps, so the
        // sink writes a single band per call; beginDecoding is called only on this path.
        if (planarConfiguration == 2) {
            pixelSink.beginDecoding();
            int[] inputIndices1Band = new int[1];
            int[] outputIndices1Band = new int[1];

            for (int tileY = minTileY; tileY <= maxTileY; tileY++) {
                for (int tileX = minTileX; tileX <= maxTileX; tileX++) {
                    for (int band = 0; band < bandLength; band++) {
                        inputIndices1Band[0] = inputIndices[band];
                        pixelSink.setSourceBands(inputIndices1Band);
                        outputIndices1Band[0] = outputIndices[band];
                        pixelSink.setDestinationBands(outputIndices1Band);
                        decodeTile(tileX, tileY, band, ifd);
                    }
                }
            }
        } else {
            // Interleaved samples: one decode per tile covers all bands, marked by band -1.
            for (int y = minTileY; y <= maxTileY; y++) {
                for (int x = minTileX; x <= maxTileX; x++) {
                    decodeTile(x, y, -1, ifd);
                }
            }
        }
    }

    /**
     * Decodes one tile or strip: computes its source rectangle, the clipped destination region and
     * the active source part feeding it, looks up its data offset and byte count, hands all of
     * this to pixelSink and decodes.
     */
    private void decodeTile(int tileX, int tileY, int band, TiffDirectory ifd) throws Exception {
        Rectangle shiftedTile = new Rectangle(ifd.getTileOrStripWidth() * tileX, ifd.getTileOrStripHeight() * tileY, ifd.getTileOrStripWidth(), ifd.getTileOrStripHeight());
        // A tile width of -1 means strips, and only strips are clipped to the image; e.g. height
        // 100 with strip height 32 leaves the fourth strip at y 96 with 4 rows, while tiles keep
        // their full size.
        boolean isTiled = directory.getTileWidth() != -1;
        if (!isTiled) {
            shiftedTile = Rectangle.intersect(shiftedTile, new Rectangle(0, 0, ifd.getImageWidth(), ifd.getImageLength()));
        }
        // A strip lying wholly outside the image clips to an empty rectangle and is skipped.
        if ((shiftedTile.getWidth() <= 0) || (shiftedTile.getHeight() <= 0)) {
            return;
        }
        int tileOffsetX = shiftedTile.getX();
        int tileOffsetY = shiftedTile.getY();
        int tileWidth = shiftedTile.getWidth();
        int tileHeight = shiftedTile.getHeight();
        // regionX and maxX come from the tile's first and last column relative to originX, divided
        // by scaleX through the helpers; rows are handled the same way.
        regionX = ImageDataUtils.ceilDivPositive(tileOffsetX - originX, scaleX);
        int maxX = ImageDataUtils.ceilDivNegative(((tileOffsetX + tileWidth) - 1) - originX, scaleX);
        regionY = ImageDataUtils.ceilDivPositive(tileOffsetY - originY, scaleY);
        int maxY = ImageDataUtils.ceilDivNegative(((tileOffsetY + tileHeight) - 1) - originY, scaleY);
        // Inclusive spans: last minus first plus one.
        regionWidth = (maxX - regionX) + 1;
        regionHeight = (maxY - regionY) + 1;
        regionX += paddingX;
        regionY += paddingY;
        Rectangle contextRegion = new Rectangle(regionX, regionY, regionWidth, regionHeight);
        // Clipping to the image drops the part of an edge tile beyond the image; an empty result
        // skips the tile.
        contextRegion = Rectangle.intersect(contextRegion, new Rectangle(0, 0, ifd.getImageWidth(), ifd.getImageLength()));
        regionX = contextRegion.getX();
        regionY = contextRegion.getY();
        regionWidth = contextRegion.getWidth();
        regionHeight = contextRegion.getHeight();
        if ((regionWidth <= 0) || (regionHeight <= 0)) {
            return;
        }
        // Maps the clipped region back to source coordinates, so the active source area covers
        // only the pixels that feed it; e.g. a region starting at 768 and 232 wide, with scale 1,
        // origin 0 and padding 0, gives srcOffsetX 768 and srcEndX 999, so srcWidth is 232 while
        // the tile stays 256 wide.
        int srcOffsetX = ((originX + ((regionX - paddingX) * scaleX)));
        int srcOffsetY = ((originY + ((regionY - paddingY) * scaleY)));
        int srcEndX = ((originX + (((regionX + regionWidth) - 1) - paddingX) * scaleX));
        int srcEndY = ((originY + (((regionY + regionHeight) - 1) - paddingY) * scaleY));
        int srcWidth = (srcEndX - srcOffsetX) + 1;
        int srcHeight = (srcEndY - srcOffsetY) + 1;
        // Row-major index into the directory's offset and byte-count tables.
        int ifdTileIndex = (tilesAcross * tileY) + tileX;
        // separate planes: the tiles of each band follow those of the previous band
        if (ifd.getPlanarConfiguration() == 2) {
            // E.g. with 4 tiles across and 3 down, tile (1, 2) of band 1 is 4 * 2 + 1 + 4 * 1 * 3
            // = 21.
            ifdTileIndex += ((tilesAcross * band) * tilesDown);
        }
        long offset = ifd.getOffset(ifdTileIndex);
        // The byte count is narrowed to int when it is passed to the sink below.
        long byteCount = ifd.getTileByteCount(ifdTileIndex);
        // The sink receives both the tile as stored and the part of it that reaches the output.
        pixelSink.setSourceMinX(tileOffsetX);
        pixelSink.setSourceMinY(tileOffsetY);
        pixelSink.setSourceWidth(tileWidth);
        pixelSink.setSourceHeight(tileHeight);
        pixelSink.setDestinationMinX(regionX);
        pixelSink.setDestinationMinY(regionY);
        pixelSink.setDestinationWidth(regionWidth);
        pixelSink.setDestinationHeight(regionHeight);
        pixelSink.setActiveSourceMinX(srcOffsetX);
        pixelSink.setActiveSourceMinY(srcOffsetY);
        pixelSink.setActiveSourceWidth(srcWidth);
        pixelSink.setActiveSourceHeight(srcHeight);
        pixelSink.setDirectory(directory);
        pixelSink.setStream(input);
        pixelSink.setReader(reader);
        pixelSink.setOffset(offset);
        pixelSink.setFillOrder(ifd.getFillOrder());
        pixelSink.setByteCount((int) byteCount);
        pixelSink.setImageInfo(imageInfo);
        pixelSink.prepareTile();
        // The stream position is saved and restored around decode, so decoding a tile leaves the
        // shared stream where it was.
        long pos = input.getPosition();
        pixelSink.decode();
        input.setPosition(pos);
    }

    /**
     * Converts the decoded raster to an ARGB_8888 Bitmap, so readHeader must have run first.
     * Pixels are read in row-major order as data elements and turned into packed colors by
     * pixelModel.getRGB; the array stride equals the width.
     */
    public final Bitmap toBitmap() {
        int width = imageInfo.getWidth();
        int height = imageInfo.getHeight();
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        PixelModel pixelModel = imageInfo.getPixelModel();
        PixelSource src = imageInfo.getPixelSource();
        SampleBuffer grid = imageInfo.getGrid();
        int[] intValues = new int[width * height];
        Object model = null;
        int index = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The element from the previous call is passed back in for reuse.
                model = src.getDataElements(x, y, model, grid);
                intValues[index] = pixelModel.getRGB(model);
                index++;
            }
        }
        return Bitmap.createBitmap(intValues, 0, width, width, height, config);
    }

    /**
     * Stores the stream, reads the byte-order mark, the fixed header value and the first directory
     * offset, then reads and decodes that one directory; afterwards toBitmap can build the image.
     */
    public final void readHeader(ByteChannel input) throws Exception {
        this.input = input;
        input.read(entryBuffer, 0, 2);
        // The two mark bytes are combined high byte first, so the value does not depend on the
        // file's order; one value selects big-endian and another little-endian.
        int byteOrderFlag = ((entryBuffer[0] & 0xFF) << 8)
                | ((entryBuffer[1] & 0xFF) << 0);
        if (byteOrderFlag == 19789) {
            byteOrder = ByteOrder.BIG_ENDIAN;
        } else if (byteOrderFlag == 18761) {
            byteOrder = ByteOrder.LITTLE_ENDIAN;
        } else {
            System.err.println("Bad byte order flag. Use LITTLE_ENDIAN by default");
        }
        // Every later multi-byte read goes through this reader, so it is created only after the
        // byte order is known.
        reader = new BinaryReader2(byteOrder, this.input);
        int magicNumber = reader.readUnsignedShort();
        // A different value only prints a message; reading continues.
        if (magicNumber != 42) {
            System.err.println("Bad magic number: " + magicNumber);
        }
        // Read as unsigned 32-bit and used as an absolute stream position.
        firstIfdOffset = reader.readUnsignedInt();
        this.input.setPosition(firstIfdOffset);
        // The same TiffDirectory is kept in the directory field and passed as ifd, so decodeImage
        // and decodeTile see one object either way.
        directory = new TiffDirectory();
        directory.setByteOrder(byteOrder);
        readEntries(directory);
        decodeImage(directory);
    }
}
