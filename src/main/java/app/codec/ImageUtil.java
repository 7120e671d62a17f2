/*
 * Static helpers that identify image and metafile data from its leading bytes, read pixel size and
 * resolution, and build small binary outputs such as bitmap files, metafile wrappers and placeable
 * headers. Byte-array entry points wrap the data in a ByteBuffer2, run a stream probe and close
 * the buffer in finally. detectFormatOf runs the probes in a fixed order and resets the position
 * between them. Its integer code feeds readInfoByFormat, getEntryNames and isMetafileFormat. The
 * bitmap builders share writeFrame, which sizes the output and copies pixel bytes straight from a
 * reader. The only static state is the read-only chunk-name table.
 */
package app.codec;

import java.io.EOFException;
import java.util.ArrayList;

public final class ImageUtil {
    /**
     * Lookup for the PNG chunk names handled in readInfoByFormat. The index that indexOf returns
     * selects the switch case there, so reordering the names changes which branch handles each
     * chunk. Types not in the table match no case and are only skipped.
     */
    private static final KeywordTable PNG_CHUNK_TYPES = new KeywordTable("IHDR", "pHYs", "IEND");

    /**
     * Runs isJpegStream from the first byte. The finally block closes the buffer even when the
     * probe throws on short data.
     */
    public static boolean isJpeg(byte[] data) throws Exception {
        ByteBuffer2 buffer = new ByteBuffer2(data);

        boolean result;
        try {
            result = isJpegStream(buffer);
        } finally {
            buffer.close();
        }

        return result;
    }

    /**
     * Returns the bounds box that readPict reads from position 0 of the array, and closes the
     * buffer in finally.
     */
    public static PageBox getPictInfo(byte[] data) throws Exception {
        isPictData(data);
        ByteBuffer2 buffer = new ByteBuffer2(data);

        PageBox result;
        try {
            result = readPict(buffer);
        } finally {
            buffer.close();
        }

        return result;
    }

    /**
     * Builds a page box from the reader's bounds rectangle plus its reported width and height.
     * Format codes 2 and 3 in readInfoByFormat share it, as does readMetafileInfoFromBytes.
     */
    private static PageBox readMetafileInfo(ByteChannel stream) throws Exception {
        MetafileReader reader = new MetafileReader(stream);
        Rectangle bounds = reader.getBounds();
        return PageBox.fromCorners(bounds.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getBottom(), reader.getWidth(), reader.getHeight());
    }

    /**
     * Returns 0 for a null or empty array without probing. Otherwise it delegates to
     * detectFormatOf on a fresh buffer that is closed afterwards.
     */
    public static int detectFormat(byte[] data) throws Exception {
        if (data != null && data.length != 0) {
            ByteChannel stream = new ByteBuffer2(data);

            int format;
            try {
                format = detectFormatOf(stream);
            } finally {
                stream.close();
            }

            return format;
        } else {
            return 0;
        }
    }

    /**
     * Writes a fixed run of metafile records into a growable buffer and returns its bytes; no
     * pixel data is written. height + 1 and width + 1 go into the extent record in that order, so
     * height 99 and width 199 store 100, then 200. Values of 32767 or more wrap when cast to
     * short.
     */
    public static byte[] createBlankGif(int height, int width) throws Exception {
        ByteBuffer2 buffer = new ByteBuffer2();
        BinaryWriter writer = new BinaryWriter(buffer);
        // Metafile header, then window origin/extent records and the end record.
        writer.writeShort((short)1);
        writer.writeShort((short)9);
        writer.writeShort((short)768);
        writer.writeInt(26);
        writer.writeShort((short)0);
        writer.writeInt(5);
        writer.writeShort((short)0);
        writer.writeInt(4);
        writer.writeShort((short)259);
        writer.writeShort((short)8);
        writer.writeInt(5);
        writer.writeShort((short)523);
        writer.writeShort((short)0);
        writer.writeShort((short)0);
        writer.writeInt(5);
        writer.writeShort((short)524);
        writer.writeShort((short)(height + 1));
        writer.writeShort((short)(width + 1));
        writer.writeInt(3);
        writer.writeShort((short)0);
        writer.close();
        return buffer.toByteArray();
    }

    /**
     * Runs isPict from position 0 and closes the buffer in finally.
     */
    public static boolean isPictData(byte[] data) throws Exception {
        ByteBuffer2 buffer = new ByteBuffer2(data);

        boolean result;
        try {
            result = isPict(buffer);
        } finally {
            buffer.close();
        }

        return result;
    }

    /**
     * Decodes the whole bitmap through RasterImage only to read its alpha flag, so the cost grows
     * with image size.
     */
    public static boolean hasAlphaChannel(byte[] data) throws Exception {
        return RasterImage.decodeBitmap(new ByteBuffer2(data)).hasAlpha();
    }

    /**
     * Compares two 32-bit reads against fixed values. The second read happens only when the first
     * matches. The stream is left advanced, so callers such as detectFormatOf reset the position
     * themselves.
     */
    public static boolean isPng(ByteChannel stream) throws Exception {
        DataReader reader = new DataReader(stream);
        return reader.readInt32() != 1196314761 ? false : reader.readInt32() == 169478669;
    }

    /**
     * Loads the bundled placeholder PNG resource, reads it fully and closes the resource stream in
     * finally. Each call reloads it, and isNoImage compares against this result.
     */
    public static byte[] getNoImageBytes() throws Exception {
        ByteChannel resource = FontResources.loadResource("Aspose.Resources.NoImage.png");

        byte[] result;
        try {
            result = StreamUtils2.readAllBytes(resource);
        } finally {
            resource.close();
        }

        return result;
    }

