/*
 * Decodes one drawing record at a time, choosing how to read it from the record type. readRecord
 * computes where the record ends and dispatches to helpers that read brush objects, pen settings,
 * line styles, clip regions, bitmaps, text and font headers from one shared BinaryReader. Every
 * helper reads strictly in sequence, so each read must follow the record's byte layout exactly.
 * Clip regions are built by folding leaf regions through a stack of pending operators and
 * releasing each consumed operand. Any exception inside readRecord is swallowed and turned into a
 * null result.
 */
package app.codec;

import java.util.ArrayList;
import java.util.List;

// Reads typed drawing records (brushes, pens, paths, regions, images, fonts) from a DataReader.
final class PictureDecoder2 {
    private CryptoContext options;
    private BinaryReader reader;
    /**
     * Both sub-decoders are built on the same reader and options as this class.
     */
    private RecordReader shapeDecoder;
    private RunLengthReader pathDecoder;

    public PictureDecoder2(ByteChannel fontResult, CryptoContext decodeOptions) {
        options = decodeOptions;
        reader = new BinaryReader(fontResult);
        shapeDecoder = new RecordReader(reader, options);
        pathDecoder = new RunLengthReader(reader, options);
    }

    /**
     * The leading int is skipped, and the type int then selects what follows: 0 is one ARGB color,
     * 1 a category and two colors, 2 an image block with an optional transform, 3 a bitmap with a
     * color list and attributes, and 4 a rectangle with two colors; any other type throws.
     * origStartPosition is the enclosing record's end, and only case 2 passes it on.
     */
    private ColorSpec readObject(long origStartPosition) throws Exception {
        reader.readInt();
        int objectType = reader.readInt();

        switch (objectType) {
            case 0: {
                ArgbColor color = reader.readArgb();
                return new ObjectHolder(color);
            }
            case 1: {
                int gradientCategory = reader.readInt();
                ArgbColor from = reader.readArgb();
                ArgbColor to = reader.readArgb();
                return new TaggedValue3(gradientCategory, from, to);
            }
            case 2: {
                int flags = reader.readInt();
                // Bit 2 marks an affine transform read before the image block, and blockBytes
                // becomes the BrushSpec's second constructor argument.
                boolean hasTransform = (flags & 2) != 0;
                int blockBytes = reader.readInt();
                AffineTransform transform = hasTransform ? reader.readAffine() : null;
                LazyValue origin = shapeDecoder.readBlock(origStartPosition);
                BrushSpec imageShape = new BrushSpec(origin.getData(), blockBytes);
                imageShape.setChildren(transform);
                return imageShape;
            }
            case 3: {
                int flags = reader.readInt();
                int blockSize = reader.readInt();
                ArgbColor defaultColor = reader.readArgb();
                long matrixStartPos = reader.readFloatPoint();
                int blockCount = reader.readInt();
                // A negative count is rejected before any colors are read, and a count of zero
                // gives an empty color array.
                if (blockCount < 0) {
                    throw new IllegalArgumentException();
                }
                List<ArgbColor> blockList = new ArrayList<>();
                for (int i = 0; i < blockCount; i++) {
                    blockList.add(reader.readArgb());
                }
                ArgbColor[] blocks = blockList.toArray(new ArgbColor[0]);
                ContentNode bitmap;
                // With bit 1 set, a length prefix comes before a run-length bitmap, and the
                // position is then set to exactly that many bytes past the prefix whatever the
                // bitmap reader consumed; for example, a prefix of 40 read when the position
                // reaches 100 continues at 140.
                if ((flags & 1) != 0) {
                    int dibWdt = reader.readInt();
                    long pos = reader.getChannel().getPosition();
                    bitmap = pathDecoder.readRleBitmap();
                    reader.getChannel().setPosition(pos + dibWdt);
                } else {
                    bitmap = pathDecoder.readLongTable();
                }
                PdfArray shapeContent = new PdfArray(bitmap, matrixStartPos);
                shapeContent.setElements(blocks);
                shapeContent.setTerminator(defaultColor);
                // The attribute fields are read only after the bitmap and the color list because
                // the reads are sequential in the stream.
                readAttributes(flags, shapeContent);
                // Bit 64 adds an int and two floats, which are read only to move past them.
                if ((flags & 64) != 0) {
                    reader.readInt();
                    reader.readFloat();
                    reader.readFloat();
                }
                shapeContent.setLevel(blockSize);
                // An invalid result becomes null, so callers of readObject must accept a null
                // brush.
                return shapeContent.isValid() ? shapeContent : null;
            }
            case 4: {
                // The first int, lineWidth, supplies the attribute bits for readAttributes and bit
                // 128, which wraps the result through ObjectWrapper.wrap; the second int, flags,
                // becomes the level.
                int lineWidth = reader.readInt();
                int flags = reader.readInt();
                FloatRectangle bounds = reader.readFloatRect();
                ArgbColor argbColor = reader.readArgb();
                ArgbColor argbColor2 = reader.readArgb();
                reader.readInt();
                reader.readInt();
                BorderedRectangle segmentShading = new BorderedRectangle(bounds, argbColor, argbColor2);
                readAttributes(lineWidth, segmentShading);
                segmentShading.setLevel(flags);
                return ((lineWidth & 128) != 0) ? ObjectWrapper.wrap(segmentShading) : segmentShading;
            }
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Returns true only when tag 0 builds and applies a style, and false for tag 1. The first int
     * counts bytes from the position right after it, so the channel is always moved to recordStart
     * plus that count at the end; for example, a length of 24 read when the position reaches 200
     * leaves the channel at 224. An unknown tag throws before that move.
     */
    private boolean readLineStyle(StyleTarget strokePaintInfo) throws Exception {
        int endOfRecord = reader.readInt();
        long recordStart = reader.getChannel().getPosition();
        reader.readInt();
        int tag = reader.readInt();
        boolean applied = false;
        switch (tag) {
            case 0: {
                int attr = reader.readInt();
                reader.readInt();
                float angle = reader.readFloat();
                reader.readInt();
                reader.readInt();
                reader.readInt();
                reader.readFloat();
                float limit = reader.readFloat();
                reader.readFloatPoint();
                reader.readFloatPoint();
                ContentNode bitmap = null, compressedBitmap = null;
                // Bit 1 of attr adds a length-prefixed bitmap and bit 2 a second one; each prefix
                // is read and ignored.
                if ((attr & 1) != 0) {
                    reader.readInt();
                    compressedBitmap = pathDecoder.readRleBitmap();
                }
                if ((attr & 2) != 0) {
                    reader.readInt();
                    bitmap = pathDecoder.readRleBitmap();
                }
                // The first pattern is only used when the second one is absent
                ContentNode pattern = null;
                if (bitmap == null || compressedBitmap == null) {
                    pattern = compressedBitmap;
                }
                // When both bitmaps are present, the second one wins with patternIsColor false.
                // When neither is present, PclPathItem gets null.
                boolean patternIsColor = pattern != null;
                PclPathItem style = new PclPathItem(patternIsColor ? pattern : bitmap, patternIsColor);
                // Only angle and limit are kept from the fixed fields; the other values read above
                // only advance the position.
                style.setRotation(angle);
                style.setScale(limit);
                strokePaintInfo.setLineStyle(style);
                applied = true;
                break;
            }
            case 1:
                break;
            default:
                throw new IllegalStateException("Unexpected line cap type.");
        }
        reader.getChannel().setPosition(recordStart + endOfRecord);
        return applied;
    }

    // Operators 1-5 combine two nested regions; the 0x1000000x codes are leaf regions.
    private ClipRegion readShape() throws Exception {
        // operators and firstShapes always grow and shrink together as one stack. Each operator
        // pushes an empty slot, the next finished region fills it, and the region after that is
        // combined with it. For example, 1 followed by rectangles A and B stores A in the slot,
        // then computes B.intersect(A), releases A and returns B.
        List<Integer> operators = new ArrayList<>();
        List<ClipRegion> firstShapes = new ArrayList<>();
        try {
            while (true) {
                int operator = reader.readInt();
                if (operator >= 1 && operator <= 5) {
                    operators.add(operator);
                    firstShapes.add(null);
                    continue;
                }
                // Any int outside 1 to 5 is treated as a leaf code. The finished region then
                // climbs the stack until it fills an empty slot or the stack is empty.
                ClipRegion shape = readLeafShape(operator);
                while (true) {
                    if (operators.isEmpty()) {
                        return shape;
                    }
                    int top = operators.size() - 1;
                    if (firstShapes.get(top) == null) {
                        firstShapes.set(top, shape);
                        break;
                    }
                    // The later region is modified in place and carries the result upward, and the
                    // earlier operand is released even if combining throws.
                    ClipRegion shape1 = firstShapes.remove(top);
                    int op = operators.remove(top);
                    try {
                        combineShapes(op, shape, shape1);
                    } finally {
                        if (shape1 != null) {
                            shape1.release();
                        }
                    }
                }
            }
        } finally {
            // After a normal return the stack is already empty, so this only releases first
            // operands still waiting when an exception escapes.
            for (ClipRegion pending : firstShapes) {
                if (pending != null) {
                    pending.release();
                }
            }
        }
    }

    /**
     * Codes 0x10000003 and unknown codes return an empty ClipRegion without reading further bytes.
     */
    private ClipRegion readLeafShape(int operator) throws Exception {
        switch (operator) {
            // 0x10000000 reads a rectangle, while 0x10000002 builds a zero-size rectangle region
            // without reading anything.
            case 0x10000000: {
                FloatRectangle bounds = reader.readFloatRect();
                return new ClipRegion(bounds);
            }
            case 0x10000001: {
                // A length prefix is skipped, and the run-length bitmap is then executed against a
                // PathBuilder to produce the region's path.
                reader.readInt();
                ContentNode bits = pathDecoder.readRleBitmap();
                PathBuilder visitor = new PathBuilder();
                try {
                    bits.execute(visitor);
                    RecordingPath path = visitor.getPath();
                    try {
                        // The path is closed after ClipRegion is built from it, and the visitor is
                        // always reset.
                        return new ClipRegion(path);
                    } finally {
                        if (path != null) {
                            path.close();
                        }
                    }
                } finally {
                    visitor.resetPath();
                }
            }
            case 0x10000002: {
                return new ClipRegion(new FloatRectangle(0.0F, 0.0F, 0.0F, 0.0F));
            }
            case 0x10000003: {
                return new ClipRegion();
            }
            default:
                return new ClipRegion();
        }
    }

    /**
     * Reads two regions one after the other and combines them with shape2 as the receiver, which
     * is returned; shape1 is released afterwards, also when reading shape2 or combining throws.
     */
    private ClipRegion readClipOp(int operator) throws Exception {
        final ClipRegion shape1 = readShape();
        try {
            final ClipRegion shape2 = readShape();
            combineShapes(operator, shape2, shape1);
            return shape2;
        } finally {
            if (shape1 != null) {
                shape1.release();
            }
        }
    }

    /**
     * Modifies shape2 in place with shape1 as the other operand, and operators outside 1 to 5
     * leave shape2 unchanged.
     */
    private static void combineShapes(int operator, ClipRegion shape2, ClipRegion shape1) {
        switch (operator) {
            case 1:
                shape2.intersect(shape1);
                break;
            case 2:
                shape2.union(shape1);
                break;
            case 3:
                shape2.xor(shape1);
                break;
            case 4:
                shape2.reverseSubtract(shape1);
                break;
            case 5:
                shape2.subtract(shape1);
                break;
        }
    }

    /**
     * Reads count floats in stream order; a negative count throws before anything is read, and
     * zero returns an empty array.
     */
    private float[] readFloatArray(int count) throws Exception {
        if (count < 0) {
            throw new IllegalArgumentException();
        }
        List<Float> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(reader.readFloat());
        }
        float[] result = new float[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    // Sets the transform and gradient fields of abstractShadingInfo according to the flag bits
    private void readAttributes(int origAttr, AbstractShading abstractShadingInfo) throws Exception {
        int attr = origAttr;
        if ((attr & 2) != 0) {
            AffineTransform transform = reader.readAffine();

            abstractShadingInfo.setChildren(transform);
        }
        if ((attr & 4) != 0) {
            // With bit 4 the count comes first, then that many positions and then that many
            // colors, so a count of 2 reads p0, p1, c0, c1 and pairs p0 with c0.
            final int length = reader.readInt();
            final float[] offsets = readFloatArray(length);
            final ColorStop[] stops = new ColorStop[offsets.length];
            for (int i = 0; i < offsets.length; i++) {
                stops[i] = new ColorStop();
            }
            for (int i = 0; i < offsets.length; i++) {
                stops[i].setPosition(offsets[i]);
            }
            for (int i = 0; i < offsets.length; i++) {
                ArgbColor color = reader.readArgb();
                stops[i].setColor(color);
            }
            abstractShadingInfo.setStops(stops);
        } else if ((attr & 8) != 0 || (attr & 16) != 0) {
            final int length = reader.readInt();
            final float[] domain = readFloatArray(length);
            final float[] values = readFloatArray(length);
            abstractShadingInfo.setValues(values);
            abstractShadingInfo.setDomain(domain);
        }
    }

    /**
     * origStartPosition is the record's end, the current position plus recordLength, and it is
     * handed to readers that need that bound. Unknown types and any exception return null, and the
     * channel is left wherever reading stopped.
     */
    public final Object readRecord(int recordType, int recordLength) throws Exception {
        try {
            long origStartPosition = reader.getChannel().getPosition() + recordLength;
            switch (recordType) {
                case 1: {
                    return readObject(origStartPosition);
                }
                case 2: {
                    reader.readInt();
                    reader.readInt();
                    // Two leading ints are skipped, and the width is size converted through the
                    // options' info cache using fillStyle as the unit.
                    final int flags = reader.readInt();
                    final int fillStyle = reader.readInt();
                    final float size = reader.readFloat();
                    FillRecord fillRecord = new FillRecord();
                    fillRecord.setWidth((float) options.getInfoCache().convertUnit(size, fillStyle));
                    // Each flag bit adds one optional field in ascending bit order, so these
                    // checks must keep this order to stay in step with the stream; the 0x1
                    // transform is read and then discarded.
                    if ((flags & 0x1) != 0) {
                        reader.readAffine();
                    }
                    if ((flags & 0x2) != 0) {
                        int value = reader.readInt();
                        LineCapWriter.setLineCap(fillRecord, value, true);
                    }
                    if ((flags & 0x4) != 0) {
                        int value = reader.readInt();
                        LineCapWriter.setLineCap(fillRecord, value, false);
                    }
                    if ((flags & 0x8) != 0) {
                        fillRecord.setLineJoin(reader.readInt());
                    }
                    if ((flags & 0x10) != 0) {
                        fillRecord.setMiterLimit(reader.readFloat());
                    }
                    if ((flags & 0x20) != 0) {
                        fillRecord.setDashStyle(reader.readInt());
                    }
                    if ((flags & 0x40) != 0) {
                        fillRecord.setDashCap(reader.readInt());
                    }
                    if ((flags & 0x80) != 0) {
                        fillRecord.setDashOffset(reader.readFloat());
                    }
                    if ((flags & 0x100) != 0) {
                        int dashItemCount = reader.readInt();
                        float[] dashes = readFloatArray(dashItemCount);
                        fillRecord.setDashPattern(dashes);
                    }
                    if ((flags & 0x200) != 0) {
                        int flagValue = reader.readInt();
                        fillRecord.setAlignment(flagValue);
                    }
                    if ((flags & 0x400) != 0) {
                        int dashSequenceItemCount = reader.readInt();
                        float[] dashSequence = readFloatArray(dashSequenceItemCount);
                        fillRecord.setCompoundArray(dashSequence);
                    }
                    // Bits 0x800 and 0x1000 each add a line style record, and inverted is true
                    // when a present record was not applied. When the 0x1000 record is present it
                    // decides the final value.
                    boolean inverted = (flags & 0x0800) != 0 ? !readLineStyle(fillRecord.getState().getTransform()) : false;
                    inverted = ((flags & 0x1000) != 0 ? !readLineStyle(fillRecord.getState().getMatrix()) : inverted);
                    ShapeResult result = new ShapeResult(fillRecord, inverted);
                    // The brush object follows all the pen fields, and since readObject can return
                    // null for an invalid shading, the brush may be set to null.
                    ColorSpec filler = readObject(origStartPosition);
                    result.getValue().setBrush(filler);
                    return result;
                }
                case 3: {
                    return pathDecoder.readRleBitmap();
                }
                case 4: {
                    // Two ints before the region data are skipped.
                    reader.readInt();
                    reader.readInt();
                    return readShape();
                }
                case 5: {
                    return shapeDecoder.readBlock(origStartPosition);
                }
                case 6: {
                    reader.readInt();
                    // x and y are read as ints while the size is a float; count UTF-16 units are
                    // read and passed through CodePoints.copyUntilNul before building the text
                    // record.
                    final float fontSize = reader.readFloat();
                    final int x = reader.readInt();
                    final int y = reader.readInt();
                    reader.readInt();
                    final int count = reader.readInt();
                    final String str = CodePoints.copyUntilNul(reader.readUtf16(count));
                    return new TextRecord(fontSize, x, y, str, options);
                }
                case 7: {
                    return FontStyleHeader.read(reader);
                }
            }
        } catch (Exception ex) {
        }
        // Reached for unknown record types and after any exception caught above, so callers cannot
        // tell these cases apart.
        return null;
    }
}
