package app.codec;

import java.io.IOException;
import java.io.Reader;

/**
 * Starts reading an XML input: reads the XML declaration (version, encoding, standalone) at the
 * front, then hands out a Reader for the rest of the document.
 */
public abstract class AbstractXmlReader {
    protected final String systemId;
    protected final SystemSource source;
    /** Input offset of the current buffer start. */
    protected int baseOffset;
    protected int lineNumber = 1;
    protected int lineStart;
    protected String declaredVersion;
    protected String declaredEncoding;
    protected String declaredStandalone;
    /** Whether the reader handed out still uses a pooled buffer. */
    private boolean bufferInUse;

    protected AbstractXmlReader(String systemId, SystemSource source) {
        this.systemId = systemId;
        this.source = source;
    }

    public abstract String getEncoding();

    protected abstract int readRawChar() throws IOException, ContextualException;

    public abstract int getColumn();

    public abstract int getOffset();

    /**
     * Reads the XML declaration, if any, and returns the Reader of the document content.
     *
     * @param mainDocument true for the document entity, false for an external entity
     * @param version      1.0 or 1.1 as 10 or 11 when the declaration must give that version,
     *                     0 for any
     */
    public abstract Reader openReader(BufferPool pool, boolean mainDocument, int version) throws IOException, ParseException2;

    protected abstract void unread();

    protected abstract int readNonSpace() throws IOException, ContextualException;

    /** Reads up to the quote into the buffer; returns the count, or -1 if it did not fit. */
    protected abstract int readUntil(char[] buffer, int quoteChar) throws IOException, ContextualException;

    protected abstract TraceElement getLocation();

    /** Matches str from its second char on; returns 0, or the first char that differed. */
    protected abstract int matchString(String str) throws IOException, ContextualException;

    public final Reader createReader(BufferPool pool, boolean mainDocument, int version) throws IOException, ParseException2 {
        Reader reader = openReader(pool, mainDocument, version);
        bufferInUse = reader instanceof PushbackCharReader;
        return reader;
    }

    /** True when the pool's spare buffers may be dropped: the reader handed out holds none. */
    public final boolean shouldRelease() {
        return !bufferInUse;
    }

    public final String getVersion() {
        return declaredVersion;
    }

    public final String getDeclaredEncoding() {
        return declaredEncoding;
    }

    public final String getStandalone() {
        return declaredStandalone;
    }

    public final String getSystemId() {
        return systemId;
    }

    protected final void handleNullChar() throws ContextualException {
        throw new ContextualException("Illegal character (NULL, unicode 0) encountered: not valid in any content", getLocation());
    }

    private void error(String message) throws ContextualException {
        throw new ContextualException(message + " in xml declaration", getLocation());
    }

    private void keyword(String word) throws IOException, ContextualException {
        int c = matchString(word);
        if (c != 0) {
            error("Unexpected character " + NameScanner.describeChar((char) c) + " (expected '" + word + "')");
        }
    }

    private String value() throws IOException, ContextualException {
        if (readNonSpace() != '=') {
            error("Expected '='");
        }
        int quote = readNonSpace();
        if (quote != '"' && quote != '\'') {
            error("Expected a quote");
        }
        char[] buf = new char[64];
        int count = readUntil(buf, quote);
        if (count < 0) {
            error("Value too long");
        }
        return new String(buf, 0, count);
    }

    /** Reads the pseudo-attributes and the closing "?&gt;" of the XML declaration. */
    protected final void readDeclaration(boolean mainDocument, int version) throws IOException, ParseException2 {
        int c = readNonSpace();
        if (c == 'v') {
            keyword("version");
            declaredVersion = value();
            if (!declaredVersion.equals("1.0") && !declaredVersion.equals("1.1")) {
                error("Unexpected version '" + declaredVersion + "'");
            }
            if (version != 0 && !declaredVersion.equals(version == 11 ? "1.1" : "1.0")) {
                error("Expected version " + (version == 11 ? "1.1" : "1.0"));
            }
            c = readNonSpace();
        } else if (mainDocument) {
            error("Missing 'version'");
        }
        if (c == 'e') {
            keyword("encoding");
            declaredEncoding = value();
            c = readNonSpace();
        } else if (!mainDocument) {
            error("Missing 'encoding'");
        }
        if (c == 's' && mainDocument) {
            keyword("standalone");
            declaredStandalone = value();
            if (!declaredStandalone.equals("yes") && !declaredStandalone.equals("no")) {
                error("Unexpected standalone value '" + declaredStandalone + "'");
            }
            c = readNonSpace();
        }
        if (c != '?' || readRawChar() != '>') {
            error("Expected '?>'");
        }
    }
}
