package app.codec;

import java.io.IOException;
import java.io.Reader;

/**
 * Reader that first gives back characters already read ahead (buffer[start..end)), then goes on
 * with the wrapped reader. The buffer goes back to the pool once it is used up.
 */
public final class PushbackCharReader extends Reader {
    private final BufferPool pool;
    private final Reader in;
    private char[] buffer;
    private int position;
    private final int end;

    public PushbackCharReader(BufferPool pool, Reader in, char[] buffer, int start, int end) {
        this.pool = pool;
        this.in = in;
        this.buffer = buffer;
        this.position = start;
        this.end = end;
    }

    @Override
    public int read(char[] chars, int offset, int length) throws IOException {
        if (buffer != null) {
            int count = Math.min(length, end - position);
            System.arraycopy(buffer, position, chars, offset, count);
            position += count;
            if (position >= end) {
                releaseBuffers();
            }
            if (count > 0) {
                return count;
            }
        }
        return in.read(chars, offset, length);
    }

    @Override
    public int read() throws IOException {
        if (buffer != null) {
            char c = buffer[position++];
            if (position >= end) {
                releaseBuffers();
            }
            return c;
        }
        return in.read();
    }

    @Override
    public boolean ready() throws IOException {
        return buffer != null || in.ready();
    }

    /** Gives the read-ahead buffer back to the pool. */
    public void releaseBuffers() {
        char[] buf = buffer;
        if (buf != null) {
            buffer = null;
            if (pool != null) {
                pool.release(buf);
            }
        }
    }

    @Override
    public void close() throws IOException {
        releaseBuffers();
        in.close();
    }
}
