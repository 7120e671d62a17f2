/*
 * Bounds reading to the contents of one definite-length value. A counter starts at the declared
 * length, and each read takes at most what is left and lowers the counter. Reaching zero calls
 * markEnded so the base class sees the end. If the wrapped stream ends early, the read raises
 * EOFException with the declared length and the shortfall, rather than returning -1.
 */
package app.codec;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * The contents of one definite-length ASN.1 value: reads exactly its length from the wrapped
 * stream and reports -1 after it.
 */
final class StreamHolder extends LimitedInputStream {

    private final int originalLength;
    private int remaining;

    StreamHolder(InputStream in, int length) {
        super(in, length);
        if (length < 0) {
            throw new IllegalArgumentException("negative lengths not allowed");
        }
        this.originalLength = length;
        this.remaining = length;
        // A zero-length value is ended from the start, so no read ever touches the wrapped stream.
        if (length == 0) {
            markEnded();
        }
    }

    @Override
    int getRemaining() {
        return remaining;
    }

    @Override
    public int read() throws IOException {
        if (remaining == 0) {
            return -1;
        }
        int b = wrapped.read();
        if (b < 0) {
            throw new EOFException("DEF length " + originalLength + " object truncated by " + remaining);
        }
        if (--remaining == 0) {
            markEnded();
        }
        return b;
    }

    @Override
    public int read(byte[] buf, int off, int len) throws IOException {
        if (remaining == 0) {
            return -1;
        }
        // Capping at remaining keeps the read from consuming bytes that belong to the next value.
        int toRead = Math.min(len, remaining);
        int numRead = wrapped.read(buf, off, toRead);
        if (numRead < 0) {
            throw new EOFException("DEF length " + originalLength + " object truncated by " + remaining);
        }
        if ((remaining -= numRead) == 0) {
            markEnded();
        }
        return numRead;
    }

    /**
     * The rest of the contents.
     */
    byte[] toByteArray() throws IOException {
        byte[] bytes = new byte[remaining];
        int off = 0;
        // Loops because one read may return fewer bytes than asked; the error message reports the
        // bytes still missing.
        while (off < bytes.length) {
            int n = wrapped.read(bytes, off, bytes.length - off);
            if (n < 0) {
                throw new EOFException("DEF length " + originalLength + " object truncated by " + (bytes.length - off));
            }
            off += n;
        }
        remaining = 0;
        markEnded();
        return bytes;
    }
}
