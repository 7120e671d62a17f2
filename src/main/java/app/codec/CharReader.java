/*
 * Decodes characters from a byte channel through a byte buffer that is reread from the channel's
 * starting offset and enlarged each time more data is needed. The constructor records that offset,
 * picks a decoder if none is given, fills the buffer, detects a byte order mark and decodes the
 * bytes after it into text. readChar then hands out chars from that text and refills through
 * hasMoreChars. remaining caps how many chars may be read until resetLimit, rewind or resetStream
 * restores the budget of 512.
 */
package app.codec;

public final class CharReader {
    private int dataStart;
    private int bufferLength;
    private boolean cacheEnabled;
    private int charPosition;
    private int bomLength;
    private int bomIndex;
    private Charset2 decoder;
    private String text;
    private int remaining;
    private long sourceOffset;
    private ByteChannel source;
    private byte[] buffer;
    private final static byte[][] byteOrderMarks;

    static {
        byteOrderMarks = new byte[][]{ArrayUtils3.EMPTY, CodePages.UTF16BE_BOM, CodePages.UTF16LE_BOM, CodePages.UTF32BE_BOM, CodePages.UTF32LE_BOM, CodePages.UTF7_BOM, CodePages.UTF8_BOM};
    }

    public CharReader(final ByteChannel reader) throws Exception {
        this(reader, null);
    }

    // true while the buffer still has unused room
    private boolean isBufferFull() {
        return this.bufferLength != this.buffer.length;
    }

    /**
     * Tries each mark from the last entry backward and stops at the first whose bytes all match
     * the start of the buffer; dataStart keeps that mark's length, so decoding starts after it.
     * With fewer buffered bytes than the UTF-7 mark, detection is skipped and dataStart stays 0.
     */
    private void detectBom() {
        if (this.bufferLength < CodePages.UTF7_BOM.length) {
            return;
        }

        this.bomIndex = CharReader.byteOrderMarks.length - 1;
        while (this.bomIndex >= 0) {
            final byte[] bytes2 = CharReader.byteOrderMarks[this.bomIndex];
            this.dataStart = bytes2.length;
            int n = 0;
            while (n < this.dataStart) {
                if (bytes2[n] != this.buffer[n]) {
                    break;
                }
                ++n;
            }

            if (n == this.dataStart) {
                break;
            }
            --this.bomIndex;
        }
        this.bomLength = (this.bomIndex == 5) ? this.dataStart : 0;
    }

    /**
     * Reads the channel again from sourceOffset into a new, larger buffer, growing from 0 to 512,
     * then 2048, then 8192 bytes, and loops until a read returns 0. Returns true only when more
     * bytes were read than the previous buffer held, which hasMoreChars needs before it decodes
     * again.
     */
    private boolean fillBuffer() throws Exception {
        if (this.isBufferFull()) {
            return false;
        }

        final int bufferLength = this.bufferLength;
        this.buffer = new byte[(this.buffer.length == 0) ? 512 : (this.buffer.length * 4)];
        this.source.setPosition(this.sourceOffset);
        this.bufferLength = 0;

        int n;
        do {
            n = this.source.read(this.buffer, this.bufferLength, this.buffer.length - this.bufferLength);
            this.bufferLength += n;
        } while (n != 0);

        return this.bufferLength > bufferLength;
    }

    /**
     * Searches the decoded text with a bound of its length capped at 512.
     */
    public final boolean contains(final String text) {
        final String text2 = this.text;
        return StringUtils5.indexOfBounded(text2, text, Math.min(text2.length(), 512)) != -1;
    }

    public final void disableCache() {
        this.cacheEnabled = false;
    }

    /**
     * Seeks the channel back to its offset and decodes the current buffer again from dataStart;
     * the buffer itself is not read again.
     */
    public final void readText() throws Exception {
        this.resetStream();
        final Charset2 decoder = this.decoder;
        final byte[] buffer = this.buffer;
        final int dataStart = this.dataStart;
        this.text = decoder.decodeRange(buffer, dataStart, this.bufferLength - dataStart);
    }

