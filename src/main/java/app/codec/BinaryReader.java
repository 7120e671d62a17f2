/*
 * Decodes metafile records on top of DataReader's primitive reads: counted arrays of ints, bytes,
 * shorts and floats, points, colours, rectangles, scale boxes, affine transforms and strings.
 * Points of every width come back packed into one long through FloatPairUtil, so callers treat
 * 16-bit, 32-bit and float points alike. Counted readers either take the count as an argument or
 * first read it as a leading int. Every method advances the shared stream, so fields must be read
 * in record order.
 */
package app.codec;

import java.io.IOException;
import java.util.Arrays;

final class BinaryReader extends DataReader {
    /**
     * Upper bound on the first allocation of a counted array, whatever count the stream claims.
     */
    private static final int INITIAL_CAPACITY = 1024;

    BinaryReader(ByteChannel from) {
        super(from);
    }

    /**
     * Rejects negative counts with an IOException and otherwise starts small: a count of 3000
     * gives 1024, a count of 5 gives 5, and 0 gives an empty array that the read loop never
     * touches.
     */
    private static int initialCapacity(int count) throws IOException {
        if (count < 0)
            throw new IOException("Invalid element count: " + count);
        return Math.min(count, INITIAL_CAPACITY);
    }

    /**
     * Doubles the array but never past the final count, and the 2L keeps the doubling in long
     * arithmetic so it cannot wrap. For a count of 3000 the array goes 1024, then 2048, then 3000.
     */
    private static int grownCapacity(int length, int count) {
        return (int) Math.min(count, 2L * length);
    }

    /**
     * Shared by readIntArray and both matrix readers. The array grows only when the index reaches
     * its current length, so memory follows the ints actually read and the result is exactly
     * numOfInts long.
     */
    private int[] readInt32s(int numOfInts) throws Exception {
        int[] array = new int[initialCapacity(numOfInts)];
        for (int i = 0; i < numOfInts; i++) {
            if (i == array.length)
                array = Arrays.copyOf(array, grownCapacity(array.length, numOfInts));
            array[i] = readInt();
        }
        return array;
    }

    final int[] readIntArray() throws Exception {
        return readInt32s(readInt());
    }

    final long[] readPointArray() throws Exception {
        return readPoints(readInt());
    }

    /**
     * Maps each byte to the char with the same unsigned value (0 to 255), one char per byte, with
     * no charset decoding.
     */
    final String readString(int length) throws Exception {
        byte[] bytes = readBytes(length);
        StringBuilder s = new StringBuilder();
        for (byte aByte : bytes) {
            s.append((char) (aByte & 0xFF));
        }
        return s.toString();
    }

    /** A 32-bit point (POINTL) as a float pair. */
    final long readPoint() throws Exception {
        return FloatPairUtil.packFloats(super.readInt(), super.readInt());
    }

    final ArgbColor readArgb() throws Exception {
        int a = super.readUnsignedByte() & 0xFF, r = super.readUnsignedByte() & 0xFF, g = super.readUnsignedByte() & 0xFF;
        int b = super.readUnsignedByte() & 0xFF;
        return new ArgbColor(b, g, r, a);
    }

    /**
     * Consumes four bytes, three colour bytes plus padding, and builds a colour from the three
     * channels only.
     */
    final ArgbColor readRgb() throws Exception {
        int r = super.readUnsignedByte() & 0xFF, g = super.readUnsignedByte() & 0xFF, b = super.readUnsignedByte() & 0xFF;
        // padding byte
        super.readUnsignedByte();
        return new ArgbColor(r, g, b);
    }

    final long[] readShortPoints(int numOfInts) throws Exception {
        long[] longs = new long[initialCapacity(numOfInts)];
        for (int i = 0; i < numOfInts; i++) {
            if (i == longs.length)
                longs = Arrays.copyOf(longs, grownCapacity(longs.length, numOfInts));
            // 16-bit points (POINTS): signed x and y, as a float pair.
            longs[i] = FloatPairUtil.packFloats(super.readShort(), super.readShort());
        }
        return longs;
    }

    /**
     * Layout: a row count, an ignored column count, one int length per row, then each row's 32-bit
     * points in turn, so rows may differ in length.
     */
    final long[][] readPointMatrix() throws Exception {
        int rows = readInt();
        // column count, not used
        readInt();
        int[] lengths = readInt32s(rows);
        long[][] matrix = new long[lengths.length][];
        for (int i = 0; i < matrix.length; i++)
            matrix[i] = readPoints(lengths[i]);
        return matrix;
    }

