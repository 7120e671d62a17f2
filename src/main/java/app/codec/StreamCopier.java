package app.codec;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies bytes between java.io streams and ByteChannels. A ByteChannel source is read from its
 * current position to its end.
 */
public final class StreamCopier {
    private static final int BUFFER_SIZE = 4096;

    private StreamCopier() {
    }

    /** Reads the whole input into a new in-memory stream, positioned at its start. */
    public static ByteBuffer2 copy(InputStream input) throws Exception {
        ByteBuffer2 result = new ByteBuffer2();
        copy(input, result);
        result.setPosition(0);
        return result;
    }

    public static void copy(InputStream input, ByteChannel output) throws Exception {
        copy(input, output, -1);
    }

    /** Copies length bytes, or up to the end of input when length is negative. */
    public static void copy(InputStream input, ByteChannel output, int length) throws Exception {
        byte[] buffer = new byte[BUFFER_SIZE];
        long left = length < 0 ? Long.MAX_VALUE : length;
        while (left > 0) {
            int n = input.read(buffer, 0, (int) Math.min(buffer.length, left));
            if (n < 0)
                break;
            output.write(buffer, 0, n);
            left -= n;
        }
    }

    public static void copy(ByteChannel input, OutputStream output) throws Exception {
        byte[] buffer = new byte[BUFFER_SIZE];
        int n;
        while ((n = input.read(buffer, 0, buffer.length)) > 0)
            output.write(buffer, 0, n);
    }

    public static void copyFrom(InputStream input, ByteChannel output, int length) throws Exception {
        copy(input, output, length);
    }

    public static void copyTo(ByteChannel input, OutputStream output) throws Exception {
        copy(input, output);
    }

    public static void copyToStream(ByteChannel input, OutputStream output) throws Exception {
        copy(input, output);
    }

    public static void copyFromStream(InputStream input, ByteChannel output) throws Exception {
        copy(input, output, -1);
    }
}
