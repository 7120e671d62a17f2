package app.codec;

import java.io.EOFException;

/**
 * Reads little-endian numbers, bytes and text from a ByteChannel, from its current position.
 * A read past the end throws EOFException.
 */
public class DataReader {
    private final ByteChannel stream;
    private final Charset2 encoding;
    private final byte[] scratch = new byte[8];

    public DataReader(ByteChannel stream) {
        this(stream, Charset2.getUtf8());
    }

    public DataReader(ByteChannel stream, Charset2 encoding) {
        if (stream == null)
            throw new IllegalArgumentException("stream");
        this.stream = stream;
        this.encoding = encoding;
    }

    public final ByteChannel getStream() {
        return this.stream;
    }

    public final ByteChannel getChannel() {
        return this.stream;
    }

    public final ByteChannel getBaseStream() {
        return this.stream;
    }

    public void close() throws Exception {
        this.stream.close();
    }

    /** Reads up to count bytes; returns how many were read, 0 at the end. */
    public final int read(byte[] buffer, int offset, int count) throws Exception {
        return this.stream.read(buffer, offset, count);
    }

    /** Returns the next byte as 0..255, or -1 at the end. */
    public final int read() throws Exception {
        return this.stream.readUnsigned();
    }

    private byte[] fill(int count) throws Exception {
        int done = 0;
        while (done < count) {
            int n = this.stream.read(this.scratch, done, count - done);
            if (n <= 0)
                throw new EOFException("Unable to read beyond the end of the stream.");
            done += n;
        }
        return this.scratch;
    }

    public final byte readByte() throws Exception {
        return fill(1)[0];
    }

    public final byte readNextByte() throws Exception {
        return fill(1)[0];
    }

    public final int readUnsignedByte() throws Exception {
        return fill(1)[0] & 0xFF;
    }

    public final boolean readBoolean() throws Exception {
        return fill(1)[0] != 0;
    }

    public final short readShort() throws Exception {
        byte[] b = fill(2);
        return (short) ((b[0] & 0xFF) | (b[1] & 0xFF) << 8);
    }

    public final short readInt16() throws Exception {
        return readShort();
    }

    public final short readShortRaw() throws Exception {
        return readShort();
    }

    public final short readRawShort() throws Exception {
        return readShort();
    }

    /** Reads an unsigned 16-bit value as 0..65535. */
    public final int readUnsignedShort() throws Exception {
        return readShort() & 0xFFFF;
    }

    public final int readUInt16() throws Exception {
        return readUnsignedShort();
    }

    public final int readUShort() throws Exception {
        return readUnsignedShort();
    }

    public final int readUint16() throws Exception {
        return readUnsignedShort();
    }

    public final int readInt() throws Exception {
        byte[] b = fill(4);
        return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 24;
    }

    public final int readInt32() throws Exception {
        return readInt();
    }

    public final int readRawInt() throws Exception {
        return readInt();
    }

    public final int readIntLe() throws Exception {
        return readInt();
    }

    /** Reads an unsigned 32-bit value; the bits are kept, so values past 2^31 come back negative. */
    public final int readUnsignedInt() throws Exception {
        return readInt();
    }

    public final int readUInt32() throws Exception {
        return readInt();
    }

    public final int readUint32() throws Exception {
        return readInt();
    }

    public final long readInt64() throws Exception {
        return (readInt() & 0xFFFFFFFFL) | (long) readInt() << 32;
    }

    public final float readFloat() throws Exception {
        return Float.intBitsToFloat(readInt());
    }

    public final double readDouble() throws Exception {
        return Double.longBitsToDouble(readInt64());
    }

    /** Reads count bytes, or fewer when the stream ends first. */
    public final byte[] readBytes(int count) throws Exception {
        if (count < 0)
            throw new IllegalArgumentException("count");
        byte[] result = new byte[count];
        int done = 0;
        while (done < count) {
            int n = this.stream.read(result, done, count - done);
            if (n <= 0)
                return java.util.Arrays.copyOf(result, done);
            done += n;
        }
        return result;
    }

    /** Reads count bytes and decodes them with the reader's encoding. */
    public final char[] readChars(int count) throws Exception {
        return this.encoding.decodeToCharArray(readBytes(count));
    }

    /** Moves the position count bytes forward. */
    public final void skip(int count) throws Exception {
        this.stream.setPosition(this.stream.getPosition() + count);
    }

    /** Moves the position to the end of the stream. */
    public final void skipRest() throws Exception {
        this.stream.setPosition(this.stream.getLength());
    }

    public final long getPosition() throws Exception {
        return this.stream.getPosition();
    }

    public final void setPosition(long position) throws Exception {
        this.stream.setPosition(position);
    }
}
