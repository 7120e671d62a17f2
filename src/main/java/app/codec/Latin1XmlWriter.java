/*
 * Writes XML as ISO-8859-1 bytes, and a subclass can do the same for another single-byte encoding
 * with a lower limit. The text, attribute and raw writers all go through emit, which decides per
 * character between one byte and a character reference. Comment, CDATA and processing-instruction
 * bodies go through emitBody instead, because references are not recognized there. That path
 * returns the position of a forbidden closing sequence, and it throws when a character does not
 * fit.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Byte XML sink for ISO-8859-1 output: each character up to the encoding's limit is one byte,
 * characters above it are written as character references where the markup allows them.
 */
public class Latin1XmlWriter extends AbstractXmlWriter {
    /**
     * Escaping modes for emit. RAW escapes only characters that do not fit, TEXT also escapes
     * markup characters in content, and ATTRIBUTE in addition escapes the quote and every control
     * character.
     */
    private static final int RAW = 0, TEXT = 1, ATTRIBUTE = 2;

    /** Highest character the encoding holds in one byte. */
    private final int limit;

    public Latin1XmlWriter(OutputStream out, WriterConfig config, boolean autoClose) throws IOException {
        this(out, config, autoClose, "ISO-8859-1", 0xFF);
    }

    /**
     * Lets another single-byte encoding pass its own name and its highest one-byte character.
     */
    protected Latin1XmlWriter(OutputStream out, WriterConfig config, boolean autoClose, String encoding, int limit) throws IOException {
        super(out, config, encoding, autoClose);
        this.limit = limit;
    }

    /** Writes the characters, escaping as the given mode needs. */
    private void emit(CharSequence text, int offset, int length, int mode) throws IOException {
        int end = offset + length;
        for (int i = offset; i < end; i++) {
            int c = text.charAt(i);
            // A high surrogate left over from an earlier call is joined with this character, so a
            // pair split across two calls still becomes one reference.
            if (pendingHighSurrogate != 0) {
                writeCharRef(combineSurrogates(c));
                continue;
            }
            if (c >= 0xD800 && c <= 0xDBFF) {
                pendingHighSurrogate = c;
                if (i + 1 < end) {
                    // The pair is completed at once when its low half lies in the range. Otherwise
                    // the high half stays pending until the next call.
                    writeCharRef(combineSurrogates(text.charAt(++i)));
                }
                continue;
            }
            boolean escape;
            if (mode == RAW) {
                escape = c > limit;
            } else if (c < 0x20) {
                // Attributes escape every control character, tab, LF and CR included, because the
                // parser would otherwise normalize them to spaces. Text keeps those three as raw
                // bytes.
                escape = mode == ATTRIBUTE || (c != '\t' && c != '\n' && c != '\r');
            } else {
                // Characters over limit, for example 0x20AC against 0xFF, become references. So do
                // '<' and '&', plus '>' in text and '"' in attributes.
                escape = c > limit || c == '<' || c == '&' || (mode == TEXT ? c == '>' : c == '"');
            }
            if (escape) {
                writeCharRef(c);
            } else {
                // Only reached with c at most limit, so the byte cast keeps the character.
                writeByte((byte) c);
            }
        }
    }

    /** Writes a comment, CDATA or PI body, which can not hold character references. */
    private int emitBody(String text, String forbidden) throws IOException {
        // The forbidden sequence is looked for before any byte is written, so a caller that
        // receives its index has had nothing of the body emitted.
        int bad = text.indexOf(forbidden);
        if (bad >= 0) {
            return bad;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c > limit) {
                // Inside these bodies a reference would be read literally, so a character that
                // does not fit cannot be written at all.
                throw new IOException("Character " + NameScanner.describeChar(c) + " can not be written in " + encoding);
            }
            writeByte((byte) c);
        }
        return -1;
    }

    @Override
    protected void writeStringRange(String text, int offset, int length) throws IOException {
        emit(text, offset, length, RAW);
    }

    @Override
    protected void writeAttributeText(String value) throws IOException {
        emit(value, 0, value.length(), ATTRIBUTE);
    }

    @Override
    protected void writeAttributeText(char[] value, int offset, int length) throws IOException {
        // CharBuffer.wrap covers the whole array from position zero, so offset and length index it
        // directly, just as they would in the array.
        emit(java.nio.CharBuffer.wrap(value), offset, length, ATTRIBUTE);
    }

    @Override
    protected void writeChars(char[] chars, int offset, int length) throws IOException {
        emit(java.nio.CharBuffer.wrap(chars), offset, length, TEXT);
    }

    @Override
    protected void writeCharactersEscaped(String text) throws IOException {
        emit(text, 0, text.length(), TEXT);
    }

    @Override
    protected int writeCommentBody(String text) throws IOException {
        return emitBody(text, "--");
    }

    @Override
    protected int writeCdataBody(String text) throws IOException {
        return emitBody(text, "]]>");
    }

    @Override
    protected int writePiBody(String text) throws IOException {
        return emitBody(text, "?>");
    }
}