    public final void readString() throws Exception {
        this.resetStream();
        final Charset2 decoder = this.decoder;
        final byte[] buffer = this.buffer;
        final int dataStart = this.dataStart;
        this.text = decoder.decodeRange(buffer, dataStart, this.bufferLength - dataStart);
    }

    public final void seekToStart() throws Exception {
        this.source.setPosition(this.sourceOffset + this.bomLength);
    }

    public final void resetLimit() {
        if (this.cacheEnabled) {
            this.remaining = 512;
        }
    }

    /**
     * Undoes one readChar by giving back both the char and one unit of the read budget.
     */
    public final void unreadChar() {
        ++this.remaining;
        --this.charPosition;
    }

    public final void resetStream() throws Exception {
        this.source.setPosition(this.sourceOffset);
        this.text = null;
        this.charPosition = 0;
        this.cacheEnabled = true;
        this.resetLimit();
    }

    public final ByteChannel getSource() {
        return this.source;
    }

    /**
     * Compares the raw leading bytes, read as unsigned values 0 to 255, with the string's chars
     * one by one.
     */
    public final boolean startsWith(final String s) {
        if (this.bufferLength < s.length()) {
            return false;
        }

        int n = 0;
        while (n < s.length()) {
            if ((this.buffer[n] & 0xFF) != s.charAt(n)) {
                return false;
            }
            ++n;
        }

        return true;
    }

    /**
     * Returns '\0' once no char is left or the budget is spent, so callers cannot tell that apart
     * from a decoded NUL char.
     */
    public final char readChar() throws Exception {
        if (!this.hasMoreChars()) {
            return '\0';
        }

        --this.remaining;
        return this.text.charAt(this.charPosition++);
    }

    public final boolean startsWithBytes(final byte[] array) {
        if (this.bufferLength < array.length) {
            return false;
        }

        int n = 0;
        while (n < array.length) {
            if (this.buffer[n] != array[n]) {
                return false;
            }
            ++n;
        }

        return true;
    }

    public final Charset2 getDecoder() {
        return this.decoder;
    }

    /**
     * Example of the budget: after resetLimit, 512 readChar calls bring remaining to 0, and this
     * returns false until the budget is restored.
     */
    public final boolean hasMoreChars() throws Exception {
        if (this.remaining <= 0) {
            return false;
        }

        // The last character of a full buffer may be one cut at its end, so it waits for the refill.
        if (this.charPosition < this.text.length() - (this.isBufferFull() ? 0 : 1)) {
            return true;
        }

        // Decoding the whole grown buffer again from dataStart keeps charPosition valid, since the
        // text still starts at the same byte.
        if (!this.isBufferFull() && this.fillBuffer()) {
            final Charset2 decoder = this.decoder;
            byte[] buffer = this.buffer;
            final int dataStart = this.dataStart;
            this.text = decoder.decodeRange(buffer, dataStart, this.bufferLength - dataStart);
            if (this.charPosition < this.text.length()) {
                return true;
            }
        }

        return this.charPosition < this.text.length();
    }

    public final void rewind() {
        this.charPosition = 0;
        this.cacheEnabled = true;
        this.resetLimit();
    }

    /**
     * Filling the buffer before detectBom gives detection bytes to inspect; when no decoder is
     * passed, one is detected from the channel before that.
     */
    public CharReader(final ByteChannel reader, Charset2 decoder) throws Exception {
        this.buffer = ArrayUtils3.EMPTY;
        this.bomIndex = 0;
        this.cacheEnabled = true;
        this.resetLimit();
        this.source = reader;
        this.sourceOffset = reader.getPosition();
        if (decoder == null) {
            decoder = CharsetDetector.detect(this.source);
        }
        this.decoder = decoder;
        this.fillBuffer();
        this.detectBom();
        final Charset2 codePage = this.decoder;
        final byte[] buffer = this.buffer;
        final int dataStart = this.dataStart;
        this.text = codePage.decodeRange(buffer, dataStart, this.bufferLength - dataStart);
    }
}
