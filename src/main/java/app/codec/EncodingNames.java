package app.codec;

import java.nio.charset.Charset;

/**
 * Turns Java charset names, as OutputStreamWriter.getEncoding() reports them ("UTF8", "Cp1252",
 * "ISO8859_1"...), into the IANA names that an XML declaration uses.
 */
public final class EncodingNames {
    private EncodingNames() {
    }

    public static String normalize(String javaName) {
        if (javaName == null) {
            return null;
        }
        try {
            return Charset.forName(javaName).name();
        } catch (RuntimeException e) {
            // an unknown name is kept as given
            return javaName;
        }
    }
}