    /**
     * Needs 18 bytes: type word 0 or 1, then 9, then a short, an int, a short and an int that are
     * skipped, and a final short that must be 0 (2 + 2 + 2 + 4 + 2 + 4 + 2 = 18 bytes).
     */
    private static boolean isWmfHeader(ByteChannel stream) throws Exception {
        // The guard uses the stream's total length, not the bytes left after the current position.
        if (stream.getLength() < 18L) {
            return false;
        } else {
            DataReader reader = new DataReader(stream);
            short type = reader.readRawShort();
            if (type != 0 && type != 1) {
                return false;
            } else if (reader.readRawShort() != 9) {
                return false;
            } else {
                reader.readRawShort();
                reader.readInt();
                reader.readRawShort();
                reader.readInt();
                return reader.readRawShort() == 0;
            }
        }
    }

    /**
     * Runs isIcoStream from position 0 and closes the buffer in finally.
     */
    public static boolean isIco(byte[] data) throws Exception {
        ByteBuffer2 buffer = new ByteBuffer2(data);

        boolean result;
        try {
            result = isIcoStream(buffer);
        } finally {
            buffer.close();
        }

        return result;
    }

    /**
     * Reads a table record at the current position, then a palette of the size it reports
     * (validated by checkTableSize). It then jumps to start + offset before writeFrame copies
     * pixelLength bytes. offset counts from where the record began: a record at 1000 with offset
     * 64 reads pixels from 1064, however much the palette consumed.
     */
    public static byte[] readRegion(DataReader reader, int offset, int pixelLength) throws Exception {
        int start = (int)reader.getStream().getPosition();
        FontHeaderTable header = TableRecordReader.readTableRecord(reader);
        byte[] palette = reader.readBytes(checkTableSize(reader, header.getTableSize()));
        reader.getStream().setPosition((long)(start + offset));
        return writeFrame(header, palette, reader, pixelLength);
    }

    /**
     * Needs 44 bytes available from the current position and a first int of 1. It then jumps to
     * absolute position 40, not to a position relative to where the probe began, and compares the
     * int found there.
     */
    private static boolean isEmf(ByteChannel stream) throws Exception {
        DataReader reader = new DataReader(stream);
        if (!StreamUtils2.canSkip(reader, 44)) {
            return false;
        } else if (reader.readInt32() != 1) {
            return false;
        } else {
            reader.getStream().setPosition(40L);
            return reader.readInt32() == 1179469088;
        }
    }

    /**
     * Dispatches on detectFormat: code 2 goes to NameTableParser and code 3 to StringListParser.
     * Any other code, including 0 for null or empty input, yields null rather than an empty list.
     */
    public static ArrayList<String> getEntryNames(byte[] data) throws Exception {
        int format = detectFormat(data);
        switch (format) {
            case 2:
                return NameTableParser.readNames(data);
            case 3:
                return StringListParser.parseStrings(data);
            default:
                return null;
        }
    }

    /**
     * When isPlaceableWmfData matches, this drops the first 22 bytes, the same length
     * writePlaceableWmf emits as eleven shorts; a 100-byte input yields 78 bytes. Otherwise the
     * same array object is returned.
     */
    public static byte[] stripPlaceableHeader(byte[] data) throws Exception {
        if (isPlaceableWmfData(data)) {
            byte[] result = new byte[data.length - 22];
            System.arraycopy(data, 22, result, 0, result.length);
            return result;
        } else {
            return data;
        }
    }

    /**
     * Works like readFrame, but first overwrites the record's table version and checksum with
     * width and height, so the emitted header carries the caller's dimensions. The pixel count
     * passed on is length minus the bytes consumed by the record and palette.
     */
    public static byte[] extractFrame(DataReader reader, int length, int width, int height) throws Exception {
        long start = reader.getStream().getPosition();
        FontHeaderTable header = TableRecordReader.readTableRecord(reader);
        header.setTableVersion(width);
        header.setChecksum(height);
        byte[] palette = readBoundedBytes(reader, header, length, start);
        long end = reader.getStream().getPosition();
        return writeFrame(header, palette, reader, length - (int)(end - start));
    }

    /**
     * Detection and size reading use two separate buffers: detectFormat closes its own, and
     * readInfoForFormat wraps the array again from position 0.
     */
    public static PageBox readImageInfo(byte[] data) throws Exception {
        int format = detectFormat(data);
        return readInfoForFormat(data, format);
    }

