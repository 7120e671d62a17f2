package app.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

/**
 * Low-level XML output sink under the stream writers: writes tags, attributes, text and the other
 * markup pieces, escaping as each needs. The Writer-backed and the byte-backed sinks derive from
 * it. When the settings give a text or attribute escaper, charWriter and attrWriter wrap a raw
 * writer with it and take over the escaping.
 */
public abstract class XmlWriter {
    protected final WriterConfig bufferPool;
    protected final String encoding;
    /** Close the underlying output when this sink is closed. */
    protected final boolean ownsStream;
    /** Check that names written are valid XML names. */
    protected final boolean checkNames;
    /** Namespace-aware output: a name may then have at most one colon. */
    protected final boolean namespaceUri;
    /** Write a space before "/&gt;" of an empty element. */
    protected boolean startTagOpen;
    protected Writer charWriter;
    protected Writer attrWriter;

    protected XmlWriter(WriterConfig config, String encoding, boolean autoClose) throws IOException {
        this.bufferPool = config;
        this.encoding = encoding;
        this.ownsStream = autoClose;
        this.checkNames = config.isCheckNames();
        this.namespaceUri = config.isNamespaceAware();
        WriterWrapper text = config.getTextEscaper();
        if (text != null) {
            charWriter = text.wrap(new RawWriter());
        }
        WriterWrapper attr = config.getAttributeEscaper();
        if (attr != null) {
            attrWriter = attr.wrap(new RawWriter());
        }
    }

    /** Writes the characters as they are. */
    protected abstract void writeStringRange(String text, int offset, int length) throws IOException;

    /** Writes text content, escaping markup characters. */
    protected abstract void writeChars(char[] chars, int offset, int length) throws IOException;

    public abstract void flush() throws IOException;

    public abstract void close() throws IOException;

    public abstract void writeEndTag(String name) throws IOException;

    public abstract void writeQualifiedEndTag(String prefix, String localName) throws IOException;

    /** Writes text content. */
    public abstract void write(char[] chars, int offset, int length) throws IOException;

    /** Writes text content given as a String. */
    public abstract void writeCharacters(String text) throws IOException;

    /** Writes the characters unescaped. */
    public abstract void writeLiteral(String text) throws IOException;

    public abstract void writeStartTagOpen(String name) throws IOException, ParseException2;

    public abstract void writeQualifiedStartTag(String prefix, String localName) throws IOException, ParseException2;

    public abstract void writeStartTagEnd() throws IOException;

    public abstract void writeEmptyElementEnd() throws IOException;

    public abstract void writeAttributeValue(String name, String value) throws IOException, ParseException2;

    public abstract void writeAttributeChars(String name, char[] value, int length) throws IOException, ParseException2;

    public abstract void writeQualifiedAttribute(String prefix, String localName, String value) throws IOException, ParseException2;

    public abstract void writeAttributeCharsNs(String prefix, String localName, char[] value, int length) throws IOException, ParseException2;

    public abstract void writeDoctype(String rootName, String systemId, String publicId, String internalSubset) throws IOException, ParseException2;

    public abstract void writeEntityRef(String name) throws IOException, ParseException2;

    /** Returns -1, or the index in data of "?&gt;", which a processing instruction can not hold. */
    public abstract int writePi(String target, String data) throws IOException, ParseException2;

    /** Returns -1, or the index in content of "]]&gt;", which a CDATA section can not hold. */
    public abstract int writeCdata(String content) throws IOException;

    /** Returns -1, or the index in content of "--", which a comment can not hold. */
    public abstract int writeComment(String content) throws IOException;

    protected abstract OutputStream getOutputStream();

    protected abstract Writer getWriter();

    protected abstract int getPosition();

    /** Writes escaped text content taken from a String range. */
    public void writeString(String text, int offset, int length) throws IOException {
        char[] chars = new char[length];
        text.getChars(offset, offset + length, chars, 0);
        writeChars(chars, 0, length);
    }

    /** Fails on a name that is not a valid XML name, or, namespace-aware, has more than one colon. */
    protected final void validateNamespace(String name, boolean namespaceAware) throws ParseException2 {
        if (name == null || name.length() == 0) {
            throw new ParseException2("Illegal to pass empty name");
        }
        int bad = NameScanner.indexOfInvalidNameStart(name, false, true);
        if (bad < 0 && namespaceAware && name.indexOf(':') != name.lastIndexOf(':')) {
            bad = name.lastIndexOf(':');
        }
        if (bad >= 0) {
            throw new ParseException2("Illegal name character " + NameScanner.describeChar(name.charAt(bad))
                    + " in name \"" + name + "\" (index #" + bad + ")");
        }
    }

    /** Unescaped output, which the escapers write their result to. */
    private final class RawWriter extends Writer {
        @Override
        public void write(char[] chars, int offset, int length) throws IOException {
            writeStringRange(new String(chars, offset, length), 0, length);
        }

        @Override
        public void write(String text, int offset, int length) throws IOException {
            writeStringRange(text, offset, length);
        }

        @Override
        public void flush() throws IOException {
            XmlWriter.this.flush();
        }

        @Override
        public void close() {
        }
    }
}
