/*
 * One shared instance converts strings to US-ASCII bytes; a character outside ASCII becomes the
 * charset's replacement byte.
 */
package app.codec;

import java.nio.charset.StandardCharsets;

/**
 * Turns text into its ASCII bytes.
 */
final class StringEncoder {

    private static final StringEncoder INSTANCE = new StringEncoder();

    private StringEncoder() {
    }

    static StringEncoder getInstance() {
        return INSTANCE;
    }

    byte[] encode(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }
}
