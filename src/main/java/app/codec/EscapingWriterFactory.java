/*
 * Makes HtmlEscapingWriter wrappers; create passes false and createEscaping passes true as the
 * escapeNonAscii flag, and that is the only difference.
 */
package app.codec;

import java.io.UnsupportedEncodingException;
import java.io.Writer;

public final class EscapingWriterFactory
        implements WriterWrapper {

    private boolean escapeNonAscii;

    private EscapingWriterFactory(boolean escapeNonAscii) {
        this.escapeNonAscii = escapeNonAscii;
    }

    public static EscapingWriterFactory create() {
        return new EscapingWriterFactory(false);
    }

    public static EscapingWriterFactory createEscaping() {
        return new EscapingWriterFactory(true);
    }

    @Override
    public final Writer wrap(Writer writer)
            throws UnsupportedEncodingException {
        // Every call builds a new writer around the given one.
        return new HtmlEscapingWriter(writer, escapeNonAscii);
    }

}
