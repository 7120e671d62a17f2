/*
 * Writes XML markup as characters to a Writer, wrapped in a BufferedWriter when the config asks
 * for buffering, and counts each character it hands over so getPosition can report it. The
 * constructor fixes the highest character written without a check and, for other named charsets,
 * an encoder that judges the characters above it. Text and attribute values pass through escape,
 * which turns markup, control and unwritable characters into references. Comment, CDATA and
 * processing-instruction bodies go through body instead, which reports a forbidden sequence or
 * throws. Names go through name, which checks them when name checking is on.
 */
package app.codec;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

/**
 * Character XML sink over a java.io.Writer. Characters that the output encoding can not hold are
 * written as character references.
 */
public final class BufferedXmlWriter extends XmlWriter {
    private Writer out;
    private final OutputStream stream;
    /** Characters up to this need no encodability check. */
    private final int limit;
    /** Checks the characters above the limit; null when every character can be written. */
    private final CharsetEncoder encoder;
    /**
     * Counts characters passed to out, not bytes; every put and writeStringRange adds to it.
     */
    private int written;

    /**
     * @param bits width of the characters the encoding holds (16 for UTF-8, 8 for ISO-8859-1, 7
     *             for ASCII), or a value below 1 to take it from the encoding
     */
    public BufferedXmlWriter(Writer out, WriterConfig config, String encoding, boolean autoClose, OutputStream stream, int bits) throws IOException {
        super(config, encoding, autoClose);
        this.out = config.isBuffering() ? new BufferedWriter(out) : out;
        this.stream = stream;
        CharsetEncoder enc = null;
        int max;
        // A positive bits value gives the limit directly: 16 or more gives 0xFFFF, 8 gives 255 and
        // 7 gives 127.
        if (bits > 0) {
            max = bits >= 16 ? 0xFFFF : (1 << bits) - 1;
        } else if (encoding == null || encoding.toUpperCase().startsWith("UTF")) {
            max = 0xFFFF;
        } else if (encoding.equalsIgnoreCase("US-ASCII")) {
            max = 0x7F;
        } else {
            // Other named encodings start at the ASCII limit and let the charset's encoder judge
            // the characters above it. A name that Charset.forName rejects with a runtime
            // exception leaves no encoder and a limit that lets every char through.
            max = 0x7F;
            try {
                enc = Charset.forName(encoding).newEncoder();
            } catch (RuntimeException e) {
                max = 0xFFFF;
            }
        }
        this.limit = max;
        this.encoder = enc;
    }

    private boolean unwritable(char c) {
        // With a limit of 0xFFFF no char can exceed it, so nothing is unwritable; with the ASCII
        // limit and no encoder, every char above 0x7F is.
        return c > limit && (encoder == null || !encoder.canEncode(c));
    }

    private void put(String s) throws IOException {
        out.write(s);
        written += s.length();
    }

    private void put(char c) throws IOException {
        out.write(c);
        written++;
    }

    private void ref(int c) throws IOException {
        switch (c) {
            case '<': put("&lt;"); break;
            case '>': put("&gt;"); break;
            case '&': put("&amp;"); break;
            case '"': put("&quot;"); break;
            // Any other character becomes a lower-case hexadecimal reference; for example, 0xE9
            // gives &#xe9; and U+1F600 gives &#x1f600;.
            default: put("&#x" + Integer.toHexString(c) + ";"); break;
        }
    }

    /** Writes text (attribute false) or an attribute value (attribute true), escaped. */
    private void escape(CharSequence s, int offset, int length, boolean attribute) throws IOException {
        for (int i = offset, end = offset + length; i < end; i++) {
            char c = s.charAt(i);
            // A surrogate pair is handled as one code point. It is written as its two chars when
            // the limit covers all of UTF-16 or the encoder takes the pair, and otherwise as a
            // single reference; a lone surrogate falls through to the checks below.
            if (Character.isHighSurrogate(c) && i + 1 < end && Character.isLowSurrogate(s.charAt(i + 1))) {
                char low = s.charAt(++i);
                if (limit >= 0xFFFF || encoder != null && encoder.canEncode(new String(new char[] {c, low}))) {
                    put(c);
                    put(low);
                } else {
                    ref(Character.toCodePoint(c, low));
                }
            } else if (c < 0x20) {
                // In attribute values every control character, including tab, newline and carriage
                // return, becomes a reference, so it survives attribute-value normalization. In
                // text only those three are written as they are.
                if (attribute || (c != '\t' && c != '\n' && c != '\r')) ref(c); else put(c);
            } else if (c == '<' || c == '&' || (attribute ? c == '"' : c == '>') || unwritable(c)) {
                ref(c);
            } else {
                put(c);
            }
        }
    }

    /** Writes a comment, CDATA or PI body, which can not hold character references. */
    private int body(String text, String forbidden) throws IOException {
        // The check runs before anything is written, so on a forbidden sequence none of the text
        // goes out and its index is returned; for example, "a--b" in a comment gives 1.
        int bad = text.indexOf(forbidden);
        if (bad >= 0) {
            return bad;
        }
        for (int i = 0; i < text.length(); i++) {
            // A character reference would be read literally inside these constructs, so an
            // unwritable character fails the write instead.
            if (unwritable(text.charAt(i))) {
                throw new IOException("Character " + NameScanner.describeChar(text.charAt(i)) + " can not be written in " + encoding);
            }
        }
        put(text);
        return -1;
    }

    private void name(String name) throws IOException, ParseException2 {
        if (checkNames) {
            validateNamespace(name, namespaceUri);
        }
        put(name);
    }