    /**
     * length counts UTF-16 code units, so twice that many bytes are consumed before Charset2's
     * Unicode charset decodes them.
     */
    final String readUtf16(int length) throws Exception {
        byte[] bytes = readBytes(length * 2);
        return Charset2.getUnicode().decodeAll(bytes);
    }

    final long[] readShortPointArray() throws Exception {
        return readShortPoints(readInt());
    }

    final float[] readFloats(int numOfFloats) throws Exception {
        float[] floats = new float[initialCapacity(numOfFloats)];
        for (int i = 0; i < numOfFloats; i++) {
            if (i == floats.length)
                floats = Arrays.copyOf(floats, grownCapacity(floats.length, numOfFloats));
            floats[i] = super.readFloat();
        }
        return floats;
    }

    final long[] readFloatPoints(int numOfLongs) throws Exception {
        long[] array = new long[initialCapacity(numOfLongs)];
        for (int i = 0; i < numOfLongs; i++) {
            if (i == array.length)
                array = Arrays.copyOf(array, grownCapacity(array.length, numOfLongs));
            array[i] = readFloatPoint();
        }
        return array;
    }

    final long readFloatPoint() throws Exception {
        var a = super.readFloat();
        var b = super.readFloat();
        return FloatPairUtil.packFloats(a, b);
    }

    final int[] readUnsignedShorts(int numOfInts) throws Exception {
        int[] array = new int[initialCapacity(numOfInts)];
        for (int i = 0; i < numOfInts; i++) {
            if (i == array.length)
                array = Arrays.copyOf(array, grownCapacity(array.length, numOfInts));
            array[i] = super.readUnsignedShort();
        }
        return array;
    }

    final ScaleConverter readBox() throws Exception {
        var x0 = readInt();
        var y0 = readInt();
        var x1 = readInt();
        var y1 = readInt();
        // EMF gives xNum, xDenom, yNum, yDenom; ScaleConverter takes WMF's order, yDenom first
        return new ScaleConverter(y1, x1, y0, x0);
    }

    /**
     * The & 0xFF keeps each stored value in 0 to 255.
     */
    final int[] readUnsignedBytes(int numOfBytes) throws Exception {
        int[] array = new int[initialCapacity(numOfBytes)];
        for (int i = 0; i < numOfBytes; i++) {
            if (i == array.length)
                array = Arrays.copyOf(array, grownCapacity(array.length, numOfBytes));
            array[i] = super.readUnsignedByte() & 0xFF;
        }
        return array;
    }

    /**
     * Reads six floats in stream order and passes them to AffineTransform in that same order.
     */
    final AffineTransform readAffine() throws Exception {
        var m0 = readFloat();
        var m1 = readFloat();
        var m2 = readFloat();
        var m3 = readFloat();
        var m4 = readFloat();
        var m5 = readFloat();
        return new AffineTransform(m0, m1, m2, m3, m4, m5);
    }

    /**
     * Each element consumes two ints, x then y, packed as a float pair.
     */
    final long[] readPoints(int numOfLongs) throws Exception {
        long[] array = new long[initialCapacity(numOfLongs)];
        for (int i = 0; i < numOfLongs; i++) {
            if (i == array.length)
                array = Arrays.copyOf(array, grownCapacity(array.length, numOfLongs));
            array[i] = FloatPairUtil.packFloats(super.readInt(), super.readInt());
        }
        return array;
    }

    public final FloatRectangle readFloatRect() throws Exception {
        return new FloatRectangle(readFloat(), readFloat(), readFloat(),
                readFloat());
    }

    /**
     * Sorts each coordinate pair so the rectangle is normalised even when corners are stored
     * reversed: x0 = 10 and x1 = 2 give left 2 and right 10.
     */
    final FloatRectangle readBounds() throws Exception {
        int x0 = readInt(), y0 = readInt(), x1 = readInt(), y1 = readInt();

        return FloatRectangle.ofEdges(Math.min(x0, x1), Math.min(y0, y1),
                Math.max(x0, x1), Math.max(y0, y1));
    }

    /** A 32-bit size (SIZEL) as a float pair. */
    final long readSize() throws Exception {
        return FloatBits.pack(super.readInt(), super.readInt());
    }

    /**
     * Same layout as readPointMatrix, but each row holds 16-bit points.
     */
    final long[][] readShortPointMatrix() throws Exception {
        int rows = super.readInt();
        // column count, not used
        super.readInt();
        int[] lengths = readInt32s(rows);
        long[][] matrix = new long[lengths.length][];
        for (int i = 0; i < matrix.length; i++)
            matrix[i] = readShortPoints(lengths[i]);
        return matrix;
    }
}
