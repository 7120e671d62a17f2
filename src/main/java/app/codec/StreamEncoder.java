package app.codec;

import java.nio.charset.CharsetEncoder;

/**
 * A code page's encoder, handed to stream writers.
 */
public final class StreamEncoder {
    private final CharsetEncoder encoder;

    public StreamEncoder(CharsetEncoder encoder) {
        this.encoder = encoder;
    }

    public CharsetEncoder getEncoder() {
        return encoder;
    }
}
