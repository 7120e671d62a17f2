package app.codec;

import java.util.ArrayList;

/**
 * Growable text buffer made of segments: characters go into the current segment, and a full
 * segment is kept while writing goes on in a new one.
 */
public final class CaptureBuffer {
    private final ArrayList<char[]> full = new ArrayList<>();
    private char[] current = new char[500];
    private int position;

    public char[] getChars() {
        return current;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** Keeps the full current segment and returns an empty one to write on from index 0. */
    public char[] grow() {
        full.add(current);
        current = new char[current.length * 2];
        position = 0;
        return current;
    }

    public void append(char[] chars, int offset, int length) {
        while (length > 0) {
            if (position >= current.length) {
                grow();
            }
            int count = Math.min(length, current.length - position);
            System.arraycopy(chars, offset, current, position, count);
            position += count;
            offset += count;
            length -= count;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (char[] segment : full) {
            sb.append(segment);
        }
        return sb.append(current, 0, position).toString();
    }
}
