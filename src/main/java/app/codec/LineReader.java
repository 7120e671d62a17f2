package app.codec;

import java.util.Iterator;

/**
 * Splits text into segments, each a code point followed by any code points of class 13.
 */
public final class LineReader implements Iterable<String>, Iterator {

    private StringBuilder buffer;
    /**
     * Integer.MIN_VALUE marks that no code point is waiting. No real code point is negative, so it
     * can't clash.
     */
    private int pending = 0x80000000;
    private CodePointIterator reader;
    /** True when hasNext has prepared a segment that next has not yet returned. */
    private boolean ready;

    /**
     * Create an Iterator that returns the segments of a {@link String}.
     *
     * @param text The string to split.
     */
    public LineReader(String text) {
        this.reader = new CodePointIterator(text);
        this.buffer = new StringBuilder();
    }

    @Override
    public final boolean hasNext() {

        if (this.ready) {
            return true;
        }

        boolean isDataAvailable;

        // The very first call takes its starting code point straight from the reader.
        if (this.buffer.length() == 0) {
            isDataAvailable = this.reader.hasNext();
            if (isDataAvailable) {
                this.pending = this.reader.getCodePoint();
            }
        } else {
            isDataAvailable = false;
        }

        if (this.pending != 0x80000000) {
            this.buffer.setLength(0);
            CodePoints.appendCodePoint(this.buffer, this.pending);
            isDataAvailable = true;
            this.pending = 0x80000000;
        }

        // Code points of class 13 are added to the current segment. The first other code point is
        // kept as the start of the next segment.
        while (this.reader.hasNext()) {

            int cp = this.reader.getCodePoint();
            boolean isEOL = BidiClass.classOf((char) cp) == 13;

            if (isEOL) {
                CodePoints.appendCodePoint(this.buffer, cp);
            } else {
                this.pending = cp;
                break;
            }
        }

        this.ready = isDataAvailable;
        return isDataAvailable;
    }

    @Override
    public final Object next() {
        this.ready = false;
        return this.buffer.toString();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Iterator<String> iterator() {
        // Returns this object, so the text can be iterated only once.
        return this;
    }
}
