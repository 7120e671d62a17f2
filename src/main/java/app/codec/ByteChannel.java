/*
 * Abstract random-access byte channel: subclasses supply position, length, reads, writes and
 * flushing, and the concrete seek, position, size and length methods only forward to those
 * abstract accessors. The static helpers make a ByteStreamWriter over an OutputStream, build a
 * ByteBuffer2 from an InputStream, and wrap a channel as a java.io stream.
 */
package app.codec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class ByteChannel {

    public static ByteStreamWriter newWriter(final OutputStream s) {
        return new ByteStreamWriter(s);
    }

    /**
     * Delegates to StreamCopier.copy. Any exception it throws, checked or not, is rethrown wrapped
     * in a RuntimeException, so callers need no throws clause.
     */
    public static ByteBuffer2 createReader(final InputStream s) {
        try {
            return StreamCopier.copy(s);
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    public abstract void close() throws IOException;

    public static OutputStream asOutputStream(final ByteChannel c) {
        return new CallbackOutputStream(c);
    }

    public static InputStream asInputStream(final ByteChannel c) {
        return new StreamAdapter2(c);
    }

    public abstract boolean isAtEnd() throws Exception;

    public abstract boolean isReady() throws Exception;

    public abstract int read(byte[] buffer, int offset, int count) throws Exception;

    public abstract long skip(long offset, int origin) throws Exception;

    public abstract int readUnsigned() throws Exception;

    public abstract void setPosition(long value) throws Exception;

    public abstract void setLength(long value) throws Exception;

    public abstract void flush() throws Exception;

    public abstract long getLength() throws Exception;

    public abstract long getPosition() throws Exception;

    public abstract void write(byte[] buffer, int offset, int count) throws Exception;

    public abstract void writeByte(byte data) throws Exception;

    /** Same as setPosition; returns the new position. */
    public long seek(long position) throws Exception {
        // The result is what getPosition reports after the move, not the argument, so the
        // implementation decides what the position ends up as.
        setPosition(position);
        return getPosition();
    }

    /** Same as skip: origin 0 counts from the start, 1 from the position, 2 from the end. */
    public long seek(long offset, int origin) throws Exception {
        return skip(offset, origin);
    }

    public long position() throws Exception {
        return getPosition();
    }

    public long size() throws Exception {
        return getLength();
    }

    public long length() throws Exception {
        return getLength();
    }
}
