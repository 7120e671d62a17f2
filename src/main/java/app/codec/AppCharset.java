/*
 * Registers the name GB18030, with the aliases GB-18030 and CP54936, and hands containment checks
 * and coder creation to the charset that Charset.forName("GB18030") returns.
 */
package app.codec;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

/**
 * GB18030, served by AppCharsetProvider: encodes and decodes through the platform's GB18030
 * coders.
 */
final class AppCharset extends Charset {
    AppCharset() {
        super("GB18030", new String[] {"GB-18030", "CP54936"});
    }

    /**
     * The charset is looked up on every call, and Charset.forName throws
     * UnsupportedCharsetException if the runtime has none by that name.
     */
    private static Charset platform() {
        return Charset.forName("GB18030");
    }

    @Override
    public boolean contains(Charset cs) {
        return platform().contains(cs);
    }

    @Override
    public CharsetDecoder newDecoder() {
        return platform().newDecoder();
    }

    @Override
    public CharsetEncoder newEncoder() {
        return platform().newEncoder();
    }
}
