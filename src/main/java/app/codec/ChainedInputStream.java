package app.codec;

import java.io.IOException;
import java.io.InputStream;

/**
 * Implements the chained stream.
 *
 */
final class ChainedInputStream extends InputStream {

    /**
     * The source of input streams to be read.
     */
    private final ByteSourceHandle source;

    /**
     * The currently read stream.
     */
    private InputStream current;

    /**
     * The start flag.
     */
    private boolean started = true;

    /**
     * Creates a chained input stream.
     *
     * @param source    the source of input streams
     */
    ChainedInputStream(ByteSourceHandle source) {
        this.source = source;
    }

    /**
     * Reads bytes from the chained streams.
     *
     * @param buffer    the buffer to hold the data
     * @param offset    the offset to use
     * @param length    the number of bytes to read
     * @return the number of bytes read
     *         or <code>-1</code> if no more data left
     * @exception IOException if an I/O error occurs.
     */
    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        // The started flag limits the first fetch from the source to once. After that, a null
        // current means the chain is used up, and -1 is returned without asking the source again.
        if (current == null) {
            if (!started) {
                return -1;
            }
            ByteSource stream = (ByteSource)source.next();
            if (stream == null) {
                return -1;
            }
            started = false;
            current = stream.getStream();
        }
        int total = 0;
        while (true) {
            // Each read fills the rest of the buffer. When a stream ends partway, reading moves on
            // to the next stream in the same call.
            final int result = current.read(buffer, offset + total, length - total);
            if (result < 0) {
                ByteSource stream = (ByteSource)source.next();
                if (stream == null) {
                    current = null;
                    // Bytes already copied are returned before the end is reported. If 3 of 8
                    // bytes come from the last stream, this returns 3 and the next call returns
                    // -1.
                    return total > 0 ? total : -1;
                } else {
                    current = stream.getStream();
                }
            } else {
                total += result;
                // The call returns only when length bytes are filled or every stream has ended. A
                // zero length returns 0 after one read of the current stream.
                if (total == length) {
                    return total;
                }
            }
        }
    }

    /**
     * Reads next byte.
     *
     * @return the next byte, or <code>-1</code>
     * if no more data is available
     * @throws IOException if an I/O error occurs.
     */
    @Override
    public final int read() throws IOException {
        if (current == null) {
            if (!started) {
                return -1;
            }
            ByteSource stream = (ByteSource)source.next();
            if (stream == null) {
                return -1;
            }
            started = false;
            current = stream.getStream();
        }
        while (true) {
            // Ended streams are skipped until one of them yields a byte.
            final int result = current.read();
            if (result < 0) {
                ByteSource stream = (ByteSource)source.next();
                if (stream == null) {
                    current = null;
                    return -1;
                } else {
                    current = stream.getStream();
                }
            } else {
                return result;
            }
        }
    }
}
