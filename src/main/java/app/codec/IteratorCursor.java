/*
 * Wraps an Iterator so the last fetched element stays readable. getCurrent is null before the
 * first advance and after advance reports the end.
 */
package app.codec;

import java.util.Iterator;

public final class IteratorCursor {
    private Object current;
    private final Iterator iterator;

    public IteratorCursor(Iterator o) {
        iterator = o;
    }

    public final Object getCurrent() {
        return current;
    }

    public final boolean advance() {
        if (!iterator.hasNext()) {
            current = null;
            return false;
        }

        current = iterator.next();
        return true;
    }
}
