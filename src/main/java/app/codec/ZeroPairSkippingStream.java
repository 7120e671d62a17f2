/*
 * Wraps a stream and keeps two bytes of lookahead, so that while checking is enabled a 00 00 pair
 * ends the stream before those bytes are returned. Single-byte reads go through the lookahead
 * window. When checking is off, bulk reads copy the two held bytes out and then refill them from
 * the stream.
 */
package app.codec;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream wrapper that ends at a 00 00 byte pair while that check is enabled.
 */
final class ZeroPairSkippingStream extends LimitedInputStream {
    private int lookahead0;
    private int lookahead1;
    private boolean ended = false;
    private boolean enabled = true;

    ZeroPairSkippingStream(InputStream stream, int remaining) throws IOException {
        super(stream, remaining);
        // The constructor fills the window. Fewer than two bytes throws EOFException, and a stream
        // that begins with 00 00 is marked ended at once.
        lookahead0 = stream.read();
        lookahead1 = stream.read();
        if (lookahead1 < 0) {
            throw new EOFException();
        }
        checkEnd();
    }

    private boolean checkEnd() {
        if (!ended && enabled && lookahead0 == 0 && lookahead1 == 0) {
            ended = true;
            markEnded();
        }
        return ended;
    }

    @Override
    public final int read(byte[] buffer, int offset, int count) throws IOException {
        // While checking is enabled, or for counts under three, bulk reads go to the base class;
        // the direct path needs room for the two held bytes plus at least one more.
        if (enabled || count < 3) {
            return super.read(buffer, offset, count);
        }
        if (ended) {
            return -1;
        }

        // New data lands after the two held bytes, which are then copied to the front to keep the
        // order; e.g. held bytes 0A 0B plus 5 bytes read returns 7.
        int read = wrapped.read(buffer, offset + 2, count - 2);
        if (read < 0) {
            throw new EOFException();
        }

        buffer[offset] = (byte) lookahead0;
        buffer[offset + 1] = (byte) lookahead1;

        lookahead0 = wrapped.read();
        lookahead1 = wrapped.read();
        if (lookahead1 < 0) {
            throw new EOFException();
        }

        return read + 2;
    }

    final void setEnabled(boolean value) {
        this.enabled = value;
        // Turning checking back on tests the current window at once, so a pending 00 00 ends the
        // stream immediately.
        checkEnd();
    }

    @Override
    public final int read() throws IOException {
        if (checkEnd()) {
            return -1;
        }

        int result = wrapped.read();
        if (result < 0) {
            throw new EOFException();
        }

        // Returns the oldest held byte and shifts the newly read byte into the window.
        int value = lookahead0;
        lookahead0 = lookahead1;
        lookahead1 = result;

        return value;
    }
}
