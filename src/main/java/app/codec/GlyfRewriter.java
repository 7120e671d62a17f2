/*
 * Reads a font's glyph location offsets and glyph data in the TrueType loca/glyf layout, then does
 * one of three things: copies a subset of glyphs into new glyf and loca buffers, copies selected
 * glyphs in a new order while renumbering composite components and writing a metrics pair per
 * glyph, or decodes outlines into point caches. Every public entry point first calls readLoca,
 * then seeks the shared reader to offsets inside the glyf entry. Outputs stay in fields that the
 * getters expose after the call. rebuildLoca must run after the final end offset has been appended
 * to locaWriter.
 */
package app.codec;

import java.util.HashSet;
import java.util.Set;

final class GlyfRewriter {
    private ByteBuffer2 glyfData;
    /**
     * Filled only by rewriteComposite and stays null until then.
     */
    private ByteBuffer2 hmtxData;
    /**
     * Source offsets relative to the glyf entry; glyph i spans from entry i to entry i+1, so a
     * table of n glyphs holds n+1 values.
     */
    private IntSequenceCodec glyphLocations;
    /**
     * Offsets collected for the new glyf buffer, one per output glyph plus a closing end offset.
     */
    private IntSequenceCodec locaWriter;
    private ByteBuffer2 locaData;
    private InputReader reader;
    private boolean longOffsets;
    /**
     * Component indices on the current recursion chain of readGlyph, used to detect a composite
     * that refers back into its own chain.
     */
    private final Set<Integer> componentPath = new HashSet<>();

    GlyfRewriter(InputReader reader, boolean longOffsets) {
        this.reader = reader;
        this.longOffsets = longOffsets;
    }

    /**
     * Serializes the offsets gathered in locaWriter into a fresh buffer, replacing any earlier
     * loca output.
     */
    private void rebuildLoca() throws Exception {
        ByteBuffer2 out = locaData = new ByteBuffer2();
        DataWriter writer = new DataWriter(out);
        locaWriter.serialize(writer);
    }

