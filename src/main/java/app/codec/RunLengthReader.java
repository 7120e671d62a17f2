/*
 * Reads point data from a binary stream into ContentNode trees. readLongTable reads a counted list
 * of points as one RangeList. readRleBitmap reads a header, flags and packed points, then one type
 * byte per point, and rebuilds strokes made of line pairs and cubic Béziers. readLongs decodes
 * points in one of three encodings chosen by the flags. The logger receives a message when the
 * data uses an unsupported feature.
 */
package app.codec;

final class RunLengthReader {
    private BinaryReader input;
    private CryptoContext logger;

    public final ContentNode readLongTable() throws Exception {
        int count = input.readInt();
        if (count < 0)
            throw new IllegalArgumentException();
        LongList values = new LongList();
        for (int i = 0; i < count; i++)
            values.add(input.readFloatPoint());
        long[] arr = toArray(values);
        ContentNode corr = new ContentNode();
        corr.appendChild(RangeList.fromLongs(arr, false, true));
        return corr;
    }

    public final ContentNode readRleBitmap() throws Exception {
        // The first int is read and discarded; the second is the point count.
        input.readInt();
        int pointCount = input.readInt();

        // With fewer than two points no segment can be formed, so an empty node is returned.
        if (pointCount <= 1)
            return new ContentNode();

        BitFlags flags = new BitFlags();
        flags.readFrom(input);

        if (flags.isBit3()) {
            logger.writeMessage("RLE compression is not supported.");
            return new ContentNode();
        }

        // a float value that is read and ignored
        input.readShort();
        long[] packedPoints = readLongs(pointCount, flags.isBit4(), flags.isBit1());

        byte[] interpolationFactors = new byte[pointCount];
        for (int i = 0; i < interpolationFactors.length; i++)
            interpolationFactors[i] = input.readByte();

        // Skips padding so that the next read starts on a 4-byte boundary.
        if (input.getStream().getPosition() % 4 != 0) {
            input.getStream().setPosition(input.getStream().getPosition() + (4 - input.getStream().getPosition() % 4));
        }

        long p1 = packedPoints[0];
        long p0 = packedPoints[0];
        ContentNode result = new ContentNode();
        RangeList currentStroke = new RangeList();
        result.appendChild(currentStroke);
        int segmentLength = 0;
        // Point 0 is the start, and its type nibble is never read. For each later point, the low
        // nibble of its own byte gives the segment type, while bit 0x80 of the previous byte's
        // high nibble marks a stroke end.
        for (int i = 1; i < packedPoints.length; i++) {
            byte factor = (byte) (interpolationFactors[i] & 0xff & 0xf);
            byte d2 = (byte) (interpolationFactors[i - 1] & 0xff & 0xf0);
            switch (factor & 0xff) {
                case 0: {
                    if ((d2 & 0xff & 0x80) != 0)
                        currentStroke.setClosed(true);
                    // Type 0 closes the current stroke if the flag is set, then starts a new one.
                    currentStroke = new RangeList();
                    result.appendChild(currentStroke);
                    break;
                }
                case 1:
                    currentStroke.addPair(p1, packedPoints[i]);
                    break;
                case 3: {
                    // p0 holds the point before the run of type-3 points. For A,B,C,D with types
                    // 3,3,3, p1 is reset to A on the second and third point, giving
                    // CubicBezier(A,B,C,D).
                    if (segmentLength != 0)
                        p1 = p0;
                    segmentLength++;
                    if (segmentLength == 3) {
                        currentStroke.appendChild(new CubicBezier(p1, packedPoints[i - 2], packedPoints[i - 1], packedPoints[i]));
                        segmentLength = 0;
                    }
                    p0 = p1;
                    break;
                }
                default:
                    throw new IllegalArgumentException();
            }
            p1 = packedPoints[i];
        }

        // The last point's byte decides whether the final stroke is closed.
        if ((((byte) (interpolationFactors[pointCount - 1] & 0xff & 0xf0) & 0xff) & 0x80) != 0)
            currentStroke.setClosed(true);

        return result;
    }

    public final long[] readLongs(int count, boolean compressed, boolean bit1) throws Exception {
        if (count < 0)
            throw new IllegalArgumentException();
        // In the compressed form each pair of deltas is added to a running packed point that
        // starts at zero.
        if (compressed) {
            LongList result = new LongList();
            long current = 0;
            for (int i = 0; i < count; i++) {
                int dx = readVarLength(input);
                int dy = readVarLength(input);
                long delta = FloatBits.pack(dx, dy);
                current = FloatPairUtil.addPacked(current, delta);
                result.add(current);
            }
            return toArray(result);
        } else if (bit1) {
            LongList result = new LongList();
            for (int i = 0; i < count; i++) {
                float x = input.readShort();
                float y = input.readShort();
                result.add(FloatPairUtil.packFloats(x, y));
            }
            return toArray(result);
        } else {
            LongList result = new LongList();
            for (int i = 0; i < count; i++)
                result.add(input.readFloatPoint());
            return toArray(result);
        }
    }

    private static long[] toArray(LongList list) {
        long[] arr = new long[list.count()];
        for (int i = 0; i < arr.length; i++)
            arr[i] = list.get(i);
        return arr;
    }

    private static int readVarLength(BinaryReader reader) throws Exception {
        int d = reader.readByte() & 0xff;
        // With the high bit clear, 15 bits span two bytes, and values above 0x3FFF become
        // negative: 0x4001 gives -2.
        if (0 == (d & 0x80)) {
            int r = ((d << 8) + (reader.readByte() & 0xff));
            return (r > 0x3FFF ? 0x3FFF - r : r);
        } else {
            // With the high bit set, 7 bits fit in one byte, and values above 0x3F become
            // negative: 0x41 gives -2.
            d = d & 0x7F;
            return (d > 0x3F ? 0x3F - d : d);
        }
    }

    public RunLengthReader(CryptoContext context) {
        this(context.getReader(), context);
    }

    public RunLengthReader(BinaryReader field, CryptoContext context) {
        this.input = field;
        this.logger = context;
    }
}
