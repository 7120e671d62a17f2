package app.codec;

import java.nio.charset.CharsetDecoder;

/**
 * A code page's decoder, handed to stream readers.
 */
public final class StreamDecoder {
    private final CharsetDecoder decoder;

    public StreamDecoder(CharsetDecoder decoder) {
        this.decoder = decoder;
    }

    public CharsetDecoder getDecoder() {
        return decoder;
    }
}
