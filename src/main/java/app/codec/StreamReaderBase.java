package app.codec;

import java.io.CharConversionException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Reader that decodes bytes of an XML input stream: starts with the bytes already read ahead
 * (buffer[start..end)), then refills the buffer from the stream.
 */
public abstract class StreamReaderBase extends Reader {
    protected final BufferPool pool;
    protected InputStream in;
    protected byte[] buffer;
    protected int bufferPos;
    protected int bufferEnd;
    /** Close the stream at the end of input. */
    protected final boolean managedStream;

    protected StreamReaderBase(BufferPool pool, InputStream in, byte[] buffer, int start, int end, boolean managedStream) {
        this.pool = pool;
        this.in = in;
        this.buffer = buffer;
        this.bufferPos = start;
        this.bufferEnd = end;
        this.managedStream = managedStream;
    }

    /** Map the C1 control range (0x80-0x9F) as XML 1.1 wants. */
    public abstract void enableC1Mapping();

    /** Refills the buffer; returns the bytes read, or -1 at the end of input. */
    protected final int loadMore() throws IOException {
        if (in == null) {
            return -1;
        }
        bufferPos = 0;
        bufferEnd = 0;
        int count = in.read(buffer, 0, buffer.length);
        if (count > 0) {
            bufferEnd = count;
        }
        return count;
    }

    protected final void checkArrayBounds(char[] chars, int start, int length) throws IOException {
        if (start < 0 || start + length > chars.length) {
            throw new ArrayIndexOutOfBoundsException("read(buf," + start + "," + length + "), cbuf[" + chars.length + "]");
        }
    }

    protected final void throwUnexpectedEof() throws IOException {
        throw new CharConversionException("Stream returned 0 bytes, which is not allowed");
    }

    protected final void reportInvalidChar(char c, int offset, int byteOffset) throws IOException {
        throw new CharConversionException("Invalid character 0x" + Integer.toHexString(c) + ", can only be included in xml 1.1 using character entities (at char #" + offset + ", byte #" + byteOffset + ")");
    }

    /** Gives the buffer back to the pool and, if it owns it, closes the stream. */
    protected final void closeInput() throws IOException {
        byte[] buf = buffer;
        if (buf != null) {
            buffer = null;
            if (pool != null) {
                pool.recycle(buf);
            }
        }
        InputStream stream = in;
        if (stream != null) {
            in = null;
            if (managedStream) {
                stream.close();
            }
        }
    }

    @Override
    public void close() throws IOException {
        InputStream stream = in;
        closeInput();
        if (stream != null && !managedStream) {
            stream.close();
        }
    }
}
