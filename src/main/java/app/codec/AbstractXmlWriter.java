/*
 * Writes XML markup as bytes into a buffer and sends the buffer to an OutputStream when it runs
 * out of room, on flush and on close. Fixed delimiters go through writeByte, writeTwoBytes and
 * writeAscii, which flush first when space is short. Names go through writeEscaped, which can
 * validate them. Text, attribute values and comment, CDATA and PI bodies go to abstract subclass
 * methods or to inherited writers. Start tags are built in steps: open the tag, add attributes,
 * then call writeStartTagEnd or writeEmptyElementEnd. A stored high surrogate must be completed
 * through combineSurrogates, or the next byte written makes the writer throw.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

public abstract class AbstractXmlWriter extends XmlWriter {
    private final OutputStream outputStream;
    /**
     * Taken from the config at construction and kept as the same array across flushes; close
     * returns it to the pool and sets this field to null.
     */
    protected byte[] buffer;
    /**
     * Index of the next free slot; bytes in [0, position) are buffered but not yet sent to the
     * stream.
     */
    protected int position;
    /**
     * Zero means nothing is pending; otherwise holds a high surrogate waiting for its low half,
     * and writeByte, writeTwoBytes, writeAscii, writeLiteral and writeEntityRef throw before
     * writing while it is set.
     */
    protected int pendingHighSurrogate = 0;

    public AbstractXmlWriter(OutputStream outputStream, WriterConfig context, String encoding, boolean declareEncoding) throws IOException {
        super(context, encoding, declareEncoding);
        this.outputStream = outputStream;
        // The buffer comes from the config instead of being allocated here, and close later hands
        // it to the inherited bufferPool.
        byte[] buf = context.getBuffer();
        this.buffer = buf;
        this.position = 0;
    }

    /**
     * Writes the name without the checkNames validation that writeEscaped applies; only end-tag
     * names take this path.
     */
    private void writeText(String text) throws IOException {
        writeStringRange(text, 0, text.length());
    }

    private void throwUnpairedSurrogate(int surrogate) throws IOException {
        // Flushes first so that everything buffered before the bad character reaches the stream
        // ahead of the exception.
        flush();
        String hex = Integer.toHexString(surrogate);
        throw new IOException("Unpaired surrogate character (0x" + hex + ")");
    }

    private void writeEscaped(String text) throws IOException, ParseException2 {
        // Names are checked against the current namespaceUri only when checkNames is set; after
        // that the text goes to writeStringRange as given.
        if (this.checkNames) {
            validateNamespace(text, this.namespaceUri);
        }
        writeStringRange(text, 0, text.length());
    }

    private void writeAscii(String text) throws IOException {
        if (this.pendingHighSurrogate != 0) {
            flushPendingSurrogate();
        }
        int length = text.length();
        int end = this.position;
        byte[] buf = this.buffer;
        // Flushes when the text would reach the end of the buffer, including an exact fit. Text
        // longer than the whole buffer can never fit, so it goes through writeStringRange instead.
        // With an 8-byte buffer at position 6, "]]>" triggers a flush and then lands at indexes 0
        // to 2.
        if (end + length >= buf.length) {
            if (length > buf.length) {
                writeStringRange(text, 0, length);
                return;
            }
            flushBuffer();
            end = this.position;
        }
        // Position is advanced once, up front, while the loop keeps its own index; each char is
        // narrowed to its low byte.
        this.position += length;
        int i = 0;
        while (i < length) {
            char c = text.charAt(i);
            buf[end] = (byte) c;
            i++;
            end++;
        }
    }

    private void writeTwoBytes(byte first, byte second) throws IOException {
        if (this.pendingHighSurrogate != 0) {
            flushPendingSurrogate();
        }
        byte[] buf = this.buffer;
        int current = this.position;
        // Flushes when fewer than two free slots remain: with an 8-byte buffer at position 7, the
        // buffer is flushed and the pair goes to indexes 0 and 1.
        if (current + 1 >= buf.length) {
            flushBuffer();
        }
        // Buffer and position are read again because flushBuffer has reset position to 0.
        byte[] buf2 = this.buffer;
        int pos = this.position;
        int next = pos + 1;
        this.position = next;
        buf2[pos] = first;
        this.position = next + 1;
        buf2[next] = second;
    }

    public final void writeCdataEnd() throws IOException {
        writeAscii("]]>");
    }

    /**
     * Takes a low surrogate that follows a stored high one. The pending slot is cleared before
     * validation, so a throw leaves no stale half behind. The high half must lie in 0xD800-0xDBFF
     * and the argument in 0xDC00-0xDFFF; for example, 0xD83D with 0xDE00 gives (0x3D << 10) +
     * 0x10000 + 0x200 = 0x1F600.
     */
    protected final int combineSurrogates(int utf32NextChar) throws IOException {
        int high = this.pendingHighSurrogate;
        this.pendingHighSurrogate = 0;
        if (high < 55296 || high > 56319) {
            throwUnpairedSurrogate(high);
        }
        if (utf32NextChar < 56320 || utf32NextChar > 57343) {
            throwUnpairedSurrogate(utf32NextChar);
        }
        int code = (high - 55296 << 10) + 65536 + (utf32NextChar - 56320);
        if (code > 1114111) {
            String hex = Integer.toHexString(code);
            throw new IOException("Illegal surrogate character pair, resulting code 0x" + hex + " above legal XML character range");
        }
        return code;
    }

    /**
     * Always ends in an IOException that reports the stored high surrogate as unpaired, after
     * clearing it.
     */
    protected final void flushPendingSurrogate() throws IOException {
        int code = this.pendingHighSurrogate;
        this.pendingHighSurrogate = 0;
        throwUnpairedSurrogate(code);
    }

    @Override
    public final void flush() throws IOException {
        // Buffered bytes go to the stream first, and then the stream itself is flushed.
        flushBuffer();
        this.outputStream.flush();
    }

    @Override
    public final void writeEndTag(String elementName) throws IOException {
        // End tags are written as "</" plus the name plus ">", and the name is not validated.
        writeTwoBytes((byte) 60, (byte) 47);
        writeText(elementName);
        writeByte((byte) 62);
    }

    @Override
    public final void write(char[] chars, int offset, int length) throws IOException {
        // When the inherited charWriter is set, it takes the text; otherwise the subclass's
        // writeChars encodes it into the buffer.
        Writer writer = this.charWriter;
        if (writer != null) {
            writer.write(chars, offset, length);
        } else {
            writeChars(chars, offset, length);
        }
    }

    @Override
    public final void writeEmptyElementEnd() throws IOException {
        // An open start tag gets " />"; otherwise only "/>" is added.
        if (this.startTagOpen) {
            writeAscii(" />");
        } else {
            writeTwoBytes((byte) 47, (byte) 62);
        }
    }

    @Override
    public final void writeDoctype(String qualifiedRootName, String systemId, String publicId, String internalSubset) throws IOException, ParseException2 {
        // Builds <!DOCTYPE name PUBLIC "pub" "sys" [subset]>. The PUBLIC form needs both ids, the
        // SYSTEM form is used when only systemId is given, and a publicId without a systemId is
        // dropped; root, "a.dtd", null, null gives <!DOCTYPE root SYSTEM "a.dtd">.
        writeAscii("<!DOCTYPE ");
        writeAscii(qualifiedRootName);
        if (systemId != null) {
            if (publicId != null) {
                writeAscii(" PUBLIC \"");
                writeStringRange(publicId, 0, publicId.length());
                writeAscii("\" \"");
            } else {
                writeAscii(" SYSTEM \"");
            }
            writeStringRange(systemId, 0, systemId.length());
            writeByte((byte) 34);
        }
        // An empty subset is treated like null, so no empty brackets are written.
        if (internalSubset != null && internalSubset.length() > 0) {
            writeTwoBytes((byte) 32, (byte) 91);
            writeStringRange(internalSubset, 0, internalSubset.length());
            writeByte((byte) 93);
        }
        writeByte((byte) 62);
    }

    @Override
    public final void writeQualifiedAttribute(String namespaceName, String localName, String attributeValue) throws IOException, ParseException2 {
        // Writes ' prefix:local="value"'. The value goes to attrWriter when that is set, otherwise
        // to the subclass; an empty value gives just the two quotes.
        writeByte((byte) 32);
        writeEscaped(namespaceName);
        writeByte((byte) 58);
        writeEscaped(localName);
        writeTwoBytes((byte) 61, (byte) 34);
        int len = attributeValue.length();
        if (len > 0) {
            Writer writer = this.attrWriter;
            if (writer != null) {
                writer.write(attributeValue, 0, len);
            } else {
                writeAttributeText(attributeValue);
            }
        }
        writeByte((byte) 34);
    }

    @Override
    public final void writeAttributeChars(String attributeName, char[] attributeValue, int valueLen) throws IOException, ParseException2 {
        // Same layout as the qualified form but with an unprefixed name, taking the first valueLen
        // chars of the array.
        writeByte((byte) 32);
        writeEscaped(attributeName);
        writeTwoBytes((byte) 61, (byte) 34);
        if (valueLen > 0) {
            Writer writer = this.attrWriter;
            if (writer != null) {
                writer.write(attributeValue, 0, valueLen);
            } else {
                writeAttributeText(attributeValue, 0, valueLen);
            }
        }
        writeByte((byte) 34);
    }

    @Override
    public final void writeQualifiedStartTag(String namespaceName, String localName) throws IOException, ParseException2 {
        // With no namespace this writes only "<local". Neither branch writes ">"; writeStartTagEnd
        // or writeEmptyElementEnd adds it after the attributes.
        if (namespaceName == null || namespaceName.length() == 0) {
            writeStartTagOpen(localName);
            return;
        }
        writeByte((byte) 60);
        writeEscaped(namespaceName);
        writeByte((byte) 58);
        writeEscaped(localName);
    }

    @Override
    public final int writePi(String target, String data) throws IOException, ParseException2 {
        // Returns -1 after writing "<?target data?>". A non-negative result from writePiBody is
        // passed back as is, and the closing "?>" is then not written.
        writeTwoBytes((byte) 60, (byte) 63);
        writeEscaped(target);
        // Null or empty data leaves only the target, with no separating space.
        if (data != null && data.length() > 0) {
            writeByte((byte) 32);
            int fail = writePiBody(data);
            if (fail >= 0) {
                return fail;
            }
        }
        writeTwoBytes((byte) 63, (byte) 62);
        return -1;
    }

    // Writes an entity or hexadecimal character reference and returns the new position
    protected final int writeCharRef(int utfCodePoint) throws IOException {
        byte[] buf = this.buffer;
        int start = this.position;
        // Reserves room for the longest output, "&#x10FFFF;" at 10 bytes, so the writes below need
        // no bounds check. buf stays valid because flushBuffer keeps the same array.
        if (start + 10 >= buf.length) {
            flushBuffer();
        }
        int ampPos = this.position;
        this.position = ampPos + 1;
        buf[ampPos] = 38;
        // Below 256, the five predefined entities are used for & < > ' and ". Anything else gets
        // one or two lowercase hex digits, so 9 becomes "&#x9;" and 200 becomes "&#xc8;".
        if (utfCodePoint < 256) {
            if (utfCodePoint == 38) {
                int aPos = this.position;
                this.position = aPos + 1;
                buf[aPos] = 97;
                int mPos = this.position;
                this.position = mPos + 1;
                buf[mPos] = 109;
                int pPos = this.position;
                this.position = pPos + 1;
                buf[pPos] = 112;
            } else if (utfCodePoint == 60) {
                int lPos = this.position;
                this.position = lPos + 1;
                buf[lPos] = 108;
                int tPos = this.position;
                this.position = tPos + 1;
                buf[tPos] = 116;
            } else if (utfCodePoint == 62) {
                int gPos = this.position;
                this.position = gPos + 1;
                buf[gPos] = 103;
                int tPos = this.position;
                this.position = tPos + 1;
                buf[tPos] = 116;
            } else if (utfCodePoint == 39) {
                int aPos = this.position;
                this.position = aPos + 1;
                buf[aPos] = 97;
                int pPos = this.position;
                this.position = pPos + 1;
                buf[pPos] = 112;
                int oPos = this.position;
                this.position = oPos + 1;
                buf[oPos] = 111;
                int sPos = this.position;
                this.position = sPos + 1;
                buf[sPos] = 115;
            } else if (utfCodePoint == 34) {
                int qPos = this.position;
                this.position = qPos + 1;
                buf[qPos] = 113;
                int uPos = this.position;
                this.position = uPos + 1;
                buf[uPos] = 117;
                int oPos = this.position;
                this.position = oPos + 1;
                buf[oPos] = 111;
                int tPos = this.position;
                this.position = tPos + 1;
                buf[tPos] = 116;
            } else {
                int hashPos = this.position;
                this.position = hashPos + 1;
                buf[hashPos] = 35;
                int xPos = this.position;
                this.position = xPos + 1;
                buf[xPos] = 120;
                if (utfCodePoint >= 16) {
                    int digit = utfCodePoint >> 4;
                    int highDigitPos = this.position;
                    this.position = highDigitPos + 1;
                    buf[highDigitPos] = (byte) (digit < 10 ? digit + 48 : (digit + 97) - 10);
                    // Keeps only the low nibble for the digit written next; a value below 16 gets
                    // a single digit.
                    utfCodePoint &= 15;
                }
                int lowDigitPos = this.position;
                this.position = lowDigitPos + 1;
                buf[lowDigitPos] = (byte) (utfCodePoint < 10 ? utfCodePoint + 48 : (utfCodePoint + 97) - 10);
            }
        } else {
            int hashPos = this.position;
            this.position = hashPos + 1;
            buf[hashPos] = 35;
            int xPos = this.position;
            this.position = xPos + 1;
            buf[xPos] = 120;
            // Shifts 20 down to 4 cover the upper five hex digits. Zeros are skipped until a digit
            // has been written, and the lowest digit is always written. For example, 0x1F600 gives
            // "&#x1f600;".
            for (int shift = 20; shift > 0; shift -= 4) {
                int digit = (utfCodePoint >> shift) & 15;
                // leading zero digits are skipped
                if (digit > 0 || this.position != xPos + 1) {
                    int digitPos = this.position;
                    this.position = digitPos + 1;
                    buf[digitPos] = (byte) (digit < 10 ? digit + 48 : (digit + 97) - 10);
                }
            }
            // The lowest digit is written with no zero check, so zeros inside or at the end stay:
            // 0x100 gives "&#x100;".
            int lastDigit = utfCodePoint & 15;
            int lastDigitPos = this.position;
            this.position = lastDigitPos + 1;
            buf[lastDigitPos] = (byte) (lastDigit < 10 ? lastDigit + 48 : (lastDigit + 97) - 10);
        }
        int semicolonPos = this.position;
        this.position = semicolonPos + 1;
        buf[semicolonPos] = 59;
        // Returns the position just past the ';', which is also left in position.
        return this.position;
    }

    @Override
    public final int writeCdata(String content) throws IOException {
        // Returns -1 after "<![CDATA[" body "]]>". A non-negative result from writeCdataBody is
        // returned instead, and "]]>" is left off.
        writeAscii("<![CDATA[");
        int fail = writeCdataBody(content);
        if (fail >= 0) {
            return fail;
        }
        writeAscii("]]>");
        return -1;
    }

    protected final void flushBuffer() throws IOException {
        byte[] buf;
        int count = this.position;
        // Does nothing when the buffer is empty or has already been released by close; position is
        // zeroed before the stream write.
        if (count > 0 && (buf = this.buffer) != null) {
            this.position = 0;
            this.outputStream.write(buf, 0, count);
        }
    }

    @Override
    public final void writeAttributeCharsNs(String prefix, String localName, char[] value, int len) throws IOException, ParseException2 {
        writeByte((byte) 32);
        writeEscaped(prefix);
        writeByte((byte) 58);
        writeEscaped(localName);
        writeTwoBytes((byte) 61, (byte) 34);
        if (len > 0) {
            Writer writer = this.attrWriter;
            if (writer != null) {
                writer.write(value, 0, len);
            } else {
                writeAttributeText(value, 0, len);
            }
        }
        writeByte((byte) 34);
    }

    protected final void writeByte(byte value) throws IOException {
        if (this.pendingHighSurrogate != 0) {
            flushPendingSurrogate();
        }
        // Flushes only when the buffer is completely full, then stores the byte at the new
        // position.
        if (this.position >= this.buffer.length) {
            flushBuffer();
        }
        byte[] buf = this.buffer;
        int pos = this.position;
        this.position = pos + 1;
        buf[pos] = value;
    }

    @Override
    public final void writeCharacters(String content) throws IOException {
        // Same routing as write(char[]): the inherited charWriter when present, otherwise the
        // subclass's escaping writer.
        Writer writer = this.charWriter;
        if (writer != null) {
            writer.write(content);
        } else {
            writeCharactersEscaped(content);
        }
    }

    @Override
    public final void writeAttributeValue(String attributeName, String attributeValue) throws IOException, ParseException2 {
        writeByte((byte) 32);
        writeEscaped(attributeName);
        writeTwoBytes((byte) 61, (byte) 34);
        int len = attributeValue.length();
        if (len > 0) {
            Writer writer = this.attrWriter;
            if (writer != null) {
                writer.write(attributeValue, 0, len);
            } else {
                writeAttributeText(attributeValue);
            }
        }
        writeByte((byte) 34);
    }

    @Override
    public final void writeStartTagOpen(String elementName) throws IOException, ParseException2 {
        // Writes only "<name"; the tag stays open for attributes until writeStartTagEnd or
        // writeEmptyElementEnd.
        writeByte((byte) 60);
        writeEscaped(elementName);
    }

    @Override
    protected final OutputStream getOutputStream() {
        return this.outputStream;
    }

    @Override
    public final void writeLiteral(String content) throws IOException {
        // The literal is handed to writeStringRange as given, after the pending-surrogate check.
        if (this.pendingHighSurrogate != 0) {
            flushPendingSurrogate();
        }
        writeStringRange(content, 0, content.length());
    }

    @Override
    public final void writeStartTagEnd() throws IOException {
        writeByte((byte) 62);
    }

    @Override
    public final void close() throws IOException {
        // Flush comes first because the buffer is released right after. Setting the field to null
        // makes a second close skip the release, and a later flushBuffer then sees a null buffer
        // and writes nothing.
        flush();
        byte[] buf = this.buffer;
        if (buf != null) {
            this.buffer = null;
            this.bufferPool.release(buf);
        }
        // The stream is closed only when the inherited ownsStream flag is set.
        if (this.ownsStream) {
            this.outputStream.close();
        }
    }

    @Override
    protected final int getPosition() {
        return this.position;
    }

    @Override
    public final void writeQualifiedEndTag(String namespaceName, String localName) throws IOException {
        writeTwoBytes((byte) 60, (byte) 47);
        // Writes "</prefix:local>", or "</local>" when the prefix is null or empty; these names
        // are not validated, unlike in the start-tag methods.
        if (namespaceName != null && namespaceName.length() > 0) {
            writeText(namespaceName);
            writeByte((byte) 58);
        }
        writeText(localName);
        writeByte((byte) 62);
    }

    public final void writeCdataStart() throws IOException {
        writeAscii("<![CDATA[");
    }

    @Override
    public final void writeEntityRef(String entityName) throws IOException, ParseException2 {
        if (this.pendingHighSurrogate != 0) {
            flushPendingSurrogate();
        }
        // Produces "&name;", with the name checked the same way as element names.
        writeByte((byte) 38);
        writeEscaped(entityName);
        writeByte((byte) 59);
    }

    @Override
    public final int writeComment(String content) throws IOException {
        // Same contract as writeCdata: -1 after the closing "-->", or the body writer's
        // non-negative result with the terminator left off.
        writeAscii("<!--");
        int fail = writeCommentBody(content);
        if (fail >= 0) {
            return fail;
        }
        writeAscii("-->");
        return -1;
    }

    /**
     * Subclass hooks that encode text into the buffer. The int-returning ones return -1 on
     * success, and any non-negative value makes the caller stop before the closing delimiter.
     */
    protected abstract void writeAttributeText(String text) throws IOException;

    protected abstract int writeCommentBody(String text) throws IOException;

    protected abstract void writeChars(char[] chars, int offset, int length) throws IOException;

    protected abstract int writeCdataBody(String text) throws IOException;

    protected abstract void writeCharactersEscaped(String text) throws IOException;

    protected abstract int writePiBody(String text) throws IOException, ParseException2;

    protected abstract void writeAttributeText(char[] chars, int offset, int length) throws IOException;

    @Override
    protected final Writer getWriter() {
        // Always null: output goes through the byte buffer, not a character writer.
        return null;
    }
}
