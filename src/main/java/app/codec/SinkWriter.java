/*
 * Adapts an XmlWriter to java.io.Writer. Subclasses supply only write(char[], int, int); the other
 * char overloads route through it, and flush and close pass straight to the sink. wrap returns a
 * writer that also sends strings directly to the sink.
 */
package app.codec;

import java.io.IOException;
import java.io.Writer;

public abstract class SinkWriter extends Writer {
    protected final XmlWriter sink;
    // Reused buffer for single-character writes.
    private char[] singleChar = null;

    protected SinkWriter(XmlWriter psink) {
        this.sink = psink;
    }

    public static SinkWriter wrap(XmlWriter psink) {
        return new DirectWriter(psink);
    }

    @Override
    public abstract void write(char[] buf, int off, int len) throws IOException;

    @Override
    public final void write(char[] buf) throws IOException {
        write(buf, 0, buf.length);
    }

    @Override
    public final void write(int c) throws IOException {
        if (this.singleChar == null) {
            this.singleChar = new char[1];
        }
        this.singleChar[0] = (char) c;
        write(this.singleChar, 0, 1);
    }

    @Override
    public final void flush() throws IOException {
        this.sink.flush();
    }

    @Override
    public final void close() throws IOException {
        this.sink.close();
    }

    private static final class DirectWriter extends SinkWriter {
        protected DirectWriter(XmlWriter psink) {
            super(psink);
        }

        @Override
        public final void write(char[] buf, int off, int len) throws IOException {
            this.sink.writeChars(buf, off, len);
        }

        @Override
        public final void write(String buf, int off, int len) throws IOException {
            this.sink.writeString(buf, off, len);
        }

        @Override
        public final void write(String str) throws IOException {
            // Passes the whole string to writeString rather than through the char-array path.
            this.sink.writeString(str, 0, str.length());
        }
    }
}
