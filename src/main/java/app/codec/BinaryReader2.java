/*
 * Reads integers, floats, doubles and byte runs from a ByteChannel in the byte order picked at
 * construction. The constructor creates just one of two readers over the same channel, and every
 * read method tests whether the big-endian reader is null to choose between them. Because both
 * readers wrap the one channel, skip, seek and position move the point where the next read of
 * either kind starts.
 */
package app.codec;

import java.io.EOFException;
import java.nio.ByteOrder;

public final class BinaryReader2 {
    private ByteChannel channel;
    private InputReader bigEndianReader;
    private DataReader littleEndianReader;

    public BinaryReader2(ByteOrder byteOrder, ByteChannel byteChannel) {
        channel = byteChannel;
        // Any order other than BIG_ENDIAN, null included, takes the little-endian branch and
        // leaves bigEndianReader null.
        if (byteOrder == ByteOrder.BIG_ENDIAN) {
            bigEndianReader = new InputReader(byteChannel);
        } else {
            littleEndianReader = new DataReader(byteChannel);
        }

    }

    public final int read(byte[] bytes, int offset, int length) throws Exception {
        return bigEndianReader != null ? bigEndianReader.readInto(bytes, offset, length) : littleEndianReader.read(bytes, offset, length);
    }

    public final long readUnsignedInt() throws Exception {
        // Masking widens the signed int without sign extension, so a read of -1 gives 4294967295.
        return (bigEndianReader != null ? bigEndianReader.readInt32() : littleEndianReader.readInt()) & 0xffffffffL;
    }

    public final int readInt() throws Exception {
        return bigEndianReader != null ? bigEndianReader.readInt32() : littleEndianReader.readInt();
    }

    public final void skip(int i) throws Exception {
        // Moves relative to the current channel position; a negative count moves back.
        channel.setPosition(channel.getPosition() + (long) i);
    }

    public final long position() throws Exception {
        return channel.getPosition();
    }

    public final short readShort() throws Exception {
        return bigEndianReader != null ? bigEndianReader.readShortBE() : littleEndianReader.readShort();
    }

    public final float readFloat() throws Exception {
        return bigEndianReader != null ? Float.intBitsToFloat(bigEndianReader.readInt32()) : littleEndianReader.readFloat();
    }

    public final double readDouble() throws Exception {
        return bigEndianReader != null ? Double.longBitsToDouble(bigEndianReader.readLong()) : littleEndianReader.readDouble();
    }

    public final void readFully(byte[] bytes) throws Exception {
        readFully(bytes, 0, bytes.length);
    }

    public final void readFully(byte[] bytes, int offset, int length) throws Exception {
        // The last test catches int overflow: offset 10 and length Integer.MAX_VALUE sum to a
        // negative number.
        if (offset < 0 || length < 0 || offset + length > bytes.length || offset + length < 0) {
            throw new IndexOutOfBoundsException("off < 0 || len < 0 || off + len > b.length!");
        }

        int count;
        // A single read may return fewer bytes than asked, so the loop repeats until the length is
        // used up. The channel's read gives 0 at the end of the data, which throws EOFException and
        // leaves the array partly filled.
        for (; length > 0; length -= count) {
            count = this.read(bytes, offset, length);
            if (count <= 0) {
                throw new EOFException();
            }

            offset += count;
        }

    }

    public final int readUnsignedShort() throws Exception {
        // Masking with 0xFFFF turns a short of -1 into 65535.
        return (bigEndianReader != null ? bigEndianReader.readShortBE() : littleEndianReader.readShort()) & '\uffff';
    }

    public final void seek(long l) throws Exception {
        channel.setPosition(l);
    }
}
