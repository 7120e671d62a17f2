/*
 * Adapts a ByteChannel to the OutputStream API: close, flush and both write methods forward
 * straight to the sink given at construction. Any exception from the sink, IOException included,
 * is rethrown as a new IOException that carries only its message.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;

public final class CallbackOutputStream extends OutputStream {
    ByteChannel sink;

    public CallbackOutputStream(ByteChannel sink) {
        this.sink = sink;
    }

    @Override
    public final void close() throws IOException {
        try {
            this.sink.close();
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public final void flush() throws IOException {
        try {
            this.sink.flush();
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public final void write(int value) throws IOException {
        try {
            // The cast keeps only the low eight bits, as OutputStream.write(int) requires, so
            // 0x1FF is written as the byte 0xFF.
            this.sink.writeByte((byte) value);
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }

    @Override
    public final void write(byte[] buffer, int offset, int length) throws IOException {
        try {
            this.sink.write(buffer, offset, length);
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }
}
