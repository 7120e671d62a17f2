/*
 * Opens an XML byte stream for reading by peeking up to 256 bytes, choosing a charset from them,
 * and passing the peeked bytes and the rest of the stream on to the reader as characters.
 * Detection tries the first two bytes for UTF-16, then a UTF-8 byte order mark, then the encoding
 * in the XML declaration, and otherwise uses UTF-8.
 */
package app.codec;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Starts reading an XML byte stream: finds the encoding from the byte order mark or the XML
 * declaration (UTF-8 when neither gives one) and reads the stream as characters in it.
 */
public final class SourceFactory {
    private static final int PEEK = 256;

    private SourceFactory() {
    }

    public static AbstractXmlReader create(String systemId, SystemSource source, InputStream in) throws ParseException2 {
        byte[] head = new byte[PEEK];
        int count = 0;
        try {
            // read may return fewer bytes than asked for, so this loops until 256 bytes are held
            // or the stream ends. A short file just gives a smaller count.
            while (count < PEEK) {
                int n = in.read(head, count, PEEK - count);
                if (n <= 0) {
                    break;
                }
                count += n;
            }
        } catch (IOException e) {
            throw new XmlWrappedException(e);
        }
        Charset charset = detect(head, count);
        // The peeked bytes are already consumed from in, so they are passed along with it.
        InputStream rest = new PooledInputStream(null, in, head, 0, count);
        return XmlReader2.create(systemId, source, new InputStreamReader(rest, charset));
    }

    private static Charset detect(byte[] b, int n) {
        if (n >= 2) {
            int b0 = b[0] & 0xFF, b1 = b[1] & 0xFF;
            // A 00 3C start is '<' in big-endian UTF-16 with no byte order mark.
            if (b0 == 0xFE && b1 == 0xFF || b0 == 0 && b1 == '<') {
                return StandardCharsets.UTF_16BE;
            }
            if (b0 == 0xFF && b1 == 0xFE || b0 == '<' && b1 == 0) {
                return StandardCharsets.UTF_16LE;
            }
        }
        // an ASCII-compatible encoding: read the name from the declaration
        String head = new String(b, 0, n, StandardCharsets.ISO_8859_1);
        // Read as ISO-8859-1 each byte maps to one char, so this matches the UTF-8 mark EF BB BF.
        if (head.startsWith("\u00EF\u00BB\u00BF")) {
            return StandardCharsets.UTF_8;
        }
        if (head.startsWith("<?xml")) {
            int end = head.indexOf("?>");
            int at = head.indexOf("encoding");
            // The name must come before '?>', or anywhere after the start if the declaration is
            // not closed within the peeked bytes. For encoding='ISO-8859-1', blanks after '=' are
            // skipped to the quote, and the text between the matching quotes is looked up.
            if (at > 0 && (end < 0 || at < end)) {
                int eq = head.indexOf('=', at);
                int q = eq < 0 ? -1 : eq + 1;
                while (q > 0 && q < head.length() && head.charAt(q) <= ' ') {
                    q++;
                }
                if (q > 0 && q < head.length() && (head.charAt(q) == '"' || head.charAt(q) == '\'')) {
                    int close = head.indexOf(head.charAt(q), q + 1);
                    if (close > q) {
                        try {
                            return Charset.forName(head.substring(q + 1, close));
                        } catch (RuntimeException e) {
                            // unknown name: read as UTF-8
                        }
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }
}