    private void attributeValue(CharSequence value, int length) throws IOException {
        put("=\"");
        // A configured attribute writer gets the unescaped value; in either case only the first
        // length characters are passed.
        if (attrWriter != null) {
            attrWriter.write(value.toString(), 0, length);
        } else {
            escape(value, 0, length, true);
        }
        put('"');
    }

    @Override
    protected void writeStringRange(String text, int offset, int length) throws IOException {
        // Written raw, without escaping; the count still advances by length.
        out.write(text, offset, length);
        written += length;
    }

    @Override
    protected void writeChars(char[] chars, int offset, int length) throws IOException {
        // Wrapping the array as a CharBuffer lets char arrays share the CharSequence escaping used
        // for strings.
        escape(java.nio.CharBuffer.wrap(chars), offset, length, false);
    }

    @Override
    public void flush() throws IOException {
        if (out != null) {
            out.flush();
        }
    }

    @Override
    public void close() throws IOException {
        // Setting out to null afterwards makes a second close, and any later flush, do nothing.
        // The writer is always flushed but is closed only when the stream is owned.
        if (out == null) {
            return;
        }
        out.flush();
        if (ownsStream) {
            out.close();
        }
        out = null;
    }

    @Override
    public void writeEndTag(String name) throws IOException {
        put("</");
        put(name);
        put('>');
    }

    @Override
    public void writeQualifiedEndTag(String prefix, String localName) throws IOException {
        put("</");
        // An empty or null prefix gives the bare local name.
        if (prefix != null && prefix.length() > 0) {
            put(prefix);
            put(':');
        }
        put(localName);
        put('>');
    }

    @Override
    public void write(char[] chars, int offset, int length) throws IOException {
        if (charWriter != null) {
            charWriter.write(chars, offset, length);
        } else {
            writeChars(chars, offset, length);
        }
    }

    @Override
    public void writeCharacters(String text) throws IOException {
        if (charWriter != null) {
            charWriter.write(text);
        } else {
            escape(text, 0, text.length(), false);
        }
    }

    @Override
    public void writeLiteral(String text) throws IOException {
        put(text);
    }

    @Override
    public void writeStartTagOpen(String name) throws IOException, ParseException2 {
        put('<');
        name(name);
    }

    @Override
    public void writeQualifiedStartTag(String prefix, String localName) throws IOException, ParseException2 {
        put('<');
        if (prefix != null && prefix.length() > 0) {
            name(prefix);
            put(':');
        }
        name(localName);
    }

    @Override
    public void writeStartTagEnd() throws IOException {
        put('>');
    }

    @Override
    public void writeEmptyElementEnd() throws IOException {
        // The inherited startTagOpen flag chooses between " />" and "/>".
        put(startTagOpen ? " />" : "/>");
    }

    @Override
    public void writeAttributeValue(String name, String value) throws IOException, ParseException2 {
        put(' ');
        name(name);
        attributeValue(value, value.length());
    }

    @Override
    public void writeAttributeChars(String name, char[] value, int length) throws IOException, ParseException2 {
        put(' ');
        name(name);
        attributeValue(java.nio.CharBuffer.wrap(value), length);
    }

    @Override
    public void writeQualifiedAttribute(String prefix, String localName, String value) throws IOException, ParseException2 {
        put(' ');
        name(prefix);
        put(':');
        name(localName);
        attributeValue(value, value.length());
    }

    @Override
    public void writeAttributeCharsNs(String prefix, String localName, char[] value, int length) throws IOException, ParseException2 {
        put(' ');
        name(prefix);
        put(':');
        name(localName);
        attributeValue(java.nio.CharBuffer.wrap(value), length);
    }

    @Override
    public void writeDoctype(String rootName, String systemId, String publicId, String internalSubset) throws IOException, ParseException2 {
        put("<!DOCTYPE ");
        put(rootName);
        // A public id is written only together with a system id; for example, root html, public p
        // and system s give <!DOCTYPE html PUBLIC "p" "s">. The internal subset is copied
        // unescaped between brackets.
        if (systemId != null) {
            if (publicId != null) {
                put(" PUBLIC \"");
                put(publicId);
                put("\" \"");
            } else {
                put(" SYSTEM \"");
            }
            put(systemId);
            put('"');
        }
        if (internalSubset != null && internalSubset.length() > 0) {
            put(" [");
            put(internalSubset);
            put(']');
        }
        put('>');
    }

    @Override
    public void writeEntityRef(String name) throws IOException, ParseException2 {
        put('&');
        name(name);
        put(';');
    }

    @Override
    public int writePi(String target, String data) throws IOException, ParseException2 {
        put("<?");
        name(target);
        // Null or empty data writes no space, giving <?target?>.
        if (data != null && data.length() > 0) {
            put(' ');
            int bad = body(data, "?>");
            // On a "?>" in data, its index within data is returned and the closing ?> is not
            // written.
            if (bad >= 0) {
                return bad;
            }
        }
        put("?>");
        return -1;
    }

    @Override
    public int writeCdata(String content) throws IOException {
        put("<![CDATA[");
        int bad = body(content, "]]>");
        if (bad >= 0) {
            return bad;
        }
        put("]]>");
        return -1;
    }

    @Override
    public int writeComment(String content) throws IOException {
        put("<!--");
        int bad = body(content, "--");
        if (bad >= 0) {
            return bad;
        }
        put("-->");
        return -1;
    }

    @Override
    protected OutputStream getOutputStream() {
        return stream;
    }

    @Override
    protected Writer getWriter() {
        return out;
    }

    @Override
    protected int getPosition() {
        return written;
    }
}
