/*
 * Reads characters and lines from a string held in memory, using position as a cursor shared by
 * all read methods. After dispose drops the string, every read throws IllegalStateException.
 */
package app.codec;

import java.util.Objects;

public final class StringLineReader extends AbstractTask {
    private int length;
    private int position;
    private String source;

    public StringLineReader(String text) {
        Objects.requireNonNull(text, "s");
        this.source = text;
        this.length = text.length();
    }

    /**
     * Returns -1 at the end. Throws once the reader is closed by dispose.
     */
    public final int readChar() throws Exception {
        String str = this.source;
        if (str == null) {
            throw new IllegalStateException("StringReader Closed");
        }
        int pos = this.position;
        if (pos == this.length) {
            return -1;
        }
        this.position = pos + 1;
        return str.charAt(pos);
    }

    /**
     * Same as readChar, but leaves the position unchanged.
     */
    @Override // app.codec.AbstractTask
    public final int peek() throws Exception {
        String str = this.source;
        if (str == null) {
            throw new IllegalStateException("StringReader Closed");
        }
        int pos = this.position;
        if (pos == this.length) {
            return -1;
        }
        return str.charAt(pos);
    }

    /**
     * Returns the text up to a \r, \n or \r\n and consumes the terminator; a blank line gives ""
     * and null means nothing is left. Example: "a\r\nb" gives "a", then "b", then null.
     */
    @Override // app.codec.AbstractTask
    public final String readLine() throws Exception {
        if (this.source == null) {
            throw new IllegalStateException("StringReader Closed");
        }
        int start = this.position;
        String result = null;
        int end = start;
        while (end < this.length) {
            char ch = this.source.charAt(end);
            if (ch != '\r' && ch != '\n') {
                end++;
            } else {
                result = this.source.substring(this.position, end);
                this.position = end + 1;
                // A \r followed by \n counts as one terminator, so the \n is skipped here instead
                // of being read later as an empty line.
                if (ch == '\r') {
                    int i = this.position;
                    if (i < this.length && this.source.charAt(i) == '\n') {
                        this.position++;
                    }
                }
                return result;
            }
        }
        if (end > this.position) {
            result = this.source.substring(this.position, end);
            this.position = end;
        }
        return result;
    }

    /**
     * Returns the rest of the string, or "" at the end, and moves the position to the end.
     */
    @Override // app.codec.AbstractTask
    public final String readToEnd() throws Exception {
        String str = this.source;
        if (str == null) {
            throw new IllegalStateException("StringReader Closed");
        }
        String text = this.position != 0 ? str.substring(this.position, this.length) : str;
        this.position = this.length;
        return text;
    }

    /**
     * Clears the cursor and length along with the string, so a disposed reader holds no text.
     */
    @Override // app.codec.AbstractTask
    protected final void dispose() {
        this.source = null;
        this.position = 0;
        this.length = 0;
    }
}
