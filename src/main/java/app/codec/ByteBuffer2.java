package app.codec;

import java.util.Arrays;

/**
 * In-memory byte stream: a growable byte array with a position and a length, readable, writable
 * and seekable. A stream made over a given array writes into that array while it fits.
 */
public class ByteBuffer2 extends ByteChannel {
    private byte[] buffer;
    private int origin;
    private int position;
    private int length;
    private boolean closed;

    public ByteBuffer2() {
        this(0);
    }

    public ByteBuffer2(int capacity) {
        this.buffer = new byte[capacity];
    }

    public ByteBuffer2(byte[] data) {
        this(data, 0, data.length);
    }

    public ByteBuffer2(byte[] data, int offset, int count) {
        this.buffer = data;
        this.origin = offset;
        this.position = offset;
        this.length = offset + count;
    }

    private void checkOpen() {
        if (this.closed)
            throw new IllegalStateException("Cannot access a closed stream.");
    }

    private void ensureCapacity(int required) {
        if (required > this.buffer.length)
            this.buffer = Arrays.copyOf(this.buffer, Math.max(required, Math.max(256, this.buffer.length * 2)));
    }

    @Override
    public void close() {
        this.closed = true;
    }

    @Override
    public boolean isAtEnd() {
        return !this.closed;
    }

    @Override
    public boolean isReady() {
        return !this.closed;
    }

    @Override
    public int read(byte[] dest, int offset, int count) {
        checkOpen();
        int n = Math.min(count, this.length - this.position);
        if (n <= 0)
            return 0;
        System.arraycopy(this.buffer, this.position, dest, offset, n);
        this.position += n;
        return n;
    }

    /** Moves the position; origin 0 counts from the start, 1 from the position, 2 from the end. */
    @Override
    public long skip(long offset, int origin) {
        checkOpen();
        long base = origin == 0 ? this.origin : origin == 1 ? this.position : this.length;
        long target = base + offset;
        if (target < this.origin)
            throw new IllegalArgumentException("Attempted to seek before the beginning of the stream.");
        this.position = (int) target;
        return target - this.origin;
    }

    /** Returns the next byte as 0..255, or -1 at the end. */
    @Override
    public int readUnsigned() {
        checkOpen();
        return this.position < this.length ? this.buffer[this.position++] & 0xFF : -1;
    }

    public int readNextByte() {
        return readUnsigned();
    }

    @Override
    public void setPosition(long value) {
        checkOpen();
        if (value < 0)
            throw new IllegalArgumentException("position");
        this.position = this.origin + (int) value;
    }

    /** Sets the length: bytes past a shorter length are dropped, a longer one reads as zeros. */
    @Override
    public void setLength(long value) {
        checkOpen();
        int newLength = this.origin + (int) value;
        ensureCapacity(newLength);
        if (newLength > this.length)
            Arrays.fill(this.buffer, this.length, newLength, (byte) 0);
        this.length = newLength;
        if (this.position > newLength)
            this.position = newLength;
    }

    @Override
    public void flush() throws Exception {
    }

    @Override
    public long getLength() {
        return this.length - this.origin;
    }

    @Override
    public long getPosition() {
        return this.position - this.origin;
    }

    @Override
    public void write(byte[] data, int offset, int count) {
        checkOpen();
        int end = this.position + count;
        ensureCapacity(end);
        if (this.position > this.length)
            Arrays.fill(this.buffer, this.length, this.position, (byte) 0);
        System.arraycopy(data, offset, this.buffer, this.position, count);
        this.position = end;
        if (end > this.length)
            this.length = end;
    }

    public void write(byte[] data) {
        write(data, 0, data.length);
    }

    @Override
    public void writeByte(byte value) {
        checkOpen();
        ensureCapacity(this.position + 1);
        if (this.position > this.length)
            Arrays.fill(this.buffer, this.length, this.position, (byte) 0);
        this.buffer[this.position++] = value;
        if (this.position > this.length)
            this.length = this.position;
    }

    /** Returns a copy of the bytes written, whatever the position. */
    public byte[] toByteArray() {
        return Arrays.copyOfRange(this.buffer, this.origin, this.length);
    }

    /** Returns the backing array itself; only the first getLength() bytes are data. */
    public byte[] getBuffer() {
        return this.buffer;
    }

    /** Empties the stream, keeping its capacity. */
    public void reset() {
        this.position = this.origin;
        this.length = this.origin;
    }

    /** Writes the whole content to out, whatever the position. */
    public void writeTo(java.io.OutputStream out) throws java.io.IOException {
        out.write(this.buffer, this.origin, this.length - this.origin);
    }

    /** Copies the stream's content to another stream. */
    public void writeTo(ByteChannel output) throws Exception {
        output.write(this.buffer, this.origin, this.length - this.origin);
    }
}
