/*
 * Every character passes through write(int), which turns it into one to four UTF-8 bytes. put
 * stores each byte in the buffer and flushes the buffer to the stream when it is full. A high
 * surrogate waits in pendingSurrogate until the next char, which must be a low surrogate. Setting
 * out to null marks the writer closed; close gives the buffer back to config and closes the stream
 * only when autoClose is set.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

/**
 * Writer that encodes its characters as UTF-8 into an OutputStream, through a byte buffer taken
 * from the writer settings and given back on close.
 */
public final class Utf8OutputWriter extends Writer {
    private final WriterConfig config;
    private final boolean autoClose;
    private OutputStream out;
    private byte[] buffer;
    private int position;
    /** High surrogate waiting for its low half, or 0. */
    private int pendingSurrogate;

    public Utf8OutputWriter(WriterConfig config, OutputStream out, boolean autoClose) {
        this.config = config;
        this.out = out;
        this.autoClose = autoClose;
        this.buffer = config.getBuffer();
    }

    private void put(int b) throws IOException {
        if (position >= buffer.length) {
            flushBuffer();
        }
        buffer[position++] = (byte) b;
    }

    private void flushBuffer() throws IOException {
        if (position > 0 && out != null) {
            out.write(buffer, 0, position);
            position = 0;
        }
    }

    @Override
    public void write(int c) throws IOException {
        if (out == null) {
            throw new IOException("Writer is closed");
        }
        if (pendingSurrogate != 0) {
            if (c < 0xDC00 || c > 0xDFFF) {
                throw new IOException("Unpaired surrogate character (0x" + Integer.toHexString(pendingSurrogate) + ")");
            }
            // Example: D83D then DE00 give code point 0x1F600, written as F0 9F 98 80.
            int cp = Character.toCodePoint((char) pendingSurrogate, (char) c);
            pendingSurrogate = 0;
            put(0xF0 | (cp >> 18));
            put(0x80 | ((cp >> 12) & 0x3F));
            put(0x80 | ((cp >> 6) & 0x3F));
            put(0x80 | (cp & 0x3F));
        } else if (c < 0x80) {
            put(c);
        } else if (c < 0x800) {
            // Example: 'é' (0xE9) becomes C3 A9.
            put(0xC0 | (c >> 6));
            put(0x80 | (c & 0x3F));
        } else if (c >= 0xD800 && c <= 0xDBFF) {
            // Nothing is emitted yet; the bytes follow once the low half arrives.
            pendingSurrogate = c;
        } else if (c >= 0xDC00 && c <= 0xDFFF) {
            throw new IOException("Unpaired surrogate character (0x" + Integer.toHexString(c) + ")");
        } else {
            // The remaining BMP characters take three bytes, e.g. 0x20AC becomes E2 82 AC.
            put(0xE0 | (c >> 12));
            put(0x80 | ((c >> 6) & 0x3F));
            put(0x80 | (c & 0x3F));
        }
    }

    @Override
    public void write(char[] chars, int offset, int length) throws IOException {
        for (int i = offset, end = offset + length; i < end; i++) {
            write(chars[i]);
        }
    }

    @Override
    public void write(String text, int offset, int length) throws IOException {
        for (int i = offset, end = offset + length; i < end; i++) {
            write(text.charAt(i));
        }
    }

    @Override
    public void flush() throws IOException {
        if (out != null) {
            flushBuffer();
            out.flush();
        }
    }

    @Override
    public void close() throws IOException {
        if (out == null) {
            return;
        }
        // The flush comes before out is cleared, because flush does nothing once out is null.
        flush();
        OutputStream stream = out;
        // With out cleared first, a second close returns at once and write throws, so the buffer
        // is given back only once.
        out = null;
        config.release(buffer);
        buffer = null;
        if (autoClose) {
            stream.close();
        }
    }
}
