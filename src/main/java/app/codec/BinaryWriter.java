/*
 * Writes primitive values to a ByteChannel in little-endian byte order, staging small values in
 * one reusable scratch buffer before each channel write. Character arrays go through a Charset2
 * encoder, the Unicode one unless the two-argument constructor supplies another. Close, flush and
 * skip go straight to the channel, and getStream exposes it to callers that need direct access.
 */
package app.codec;

import java.io.IOException;

public class BinaryWriter {
    private Charset2 encoder = Charset2.getUnicode();
    private ByteChannel stream;
    /**
     * Sixteen bytes of scratch space shared by every single-value write; each call overwrites it,
     * so calls on one writer must not overlap.
     */
    private byte[] buffer;

    public BinaryWriter(ByteChannel stream) {
        this.stream = stream;
        this.buffer = new byte[16];
    }

    public final void close() throws IOException {
        this.stream.close();
    }

    public final void flush() throws Exception {
        this.stream.flush();
    }

    public final void writeByte(byte value) throws Exception {
        this.buffer[0] = value;
        this.stream.write(this.buffer, 0, 1);
    }

    public final void writeBytes(byte[] bytes) throws Exception {
        this.stream.write(bytes, 0, bytes.length);
    }

    /**
     * The low 32 bits go first, then the high 32 bits, so 0x0000000100000002L is written as bytes
     * 02 00 00 00 01 00 00 00.
     */
    public final void writeLong(long value) throws Exception {
        this.writeIntLE((int)value);
        this.writeIntLE((int)(value >>> 32));
    }

    public final void writeShort(short value) throws Exception {
        this.writeShortLE(value);
    }

    public final void writeShortLE(short value) throws Exception {
        this.buffer[0] = (byte)value;
        this.buffer[1] = (byte)(value >>> 8);
        this.stream.write(this.buffer, 0, 2);
    }

    public final void writeChars(char[] chars) throws Exception {
        // An empty array writes nothing and never reaches the encoder.
        if (chars.length == 0) {
            return;
        }
        this.writeBytes(this.encoder.encodeChars(chars));
    }

    public final void writeBytesRange(byte[] bytes, int offset, int count) throws Exception {
        this.stream.write(bytes, offset, count);
    }

    public final void writeInt(int value) throws Exception {
        this.writeIntLE(value);
    }

    public final void writeIntLE(int value) throws Exception {
        this.buffer[0] = (byte)value;
        this.buffer[1] = (byte)(value >>> 8);
        this.buffer[2] = (byte)(value >>> 16);
        this.buffer[3] = (byte)(value >>> 24);
        this.stream.write(this.buffer, 0, 4);
    }

    public final ByteChannel getStream() {
        return this.stream;
    }

    public final long skip18Bytes() throws Exception {
        return this.stream.skip(18L, 1);
    }

    public BinaryWriter(ByteChannel stream, Charset2 encoder) {
        // Delegating first allocates the buffer and installs the default encoder, which the next
        // line then replaces.
        this(stream);
        this.encoder = encoder;
    }
}