    /**
     * Appends the glyph's points to the cache after applying the transform. A composite recurses
     * into each component with a derived transform, and a zero-length glyph adds nothing.
     */
    private void readGlyph(int glyphIndex, GlyphEntry entry, CacheHolder cache, AffineTransform transform) throws Exception {
        if (glyphLocations.getValues().get(glyphIndex + 1) - glyphLocations.getValues().get(glyphIndex) == 0) {
            return;
        }
        // The mask reads the entry offset as unsigned, so offsets above 2^31 stay positive.
        reader.getStream().seek((entry.offset & 0xffffffffL) + glyphLocations.getValues().get(glyphIndex));
        short numberOfContours = reader.readShortBE();
        // Rewinds after peeking at the contour count so both branches read the header from its
        // start.
        reader.getStream().seek(reader.getStream().position() - 2L);
        AffineTransform base;
        if (transform == null) {
            base = new AffineTransform();
        } else {
            base = transform;
        }
        int previousGlyph = -1;
        // composite glyph: each component is read recursively with its own transform
        if (numberOfContours < 0) {
            reader.readShortBE(); //number of contours
            short xMin = reader.readShortBE();
            short yMin = reader.readShortBE();
            reader.readShortBE();//xMax
            reader.readShortBE();//yMax
            AffineTransform glyphTransform = base.copy();
            while (true) {
                int flags = reader.readShort() & 65535;
                int newGlyphIndex = reader.readShort() & 65535;
                // A component that repeats the previous component's glyph index starts from the
                // base transform instead of the accumulated one.
                AffineTransform subTransform = previousGlyph == newGlyphIndex ? base.copy() : glyphTransform.copy();
                // With bit 512 set, this component's transform becomes the starting point for the
                // components that follow.
                if ((flags & 512) != 0) {
                    glyphTransform = subTransform;
                }
                short argument1;
                short argument2;
                // Bit 1 selects two 16-bit arguments; otherwise each argument is one byte, and the
                // cast from byte keeps its sign.
                if ((flags & 1) != 0) {
                    argument1 = reader.readShortBE();
                    argument2 = reader.readShortBE();
                } else {
                    argument1 = (short) reader.readNextByte();
                    argument2 = (short) reader.readNextByte();
                }
                if ((flags & 2) != 0) {
                    subTransform.translate(argument1, argument2);
                }
                // Bits 8, 64 and 128 are tested in that order, so only the first set bit's scale
                // values are read and applied.
                if ((flags & 8) != 0) {
                    float scale = readF2Dot14();
                    subTransform.scale(scale, scale);
                } else if ((flags & 64) != 0) {
                    subTransform.scale(readF2Dot14(), readF2Dot14());
                } else if ((flags & 128) != 0) {
                    float scaleX = readF2Dot14();
                    float f2Dot14 = readF2Dot14();
                    float m01 = readF2Dot14();
                    float m11 = readF2Dot14();
                    subTransform.concatenate(new AffineTransform(scaleX, f2Dot14, m01, m11, 0.0F, 0.0F));
                }
                // Saved because the recursive read moves the shared stream.
                long currentPosition = reader.getStream().position();
                // A component equal to its parent, or already on componentPath, throws. For
                // example, 5→7→5→7 fails when 7 comes up the second time.
                if (newGlyphIndex == glyphIndex || !componentPath.add(newGlyphIndex)) {
                    throw new Exception("Composite glyph " + glyphIndex + " refers back to glyph " + newGlyphIndex);
                }
                try {
                    readGlyph(newGlyphIndex, entry, cache, subTransform);
                } finally {
                    componentPath.remove(newGlyphIndex);
                }
                reader.getStream().seek(currentPosition);
                // A clear bit 32 marks the last component; trailing instructions are skipped, and
                // the cache is then shifted by the composite's xMin and yMin.
                if ((flags & 32) == 0) {
                    if ((flags & 256) != 0) {
                        int instructionCount = reader.readShort() & 65535;
                        reader.readBytes(instructionCount);
                    }
                    cache.getCache().shift(xMin, yMin);
                    return;
                }
                previousGlyph = newGlyphIndex;
            }
        }
        short contourCount = reader.readShortBE();
        reader.readShortBE();
        reader.readShortBE();
        reader.readShortBE();
        reader.readShortBE();
        int[] endPts = new int[contourCount];
        for (int i = 0; i < contourCount; i++) {
            endPts[i] = reader.readShort() & 65535;
        }
        // Counts points as the largest end index seen plus one per step. For endPts {3, 9}: 3
        // becomes 4, then 9 becomes 10.
        int totalPoints = 0;
        for (int i = 0; i < contourCount; i++) {
            if (totalPoints < endPts[i]) {
                totalPoints = endPts[i];
            }
            totalPoints++;
        }
        int instructionLength = reader.readShort() & 65535;
        reader.readBytes(instructionLength);
        int pointCount = totalPoints;
        byte[] flagBuffer = new byte[pointCount];
        int writeIndex = 0;
        // Flags are run-length coded: when bit 3 is set, the next byte gives how many extra copies
        // of that flag follow.
        while (writeIndex < pointCount) {
            int writeIndex2 = writeIndex + 1;
            byte currentFlag = reader.readNextByte();
            flagBuffer[writeIndex] = currentFlag;
            if (BitUtils.toBitArray(currentFlag)[3]) {
                int repeatCount = reader.readNextByte() & 255;
                for (int i2 = 0; i2 < repeatCount; i2++) {
                    flagBuffer[writeIndex2] = currentFlag;
                    writeIndex2++;
                }
            }
            writeIndex = writeIndex2;
        }
        int pointCount2 = totalPoints;
        int[] xCoordinates = new int[pointCount2];
        for (int i = 0; i < pointCount2; i++) {
            boolean[] bits = BitUtils.toBitArray(flagBuffer[i]);
            // Bit 1 means one unsigned byte whose sign comes from bit 4. Without bit 1, a set bit
            // 4 keeps the array's current value; otherwise a signed 16-bit value is read. Each
            // entry holds the value as read.
            xCoordinates[i] = bits[1] ? (reader.readNextByte() & 255) * (bits[4] ? 1 : -1) : bits[4] ? xCoordinates[i] : (int) reader.readShortBE();
        }
        int[] yCoordinates = new int[pointCount2];
        for (int i = 0; i < pointCount2; i++) {
            boolean[] bits = BitUtils.toBitArray(flagBuffer[i]);
            yCoordinates[i] = bits[2] ? (reader.readNextByte() & 255) * (bits[5] ? 1 : -1) : bits[5] ? yCoordinates[i] : (int) reader.readShortBE();
        }
        // Splits the base transform into its translation and its linear part so they can be
        // applied separately.
        AffineTransform offsetTransform = new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, base.getTranslateX(), base.getTranslateY());
        AffineTransform translationTransform = new AffineTransform(base.getA(), base.getB(), base.getC(), base.getD(), 0.0F, 0.0F);
        if (offsetTransform != null) {
            // The packed long carries x as float bits in its low 32 bits and y in its high bits,
            // as the unpacking on the next two lines shows; only the first point receives the
            // translation.
            long packedTransform = offsetTransform.transformPacked(FloatPairUtil.packFloats(xCoordinates[0], yCoordinates[0]));
            xCoordinates[0] = (int) Float.intBitsToFloat((int) packedTransform);
            yCoordinates[0] = (int) FloatPairUtil.unpackHigh(packedTransform);
        }
        int contourIndex = 0;
        // contourIndex moves past each end point, so the next point is compared with the following
        // contour's end.
        for (int i = 0; i < pointCount2; i++) {
            boolean[] bits = BitUtils.toBitArray(flagBuffer[i]);
            boolean isEndOfContour = endPts[contourIndex] == i;
            if (isEndOfContour) {
                contourIndex++;
            }
            long packedPoint = FloatPairUtil.packFloats(xCoordinates[i], yCoordinates[i]);
            if (translationTransform != null) {
                packedPoint = translationTransform.transformPacked(packedPoint);
            }
            // Passes the point, then flag bit 0, whether the point closes a contour, and whether
            // it is the glyph's first point.
            cache.getCache().add((int) Float.intBitsToFloat((int) packedPoint), (int) FloatPairUtil.unpackHigh(packedPoint), bits[0], isEndOfContour, i == 0);
        }
    }

    /**
     * Swaps keys and values, so a map from original to new index becomes one keyed by new index
     * whose values are original glyphs.
     */
    private static SparseArray2 copyMap(SparseArray2 map) {
        SparseArray2 copy = new SparseArray2();
        for (int i = 0; i < map.getCount(); i++) {
            int value = map.keyAt(i);
            copy.add((Integer) map.valueAt(i), value);
        }
        return copy;
    }

    /**
     * Reads entry.length bytes of offsets, as 32-bit or 16-bit values depending on longOffsets.
     */
    private void readLoca(GlyphEntry entry) throws Exception {
        reader.getStream().seek(entry.offset & 0xffffffffL);
        glyphLocations = IntSequenceCodec.read(reader, entry.length, longOffsets);
    }

    /**
     * Marks the glyph and, for a composite, every component reachable from it. The used map stops
     * repeats and cycles.
     */
    private void collectComponents(int glyphIndex, IntHashMap used, GlyphEntry glyfEntry) throws Exception {
        if (used.containsKey(glyphIndex)) {
            return;
        }
        // Indices at or beyond the last glyph are ignored.
        if (glyphIndex >= glyphLocations.getValues().size() - 1) {
            return;
        }
        // Marking before recursing keeps a component chain that loops back from recursing again.
        used.add(glyphIndex, glyphIndex);
        if (glyphLocations.getValues().get(glyphIndex + 1) - glyphLocations.getValues().get(glyphIndex) == 0) {
            return;
        }
        reader.getStream().seek((glyfEntry.offset & 0xffffffffL) + glyphLocations.getValues().get(glyphIndex));
        // A positive contour count means a simple glyph with no components.
        if (reader.readShortBE() > 0) {
            return;
        }
        // Skips the four bounding-box values.
        reader.readBytes(8);
        IntList components = new IntList();
        int flags;
        do {
            flags = reader.readShort() & 65535;
            int componentIndex = 65535 & reader.readShort();
            // Component indices are gathered before recursing because recursion moves the shared
            // stream.
            reader.readBytes(computeArgSize(flags));
            components.add(componentIndex);
        } while ((flags & 32) != 0);
        for (int i = 0; i < components.size(); i++) {
            collectComponents(components.get(i), used, glyfEntry);
        }
    }

    /**
     * Decodes a signed 2.14 fixed value. The arithmetic shift gives the integer part and the low
     * 14 bits give the fraction: 0x2000 gives 0.5, and -8192 gives -1 + 0.5 = -0.5.
     */
    private float readF2Dot14() throws Exception {
        short fixed = reader.readShortBE();
        float f2Dot14 = (float) (fixed >> 14);
        int i = fixed & 16383;
        int divisor = 16384;
        return f2Dot14 + (((float) i) / ((float) divisor));
    }

    /**
     * Keeps every glyph slot so indices stay the same. Only the glyphs in the selection and their
     * components keep their bytes; the rest become zero-length.
     */
    final void rewriteGlyphs(GlyphEntry entry, GlyphEntry glyfEntry, SparseArray2 glyphs) throws Exception {
        readLoca(entry);
        IntHashMap used = new IntHashMap();
        int i = 0;
        for (int i2 = 0; i2 < glyphs.getCount(); i2++) {
            collectComponents(glyphs.keyAt(i2), used, glyfEntry);
        }
        locaWriter = new IntSequenceCodec(longOffsets);
        ByteBuffer2 out = glyfData = new ByteBuffer2();
        DataWriter writer = new DataWriter(out);
        while (i < glyphLocations.getValues().size() - 1) {
            // Each slot's start is the current output size, so a skipped glyph gets the same
            // offset as the next one.
            locaWriter.getValues().add((int) writer.getOutput().size());
            if (used.containsKey(i)) {
                reader.getStream().seek((glyfEntry.offset & 0xffffffffL) + glyphLocations.getValues().get(i));
                int difference = glyphLocations.getValues().get(i + 1) - glyphLocations.getValues().get(i);
                if (difference != 0) {
                    writer.writeBytes(reader.readBytes(difference));
                }
            }
            i++;
        }
        // Closing offset, giving one more offset than glyphs.
        locaWriter.getValues().add((int) writer.getOutput().size());
        rebuildLoca();
    }

    /**
     * Returns null unless rewriteComposite has run.
     */
    final ByteBuffer2 getHmtxData() {
        return hmtxData;
    }

    final ByteBuffer2 getGlyfData() {
        return glyfData;
    }

    final ByteBuffer2 getLocaData() {
        return locaData;
    }

    /**
     * Writes glyphs in new-index order and returns how many were written. A component not yet
     * selected is appended under the next free index and added to both maps. Because the loop
     * re-reads map.getCount(), that component is then copied as well.
     */
    final int rewriteComposite(GlyphEntry entry, GlyphEntry glyfEntry, SegmentTable segments, SparseArray2 glyphs) throws Exception {
        readLoca(entry);
        SparseArray2 map = copyMap(glyphs);
        locaWriter = new IntSequenceCodec(longOffsets);
        ByteBuffer2 out = glyfData = new ByteBuffer2();
        DataWriter writer = new DataWriter(out);
        ByteBuffer2 out2 = hmtxData = new ByteBuffer2();
        DataWriter writer2 = new DataWriter(out2);
        for (int i = 0; i < map.getCount(); i++) {
            locaWriter.getValues().add((int) writer.getOutput().size());
            int key = (Integer) map.valueAt(i);
            reader.getStream().seek((glyfEntry.offset & 0xffffffffL) + glyphLocations.getValues().get(key));
            int glyphSize = glyphLocations.getValues().get(key + 1) - glyphLocations.getValues().get(key);
            if (glyphSize > 0) {
                short numberOfContours = reader.readShortBE();
                if (numberOfContours < 0) {
                    writer.writeShortBE(numberOfContours);
                    byte[] rawData = reader.readBytes(8);
                    writer.writeBytesLength(rawData, rawData.length);
                    int flags;
                    do {
                        flags = reader.readShort() & 65535;
                        writer.writeShort(flags);
                        int newIndex = reader.readShort() & 65535;
                        Object existingIndex = glyphs.get(newIndex);
                        int mappedIndex;
                        if (existingIndex != null) {
                            mappedIndex = (Integer) existingIndex;
                        } else {
                            // The next index is one past the last key; with new indices 0 to 4, a
                            // new component gets 5.
                            mappedIndex = map.keyAt(map.getCount() - 1) + 1;
                            glyphs.add(newIndex, mappedIndex);
                            map.add(mappedIndex, newIndex);
                        }
                        // Arguments and scale values are copied unchanged; only the component
                        // index is rewritten.
                        byte[] argumentData = reader.readBytes(computeArgSize(flags));
                        writer.writeShort(mappedIndex);
                        writer.writeBytesLength(argumentData, argumentData.length);
                    } while ((flags & 32) != 0);
                    // Instructions follow the last component, whose flags remain in the variable.
                    if ((flags & 256) != 0) {
                        int instructionCount = reader.readShort() & 65535;
                        byte[] instructionData = reader.readBytes(instructionCount);
                        writer.writeShort(instructionCount);
                        writer.writeBytesLength(instructionData, instructionData.length);
                    }
                } else {
                    // A simple glyph is copied whole, including the contour count that was just
                    // read.
                    reader.getStream().seek(reader.getStream().position() - 2L);
                    byte[] glyphData = reader.readBytes(glyphSize);
                    writer.writeBytesLength(glyphData, glyphData.length);
                }
                // Pads each glyph to an even length.
                if (MathUtils.isOdd(writer.getOutput().size())) {
                    writer.writeByte((byte) 0);
                }
            }
            // The pair is written for every output glyph, including empty ones, so the metrics
            // stay aligned with the glyph order.
            ShortPair segment = segments.getSegment(key);
            writer2.writeShortBE(segment.first);
            writer2.writeShortBE(segment.second);
        }
        locaWriter.getValues().add((int) writer.getOutput().size());
        rebuildLoca();
        return locaWriter.getValues().size() - 1;
    }

    /**
     * Results are keyed by position in new-index order, with a fresh cache per glyph at the given
     * subdivision level.
     */
    final IntHashMap readGlyphs(GlyphEntry entry, GlyphEntry glyfEntry, SparseArray2 glyphs, int subdivisionLevel) throws Exception {
        readLoca(entry);
        IntHashMap result = new IntHashMap();
        SparseArray2 selectedGlyphs = copyMap(glyphs);
        for (int i = 0; i < selectedGlyphs.getCount(); i++) {
            CacheHolder cacheHolder = new CacheHolder(subdivisionLevel);
            readGlyph((Integer) selectedGlyphs.valueAt(i), glyfEntry, cacheHolder, null);
            result.put(i, cacheHolder);
        }
        return result;
    }

    // size of the arguments and scale values that follow a component's flags and glyph index
    private static int computeArgSize(int flags) {
        // For example, flags 1|8 give 4 + 2 = 6 bytes, and flag 128 alone gives 2 + 8 = 10.
        int size = (flags & 1) != 0 ? 4 : 2;
        if ((flags & 8) != 0) {
            return size + 2;
        }
        if ((flags & 64) != 0) {
            return size + 4;
        }
        return (flags & 128) != 0 ? size + 8 : size;
    }
}