    /**
     * Every probe starts from the same position, and the stream is reset after each one because
     * each probe advances it. The first match wins, so the order decides the code for data that
     * several probes would accept. Any exception, such as reading past the end of short data, is
     * swallowed and reported as 0.
     */
    public static int detectFormatOf(ByteChannel stream) throws Exception {
        if (stream != null && stream.getLength() != 0L) {
            long start = stream.getPosition();

            try {
                boolean wmf = isWmfHeader(stream);
                stream.setPosition(start);
                if (wmf) {
                    return 3;
                }

                // A WMF-header match has already returned 3, so this second check for code 3 only
                // sees other data.
                boolean placeableWmf = isPlaceableWmf(stream);
                stream.setPosition(start);
                if (placeableWmf) {
                    return 3;
                }

                boolean emf = isEmf(stream);
                stream.setPosition(start);
                if (emf) {
                    return 2;
                }

                boolean jpeg = isJpegStream(stream);
                stream.setPosition(start);
                if (jpeg) {
                    return 5;
                }

                boolean png = isPng(stream);
                stream.setPosition(start);
                if (png) {
                    return 6;
                }

                boolean bitmapFile = isBitmapFile(stream);
                stream.setPosition(start);
                if (bitmapFile) {
                    return 7;
                }

                boolean pict = isPict(stream);
                stream.setPosition(start);
                if (pict) {
                    return 4;
                }

                boolean gif = isGif(stream);
                stream.setPosition(start);
                if (gif) {
                    return 9;
                }

                boolean byteOrderMark = TiffReader2.hasByteOrderMark(stream);
                stream.setPosition(start);
                if (byteOrderMark) {
                    return 8;
                }

                // readFully takes 4 bytes, and the masks treat each signed byte as 0 to 255 before
                // comparing.
                byte[] signature = StreamUtils2.readFully(stream, 4);
                // "%PDF"
                boolean pdf = (signature[0] & 255) == 37 && (signature[1] & 255) == 80 && (signature[2] & 255) == 68 && (signature[3] & 255) == 70;
                stream.setPosition(start);
                if (pdf) {
                    return 31;
                }

                boolean svg = isSvg(stream);
                stream.setPosition(start);
                if (svg) {
                    return 34;
                }

                boolean quickTime = isQuickTime(stream);
                stream.setPosition(start);
                if (quickTime) {
                    return 40;
                }

                boolean ico = isIcoStream(stream);
                stream.setPosition(start);
                if (ico) {
                    return 41;
                }
            } catch (Exception e) {
                // unreadable data is reported as an unknown format
            }

            // Reached both when no probe matched and after a caught exception, so the caller gets
            // the stream back at start on both paths.
            stream.setPosition(start);
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * Reads the palette only if its size is non-negative and, added to the bytes consumed since
     * start, stays strictly below length. Otherwise it returns an empty array and consumes
     * nothing. Example: start 0, record ends at 40, size 8 and length 100 give 48 < 100, so 8
     * bytes are read; with length 48 the palette is skipped.
     */
    private static byte[] readBoundedBytes(DataReader reader, FontHeaderTable header, int length, long start) throws Exception {
        byte[] empty = new byte[0];
        int tableSize = header.getTableSize();
        return tableSize >= 0 && reader.getStream().getPosition() - start + (long)tableSize < (long)length ? reader.readBytes(checkTableSize(reader, tableSize)) : empty;
    }

    /**
     * Throws for a size that is negative or larger than the bytes left after the current position,
     * so the following readBytes is never asked for more than the stream holds.
     */
    private static int checkTableSize(DataReader reader, int size) throws Exception {
        long remaining = reader.getStream().getLength() - reader.getStream().getPosition();
        if (size < 0 || (long)size > remaining) {
            throw new IllegalArgumentException("Invalid palette size: " + size);
        }

        return size;
    }

    /**
     * Reads size information for a given format code from a new buffer positioned at 0.
     */
    public static PageBox readInfoForFormat(byte[] data, int format) throws Exception {
        return readInfoByFormat(new ByteBuffer2(data), format);
    }

    /**
     * Runs isQuickTime from position 0 and closes the buffer in finally.
     */
    public static boolean isQuickTimeData(byte[] data) throws Exception {
        ByteBuffer2 buffer = new ByteBuffer2(data);

        boolean result;
        try {
            result = isQuickTime(buffer);
        } finally {
            buffer.close();
        }

        return result;
    }

    // Skips fill bytes and stuffed zeros up to the next marker.
    private static short readJpegMarker(InputReader input) throws Exception {
        boolean found = false;
        short code = 0;
        short previous = 0;

        // previous holds the last byte read. After a 255, a following 0 or 255 is stored back into
        // previous and scanning continues; any other byte ends the loop. For bytes 255, 0, 255,
        // 224 the first pair is rejected and the second ends the loop, returning 224 | 65280 =
        // 65504.
        while (!found) {
            if (previous == 255) {
                code = (short)(input.readNextByte() & 255);
                if (code != 0 && code != 255) {
                    found = true;
                    continue;
                }

                previous = code;
                code = 0;
                continue;
            }

            previous = (short)(input.readNextByte() & 255);
        }

        // The upper byte is forced to 255 so the value compares directly with the two-byte marker
        // codes tested in readJpeg.
        return (short)(code & 255 | 0xff00);
    }

    /**
     * Needs 16 bytes from the current position. It reads them, decodes ASCII from offset 4 and
     * compares the result with the brand string. The position is moved back 16 bytes, so unlike
     * most probes it leaves the stream where it found it.
     */
    private static boolean isQuickTime(ByteChannel stream) throws Exception {
        if (stream.getPosition() + 16L > stream.getLength()) {
            return false;
        } else {
            DataReader reader = new DataReader(stream);
            byte[] header = reader.readBytes(16);
            String brand = Charset2.getAscii().decodeRange(header, 4, 6);
            stream.setPosition(stream.getPosition() - 16L);
            return "ftypqt".equals(brand);
        }
    }

    /**
     * Returns the open resource stream, which the caller owns and must close; getNoImageBytes
     * closes its own.
     */
    public static ByteChannel loadNoImage() throws Exception {
        return FontResources.loadResource("Aspose.Resources.NoImage.png");
    }

    /**
     * Accepts only one plane at one bit per pixel; anything else throws before allocation. The
     * file is 62 header-and-palette bytes plus height rows, each stride rounded up to 4: stride 2
     * and height 3 give 62 + 3 * 4 = 74 bytes. pixels must hold at least height * stride bytes,
     * top row first.
     */
    public static byte[] encodeBmp1Bit(int width, int height, int horizontalResolution, int verticalResolution, int planes, int bitsPerPixel, int stride, byte[] pixels) throws Exception {
        if (planes != 1) {
            throw new IllegalStateException("Expected 1 plane only here.");
        } else if (bitsPerPixel != 1) {
            throw new IllegalStateException("Expected 1 bit per pixel only here.");
        } else {
            int fileSize = 62 + height * MathUtils.roundUpToMultiple(stride, 4);
            byte[] output = new byte[fileSize];
            ByteBuffer2 buffer = new ByteBuffer2(output);

            try {
                BinaryWriter writer = new BinaryWriter(buffer);
                BitmapFileHeader fileHeader = new BitmapFileHeader();
                fileHeader.bfSize = fileSize;
                fileHeader.bfOffBits = 62;
                fileHeader.write(writer);
                // Width goes in through setTableVersion, height through setChecksum, planes and
                // bit count through the version setters, and the resolutions through setCreated
                // and setModified. readInfoByFormat reads a bitmap back through the matching
                // getters.
                FontHeaderTable infoHeader = new FontHeaderTable();
                infoHeader.setTableVersion(width);
                infoHeader.setChecksum(height);
                infoHeader.setMajorVersion((short)planes);
                infoHeader.setMinorVersion((short)bitsPerPixel);
                infoHeader.setCreated(horizontalResolution);
                infoHeader.setModified(verticalResolution);
                infoHeader.process(writer);
                // two-entry palette: black and white
                writer.writeInt(0);
                writer.writeInt(16777215);
                // Flushing first makes the buffered header and palette bytes reach output before
                // the loop below writes into output directly.
                writer.flush();
                int alignedStride = MathUtils.roundUpToMultiple(stride, 4);
                int padding = alignedStride - stride;
                // Pixel writing starts at bfOffBits read as unsigned, which is 62 here. With
                // stride 2 the aligned stride is 4 and padding is 2, so each row is 2 pixel bytes
                // followed by 2 zeros.
                int position = (int)(fileHeader.bfOffBits & 4294967295L);

                // rows are stored bottom-up, each padded to a 4-byte boundary
                for (int row = height - 1; row >= 0; --row) {
                    for (int column = 0; column < stride; ++column) {
                        output[position++] = pixels[row * stride + column];
                    }

                    for (int pad = 0; pad < padding; ++pad) {
                        output[position++] = 0;
                    }
                }
            } finally {
                buffer.close();
            }

            return output;
        }
    }

    /**
     * True only when detectFormat returns code 2 or 3.
     */
    public static boolean isMetafileData(byte[] data) throws Exception {
        int format = detectFormat(data);
        return isMetafileFormat(format);
    }

    /**
     * Compares the first 16-bit value, masked to unsigned, with one fixed value. The stream is
     * left two bytes further on.
     */
    public static boolean isJpegStream(ByteChannel stream) throws Exception {
        DataReader reader = new DataReader(stream);
        short marker = reader.readShort();
        return (marker & 0xffff) == 55551;
    }

    /**
     * Consumes text with readString, then asks the reader whether that text contains the SVG
     * namespace string.
     */
    public static boolean isSvg(ByteChannel stream) throws Exception {
        CharReader reader = new CharReader(stream);
        reader.readString();
        return reader.contains("http://www.w3.org/2000/svg");
    }

    /**
     * Reads the record and an optional palette (see readBoundedBytes), then passes length minus
     * what was consumed to writeFrame as the pixel count. A length of 100 with 48 bytes of record
     * and palette leaves 52 pixel bytes.
     */
    public static byte[] readFrame(DataReader reader, int length) throws Exception {
        long start = reader.getStream().getPosition();
        FontHeaderTable header = TableRecordReader.readTableRecord(reader);
        byte[] palette = readBoundedBytes(reader, header, length, start);
        long end = reader.getStream().getPosition();
        return writeFrame(header, palette, reader, length - (int)(end - start));
    }

    /**
     * Accepts either the plain header form or the placeable form.
     */
    public static boolean isWindowsMetafile(byte[] data) throws Exception {
        return isWmfData(data) || isPlaceableWmfData(data);
    }

    /**
     * Skips one short, then reads top, left, bottom and right as byte-swapped shorts. Width and
     * height are the differences in points, converted to EMU; left 0 and right 72 give
     * pointsToEmuInt(72).
     */
    private static PageBox readPict(ByteChannel stream) throws Exception {
        DataReader reader = new DataReader(stream);
        reader.readShort();
        short top = BitUtils.swapShortEndian(reader.readRawShort());
        short left = BitUtils.swapShortEndian(reader.readRawShort());
        short bottom = BitUtils.swapShortEndian(reader.readRawShort());
        short right = BitUtils.swapShortEndian(reader.readRawShort());
        return PageBox.fromEmu(left, top, right, bottom, UnitConverter.pointsToEmuInt(right - left), UnitConverter.pointsToEmuInt(bottom - top));
    }

    /**
     * The guard asks for more than 512 + 12 bytes, the twelve being the six shorts isPict reads
     * before its version test. The probe then starts at offset 512.
     */
    public static boolean isPictAt512(byte[] data) throws Exception {
        if (data.length <= 524) {
            return false;
        } else {
            ByteBuffer2 buffer = new ByteBuffer2(data);

            boolean result;
            try {
                buffer.setPosition(512L);
                result = isPict(buffer);
            } finally {
                buffer.close();
            }

            return result;
        }
    }

    public static boolean isBitmapFile(ByteChannel stream) throws Exception {
        DataReader reader = new DataReader(stream);
        // "BM"
        if ((reader.readShort() & 0xffff) != 19778) {
            return false;
        } else {
            int fileSize = reader.readInt32();
            reader.readInt32();
            int dataOffset = reader.readInt32();
            // Offset and size are compared as unsigned 32-bit values, and a zero file size skips
            // the test. An offset of 54 with a size of 40 fails.
            if (fileSize != 0 && ((long)dataOffset & 4294967295L) > ((long)fileSize & 4294967295L)) {
                return false;
            } else {
                int headerSize = reader.readInt32();
                // A 12-byte header is followed by a single int before the planes word, and larger
                // headers by two ints. Sizes other than 12 that are below 16 are rejected.
                boolean coreHeader = headerSize == 12;
                if (!coreHeader && (4294967295L & (long)headerSize) < 16L) {
                    return false;
                } else {
                    if (coreHeader) {
                        reader.readInt32();
                    } else {
                        reader.readInt();
                        reader.readInt();
                    }

                    // The planes word must be 1, and the bit count must be one of the six listed
                    // values. The list holds boxed Shorts so that contains matches the short read.
                    if (reader.readShort() != 1) {
                        return false;
                    } else {
                        short bitCount = reader.readShort();
                        short[] validBitCounts = new short[]{1, 4, 8, 16, 24, 32};
                        ArrayList<Short> list = new ArrayList<>(6);

                        for (int i = 0; i < 6; ++i) {
                            list.add(validBitCounts[i]);
                        }

                        if (list.contains(bitCount)) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs isEmf from position 0 and closes the buffer in finally.
     */
    public static boolean isEmfData(byte[] data) throws Exception {
        ByteBuffer2 buffer = new ByteBuffer2(data);

        boolean result;
        try {
            result = isEmf(buffer);
        } finally {
            buffer.close();
        }

        return result;
    }

    /**
     * Maps the file name's extension to a registry id without reading any file contents.
     */
    public static int parseFormatName(String fileName) throws Exception {
        String extension = FilePaths.getExtension(fileName);
        return FileFormatRegistry.idForExtension(extension);
    }

    /**
     * Reads only the first 16-bit value and returns true when it equals 40. Every path closes the
     * buffer, including the rethrow when the read fails.
     */
    public static boolean isBmpInfoSize40(byte[] data) throws Exception {
        ByteBuffer2 buffer = new ByteBuffer2(data);

        short value;
        try {
            value = (new DataReader(buffer)).readShort();
        } catch (Throwable e) {
            buffer.close();
            throw e;
        }

        if ((value & 0xffff) != 40) {
            buffer.close();
            return false;
        } else {
            buffer.close();
            return true;
        }
    }

    /**
     * Runs isPlaceableWmf from position 0 and closes the buffer in finally.
     */
    private static boolean isPlaceableWmfData(byte[] data) throws Exception {
        ByteBuffer2 buffer = new ByteBuffer2(data);

        boolean result;
        try {
            result = isPlaceableWmf(buffer);
        } finally {
            buffer.close();
        }

        return result;
    }

    /**
     * Runs isWmfHeader from position 0 and closes the buffer in finally.
     */
    public static boolean isWmfData(byte[] data) throws Exception {
        ByteBuffer2 buffer = new ByteBuffer2(data);

        boolean result;
        try {
            result = isWmfHeader(buffer);
        } finally {
            buffer.close();
        }

        return result;
    }

    /**
     * Expects a code from detectFormatOf. Several branches seek to absolute positions (8, 14 and
     * 6), so they assume the image begins at offset 0. The starting position is restored on
     * success, and any Exception is wrapped in a RuntimeException.
     */
    public static PageBox readInfoByFormat(ByteChannel stream, int format) {
        try {
            long start = stream.getPosition();
            PageBox info;
            switch (format) {
                case 2:
                case 3:
                    info = readMetafileInfo(stream);
                    break;
                case 4:
                    info = readPict(stream);
                    break;
                case 5:
                    info = readJpeg(stream);
                    break;
                case 6: {
                    InputReader input = new InputReader(stream);
                    // Skips the 8 bytes that isPng compares, at absolute offset 8.
                    stream.setPosition(8L);
                    boolean done = false;
                    int width = 0;
                    int height = 0;
                    double xDpi = 0.0D;
                    double yDpi = 0.0D;

                    while (!done && stream.getPosition() < stream.getLength()) {
                        // Each chunk is a length, a 4-character type, the data and a CRC. The
                        // length is treated as unsigned when skipping.
                        int chunkLength = input.readInt();
                        switch (PNG_CHUNK_TYPES.indexOf(new String(input.readChars(4)))) {
                            case 0:
                                // Width precedes height. Seeking back 8 returns to the start of
                                // the chunk data, so the common skip below moves past the full
                                // data and its CRC.
                                width = input.readInt32();
                                height = input.readInt32();
                                stream.seek(-8L, 1);
                                break;
                            case 1:
                                long xPixelsPerMeter = (long)input.readInt() & 4294967295L;
                                long yPixelsPerMeter = (long)input.readInt() & 4294967295L;
                                // unit 1 means pixels per meter
                                if ((short)(input.readNextByte() & 255) == 1) {
                                    // Dividing pixels per meter by 39.37007874015748 gives dots
                                    // per inch, so 3780 becomes about 96.01. With any other unit
                                    // the DPI stay 0.
                                    xDpi = xPixelsPerMeter / 39.37007874015748;
                                    yDpi = yPixelsPerMeter / 39.37007874015748;
                                }

                                // Reading stops after pHYs or IEND. If neither appears, the loop
                                // ends at the end of the stream, and width, height and DPI keep
                                // what was found, or 0.
                                done = true;
                                break;
                            case 2:
                                done = true;
                                break;
                        }

                        // skip the chunk data and its CRC
                        stream.seek(((long)chunkLength & 4294967295L) + 4L, 1);
                    }

                    info = PageBox.ofSizeDpi(width, height, xDpi, yDpi);
                    break;
                }
                case 7: {
                    // Skips the 14-byte file header that isBitmapFile reads. Height drops its sign
                    // through Math.abs, and both resolutions go from per meter to per inch.
                    stream.setPosition(14L);
                    FontHeaderTable header = TableRecordReader.readTableRecord(new DataReader(stream));
                    info = PageBox.ofSizeDpi(header.getTableVersion(), Math.abs(header.getChecksum()), (long)header.getCreated() / 39.37007874015748, (long)header.getModified() / 39.37007874015748);
                    break;
                }
                case 8: {
                    // TiffReader2 parses from the current position and supplies size and
                    // resolution directly.
                    TiffReader2 tiff = new TiffReader2(stream);
                    info = PageBox.ofSizeDpi(tiff.getWidth(), tiff.getHeight(), tiff.getXResolution(), tiff.getYResolution());
                    break;
                }
                case 9: {
                    // Width and height follow at offset 6 as unsigned 16-bit values. There is no
                    // resolution here, so 0 is passed.
                    stream.setPosition(6L);
                    DataReader reader = new DataReader(stream);
                    info = PageBox.ofSize(reader.readShort() & 0xffff, reader.readShort() & 0xffff, 0.0D);
                    break;
                }
                default:
                    // Unlisted codes, including 0, 31, 34 and 40, get a fixed box of 100 by 100 at
                    // 96 DPI.
                    info = PageBox.ofSize(100, 100, 96.0D);
                    break;
                case 41: {
                    DataReader reader = new DataReader(stream);
                    reader.readShort();
                    reader.readShort();
                    // Only the first directory entry is used: its width and height bytes are read
                    // unsigned and the rest of the 16-byte entry is skipped. A stored 0 is
                    // returned as 0.
                    int imageCount = reader.readShort() & 0xffff;
                    if (imageCount <= 0) {
                        throw new IllegalArgumentException("Couldn't extract image with index 0 from .ico file, because it contains only " + imageCount + " image(s).");
                    }

                    if (imageCount > 0) {
                        int width = reader.readByte() & 255;
                        int height = reader.readByte() & 255;
                        reader.readByte();
                        reader.readByte();
                        reader.readShort();
                        reader.readShort();
                        reader.readInt32();
                        reader.readInt32();
                        info = PageBox.ofSize(width, height, 96.0D);
                    } else {
                        throw new IllegalStateException("Couldn't extract BMP/PNG image from .ico file.");
                    }
                    break;
                }
            }

            // Restoring start lets the caller probe or read the same stream again.
            stream.setPosition(start);
            return info;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads metafile bounds from position 0 of a new buffer.
     */
    public static PageBox readMetafileInfoFromBytes(byte[] data) throws Exception {
        return readMetafileInfo(new ByteBuffer2(data));
    }

    /**
     * Accepts data whose first word is 0, second word is 1 and count is non-zero, when every
     * 16-byte directory entry has a zero fourth byte and a plane count of 0 or 1. The check stops
     * at the first entry that fails.
     */
    public static boolean isIcoStream(ByteChannel stream) throws Exception {
        DataReader reader = new DataReader(stream);
        if ((reader.readShort() & 0xffff) != 0) {
            return false;
        } else if ((reader.readShort() & 0xffff) != 1) {
            return false;
        } else {
            int imageCount = reader.readShort() & 0xffff;
            if (imageCount <= 0) {
                return false;
            } else {
                for (int i = 0; i < imageCount; ++i) {
                    reader.readByte();
                    reader.readByte();
                    reader.readByte();
                    if ((reader.readByte() & 255) != 0) {
                        return false;
                    }

                    int planes = reader.readShort() & 0xffff;
                    if (planes != 0 && planes != 1) {
                        return false;
                    }

                    reader.readShort();
                    reader.readInt32();
                    reader.readInt32();
                }

                return true;
            }
        }
    }

    /**
     * Reads the 14-byte file header, then peeks at the info record for its dimensions and rewinds,
     * so the copied DIB keeps the info record. Everything after the first 14 bytes becomes the
     * DIB, which is embedded in one metafile record whose size is counted in 16-bit words.
     */
    public static byte[] wrapDibAsIco(byte[] data) throws Exception {
        ByteBuffer2 input = new ByteBuffer2(data);
        DataReader reader = new DataReader(input);
        BitmapFileHeader fileHeader = new BitmapFileHeader();
        fileHeader.bfType = reader.readShort();
        fileHeader.bfSize = reader.readInt32();
        fileHeader.bfReserved1 = reader.readShort();
        fileHeader.bfReserved2 = reader.readShort();
        fileHeader.bfOffBits = reader.readInt32();
        long infoStart = input.getPosition();
        FontHeaderTable infoHeader = TableRecordReader.readTableRecord(reader);
        input.setPosition(infoStart);
        int dibLength = data.length - 14;
        byte[] dib = new byte[dibLength];
        input.read(dib, 0, dibLength);
        ByteBuffer2 output = new ByteBuffer2();
        // 26 bytes of record fields plus the DIB, rounded up to whole words: a 101-byte DIB gives
        // (26 + 101 + 1) / 2 = 64.
        int dibWords = (26 + dibLength + 1) / 2;
        BinaryWriter writer = new BinaryWriter(output);
        // Metafile header, window setup, a record holding the DIB, then the end record.
        writer.writeShort((short)1);
        writer.writeShort((short)9);
        writer.writeShort((short)768);
        // The header's total-size field is the fixed records around the DIB record plus dibWords.
        // Any change to the records below must be matched in this sum.
        writer.writeInt(30 + dibWords + 4 + 3);
        writer.writeShort((short)0);
        writer.writeInt(dibWords);
        writer.writeShort((short)0);
        writer.writeInt(4);
        writer.writeShort((short)259);
        writer.writeShort((short)8);
        writer.writeInt(5);
        writer.writeShort((short)523);
        writer.writeShort((short)0);
        writer.writeShort((short)0);
        writer.writeInt(5);
        writer.writeShort((short)524);
        // Height (getChecksum) plus one is written first and width (getTableVersion) plus one
        // second, the same order createBlankGif uses.
        writer.writeShort((short)(infoHeader.getChecksum() + 1));
        writer.writeShort((short)(infoHeader.getTableVersion() + 1));
        writer.writeInt(3);
        writer.writeShort((short)30);
        writer.writeInt(4);
        writer.writeShort((short)263);
        writer.writeShort((short)4);
        writer.writeInt(dibWords);
        writer.writeShort((short)2881);
        writer.writeInt(13369376);
        writer.writeShort((short)infoHeader.getChecksum());
        writer.writeShort((short)infoHeader.getTableVersion());
        writer.writeShort((short)0);
        writer.writeShort((short)0);
        writer.writeShort((short)infoHeader.getChecksum());
        writer.writeShort((short)infoHeader.getTableVersion());
        writer.writeShort((short)0);
        writer.writeShort((short)0);
        writer.writeBytes(dib);
        // An odd-length DIB gets one zero byte, which keeps the output on a word boundary and
        // matches the rounding in dibWords.
        if (MathUtils.isOdd(dibLength)) {
            writer.writeByte((byte)0);
        }

        writer.writeInt(4);
        writer.writeShort((short)295);
        writer.writeShort((short)-1);
        writer.writeInt(3);
        writer.writeShort((short)0);
        writer.close();
        return output.toByteArray();
    }

    /**
     * Runs isSvg from position 0 and closes the buffer in finally.
     */
    public static boolean isSvgData(byte[] data) throws Exception {
        ByteBuffer2 buffer = new ByteBuffer2(data);

        boolean result;
        try {
            result = isSvg(buffer);
        } finally {
            buffer.close();
        }

        return result;
    }

    /**
     * Compares lengths first, then every byte through prefixEquals over the full length. The
     * placeholder is reloaded on each call.
     */
    public static boolean isNoImage(byte[] data) throws Exception {
        byte[] noImage = getNoImageBytes();
        return data.length == noImage.length && ArrayUtils3.prefixEquals(data, noImage, data.length);
    }

    /**
     * Builds a complete bitmap in memory: 54 fixed bytes of file header and record, then the
     * palette, then pixelLength bytes copied from reader. pixelLength is rejected if it is
     * negative or exceeds the bytes left. An 8-byte palette and 100 pixel bytes give 162 bytes,
     * with the pixels at offset 62.
     */
    private static byte[] writeFrame(TableRecordReader header, byte[] palette, DataReader reader, int pixelLength) throws Exception {
        long remaining = reader.getStream().getLength() - reader.getStream().getPosition();
        if (pixelLength < 0 || (long)pixelLength > remaining) {
            throw new IllegalArgumentException("Invalid pixel data length: " + pixelLength);
        }

        byte[] output = new byte[palette.length + 54 + pixelLength];
        ByteBuffer2 buffer = new ByteBuffer2(output);

        try {
            BinaryWriter writer = new BinaryWriter(buffer);
            BitmapFileHeader fileHeader = new BitmapFileHeader();
            fileHeader.bfSize = output.length;
            fileHeader.bfOffBits = 54 + palette.length;
            fileHeader.write(writer);
            header.process(writer);
            writer.writeBytes(palette);
            // Flushed before reader.read fills output directly, so the buffered header and palette
            // bytes are already in place.
            writer.flush();
            reader.read(output, 54 + palette.length, pixelLength);
        } finally {
            buffer.close();
        }

        return output;
    }

    /**
     * Walks the segments from the first marker after the leading two bytes until a start-of-frame
     * segment supplies height and width. APP0 and APP1 segments update a packed pair of floats
     * holding X and Y DPI, and later segments overwrite earlier ones. Running out of data before a
     * frame segment returns an empty box through the EOFException catch.
     */
    private static PageBox readJpeg(ByteChannel stream) throws Exception {
        long packedResolution = 0L;

        try {
            InputReader input = new InputReader(stream);
            input.readShortBE();
            short marker = readJpegMarker(input);
            boolean done = false;
            int width = 0;
            int height = 0;

            while (!done) {
                short segmentLength = input.readShortBE();
                // The segment length counts its own two bytes, hence the minus 2. Every branch
                // ends with a jump to nextSegment, whatever it read.
                long nextSegment = stream.getPosition() + ((long)segmentLength & 65535L) - 2L;
                int code = marker & 0xffff;
                // start-of-frame markers, except DHT and DAC
                if ((0xfff0 & code) == 65472 && code != 65476 && code != 65484) {
                    // Skips one byte; height comes before width.
                    input.readNextByte();
                    height = input.readShortBE() & 0xffff;
                    width = input.readShortBE() & 0xffff;
                    done = true;
                } else if (code == 65504) {
                    // APP0: JFIF density
                    MutableLong resolution = new MutableLong(packedResolution);
                    // Skips the bytes before the units byte. Units 1 keeps the densities, units 2
                    // scales them by 2.54 (118 becomes 299.72), and any other unit leaves the
                    // previous packed value.
                    input.getStream().seek(7L, 1);
                    short units = (short)(input.readNextByte() & 255);
                    short xDensity = input.readShortBE();
                    short yDensity = input.readShortBE();
                    switch (units) {
                        case 1:
                            resolution.setValue(FloatPairUtil.packFloats(xDensity, yDensity));
                            break;
                        case 2:
                            resolution.setValue(FloatPairUtil.packFloats((float)((xDensity & 0xffff) * 2.54), (float)((yDensity & 0xffff) * 2.54)));
                    }

                    packedResolution = resolution.getValue();
                } else if (code == 65505) {
                    // APP1: Exif resolution
                    MutableLong resolution = new MutableLong(packedResolution);
                    // Six characters are read, and any that begin with Exif pass. TiffReader2 then
                    // parses from the current position. Only positive resolutions replace the
                    // packed value, and unit 3 values are scaled by 2.54.
                    String signature = new String(input.readChars(6));
                    if (signature.startsWith("Exif")) {
                        TiffReader2 exif = new TiffReader2(input);
                        if (exif.getXResolution() > 0.0D && exif.getYResolution() > 0.0D) {
                            double xDpi = exif.getXResolution();
                            double yDpi = exif.getYResolution();
                            if (exif.getResolutionUnit() == 3) {
                                xDpi *= 2.54;
                                yDpi *= 2.54;
                            }

                            resolution.setValue(FloatPairUtil.packFloats((float)xDpi, (float)yDpi));
                        }
                    }

                    packedResolution = resolution.getValue();
                }

                stream.setPosition(nextSegment);
                marker = readJpegMarker(input);
            }

            // X DPI is the low 32 bits read as float bits, and Y DPI comes from unpackHigh.
            return PageBox.ofSizeDpi(width, height, Float.intBitsToFloat((int)packedResolution), FloatPairUtil.unpackHigh(packedResolution));
        } catch (EOFException e) {
            return PageBox.newEmpty();
        }
    }

    public static boolean isGifData(byte[] data) throws Exception {
        ByteBuffer2 buffer = new ByteBuffer2(data);

        boolean result;
        try {
            result = isGif(buffer);
        } finally {
            buffer.close();
        }

        return result;
    }

    /**
     * Builds an 8-byte palette from the first two colors, each stored as blue, green, red and a
     * zero byte, then writes the bitmap through writeFrame. colors needs at least two entries.
     */
    static byte[] writeBmp2Colors(TableRecordReader header, ArgbColor[] colors, DataReader reader, int pixelLength) throws Exception {
        byte[] palette = new byte[8];

        for (int i = 0; i < 2; ++i) {
            palette[i * 4] = (byte)colors[i].getBlue();
            palette[i * 4 + 1] = (byte)colors[i].getGreen();
            palette[i * 4 + 2] = (byte)colors[i].getRed();
            palette[i * 4 + 3] = 0;
        }

        return writeFrame(header, palette, reader, pixelLength);
    }

    /**
     * Starts from position 0 and reads up to 512 bytes; codes 1 and 2 come from the two WMF
     * checks. In the EMF branch it reads two ints from the current position and uses the second as
     * an absolute offset. It then tests for the value 70, a fixed identifier and a fixed word; the
     * low bit of the last word picks 5 over 4, and any mismatch gives 3.
     */
    public static int detectFormatExtended(ByteChannel stream) throws Exception {
        stream.setPosition(0L);
        byte[] header = StreamUtils2.readFully(stream, 512);
        if (isWmfData(header)) {
            return 1;
        } else if (isPlaceableWmfData(header)) {
            return 2;
        } else if (isEmfData(StreamUtils2.readFully(stream, 512))) {
            DataReader reader = new DataReader(stream);
            reader.readInt32();
            int headerSize = reader.readInt32();
            reader.getStream().setPosition((long)headerSize & 4294967295L);
            if (reader.readInt32() != 70) {
                return 3;
            } else {
                reader.readInt();
                reader.readInt();
                if (reader.readInt() == 726027589) {
                    if ((reader.readShort() & 0xffff) != 16385) {
                        return 3;
                    } else {
                        return (reader.readShort() & 0xffff & 1) == 1 ? 5 : 4;
                    }
                } else {
                    return 3;
                }
            }
        } else {
            return 0;
        }
    }

    /**
     * Prefixes the metafile bytes with 22 bytes in this order: two key words, a zero, the box's X,
     * Y, right and bottom, the X DPI, two zero words and a checksum. stripPlaceableHeader removes
     * the same 22 bytes.
     */
    public static byte[] writePlaceableWmf(byte[] data, PageBox box) throws Exception {
        isWmfData(data);
        ByteBuffer2 buffer = new ByteBuffer2();

        try {
            BinaryWriter writer = new BinaryWriter(buffer, Charset2.getUnicode());
            writer.writeShort((short)-12841);
            writer.writeShort((short)-25914);
            writer.writeShort((short)0);
            writer.writeShort((short)box.getX());
            // the checksum starts from the XOR of the two key words
            int checksum = box.getX() ^ 0x5711;
            writer.writeShort((short)box.getY());
            checksum ^= box.getY();
            writer.writeShort((short)box.getRight());
            checksum ^= box.getRight();
            writer.writeShort((short)box.getBottom());
            checksum ^= box.getBottom();
            // The DPI passes through int and then short, so any fraction is dropped.
            writer.writeShort((short)(int)box.getXDpi());
            checksum = (int)box.getXDpi() ^ checksum;
            writer.writeShort((short)0);
            writer.writeShort((short)0);
            // Only the low 16 bits are written. A box of 0, 0, 100, 50 at 1440 DPI gives 22289 ^
            // 100 ^ 50 ^ 1440 = 21223.
            writer.writeShort((short)(checksum ^ 0 ^ 0));
            writer.writeBytes(data);
            return buffer.toByteArray();
        } finally {
            buffer.close();
        }
    }

    /**
     * Needs 6 bytes. The first 32 bits are compared unsigned with a fixed value, and the next word
     * must be 0.
     */
    private static boolean isPlaceableWmf(ByteChannel stream) throws Exception {
        DataReader reader = new DataReader(stream);
        if (!StreamUtils2.canSkip(reader, 6)) {
            return false;
        } else if (((long)reader.readInt32() & 4294967295L) != 2596720087L) {
            return false;
        } else {
            return reader.readRawShort() == 0;
        }
    }

    public static boolean isTiffData(byte[] data) throws Exception {
        return TiffReader2.isTiffData(data);
    }

    /**
     * Skips five words and reads the sixth byte-reversed. 273 leads to five more words and then
     * the bytes 17 and 1, with any read failure there reported as false. 17 must be followed by a
     * byte-reversed 767, and other values fail.
     */
    private static boolean isPict(ByteChannel stream) throws Exception {
        DataReader reader = new DataReader(stream);
        reader.readShort();
        reader.readShort();
        reader.readShort();
        reader.readShort();
        reader.readShort();
        short version = BitUtils.reverseShortBytes(reader.readShort());
        if ((version & 0xffff) == 273) {
            try {
                reader.readShort();
                reader.readShort();
                reader.readShort();
                reader.readShort();
                reader.readShort();
                return reader.readByte() == 17 && reader.readByte() == 1;
            } catch (Exception e) {
                return false;
            }
        } else {
            return (version & 0xffff) == 17 && (BitUtils.reverseShortBytes(reader.readShort()) & 0xffff) == 767;
        }
    }

    /**
     * Needs 4 bytes. The int is masked to its low 24 bits, so the fourth byte is ignored.
     */
    public static boolean isGif(ByteChannel stream) throws Exception {
        DataReader reader = new DataReader(stream);
        if (!StreamUtils2.canSkip(reader, 4)) {
            return false;
        } else {
            // "GIF"
            return (reader.readInt() & 16777215) == 4606279;
        }
    }

    public static boolean isPngData(byte[] data) throws Exception {
        ByteBuffer2 buffer = new ByteBuffer2(data);

        boolean result;
        try {
            result = isPng(buffer);
        } finally {
            buffer.close();
        }

        return result;
    }

    /**
     * Multiplies in long so large sizes do not overflow int; the limit is 20 * 1024 * 1024 pixels.
     * 4096 by 4096 (16,777,216) passes, while 5000 by 5000 (25,000,000) exceeds it.
     */
    public static boolean exceedsPixelLimit(int width, int height) {
        return (long)width * height > 20971520L;
    }

    /**
     * Covers the probe codes detectFormatOf returns other than 0, 31 and 40.
     */
    public static boolean isKnownFormat(int format) {
        return format == 7 || format == 2 || format == 9 || format == 5 || format == 6 || format == 8 || format == 3 || format == 4 || format == 41 || format == 34;
    }

    /**
     * Code 3 comes from either WMF probe and code 2 from isEmf in detectFormatOf.
     */
    public static boolean isMetafileFormat(int format) {
        return format == 3 || format == 2;
    }
}
