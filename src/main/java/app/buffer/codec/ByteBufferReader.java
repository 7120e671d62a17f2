/*
 * Serves ByteSource reads directly from a caller's ByteBuffer, sharing its position, so reads here
 * move the caller's buffer too.
 */
package app.buffer.codec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferReader implements ByteSource {
    private final ByteBuffer buffer;

    public ByteBufferReader(ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
        ((Buffer) byteBuffer).position(0);
    }

    @Override
    public byte readByte() throws IOException {
        return buffer.get();
    }

    @Override
    public void rewind() throws IOException {
        ((Buffer) buffer).position(0);
    }

    /**
     * The new position is narrowed to int, and the full count is returned; ByteBuffer rejects
     * positions past the limit.
     */
    @Override
    public long skip(long count) throws IOException {
        ((Buffer) buffer).position((int) (buffer.position() + count));
        return count;
    }

    @Override
    public int readPosition() {
        return buffer.position();
    }

    @Override
    public int remaining() throws IOException {
        return buffer.limit() - buffer.position();
    }

    /**
     * Wraps the entire backing array from index 0, ignoring position and limit.
     */
    @Override
    public InputStream asInputStream() throws IOException {
        return new ByteArrayInputStream(buffer.array());
    }

    /**
     * Reads exactly length bytes or throws, so it always returns length.
     */
    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        this.buffer.get(buffer, offset, length);
        return length;
    }
}
