/*
 * Wraps a source stream so each byte read, whether singly, into an array or while skipping, passes
 * through the transform's transformByte exactly once.
 */
package app.codec;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream that passes every byte read from its source through a StreamTransform.
 */
public final class FilterStream extends FilterInputStream {
    private final StreamTransform transform;

    public FilterStream(InputStream source, StreamTransform transform) {
        super(source);
        this.transform = transform;
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        // -1 passes through untransformed; the mask keeps a transformed byte in the range 0 to
        // 255, so it never looks like end of stream.
        return b < 0 ? b : this.transform.transformByte((byte) b) & 0xFF;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int n = super.read(buffer, offset, length);
        // When n is -1 or 0 the loop does nothing and n is returned unchanged.
        for (int i = 0; i < n; i++)
            buffer[offset + i] = this.transform.transformByte(buffer[offset + i]);
        return n;
    }

    @Override
    public long skip(long n) throws IOException {
        // Skipping reads through read, so skipped bytes are transformed too; it stops early at end
        // of stream, and an n of 0 returns 0.
        byte[] scratch = new byte[(int) Math.min(n, 4096)];
        long done = 0;
        int r;
        while (done < n && (r = read(scratch, 0, (int) Math.min(scratch.length, n - done))) > 0)
            done += r;
        return done;
    }
}
