/*
 * Wraps an InputStream as a reading ByteChannel or an OutputStream as a writing one. InputStream
 * is checked first, and any other object, including null, raises IllegalArgumentException.
 */
package app.codec;

import java.io.InputStream;
import java.io.OutputStream;

public final class StreamWrapper {
    public static ByteChannel wrap(Object obj) {
        if (obj instanceof InputStream) {
            return ByteChannel.createReader((InputStream) obj);
        }
        if (obj instanceof OutputStream) {
            return ByteChannel.newWriter((OutputStream) obj);
        }
        throw new IllegalArgumentException("stream should be java.io.InputStream or java.io.OutputStream.");
    }
}
