package app.codec;

import java.util.Iterator;

/**
 * A set of objects: add reports whether the value was new.
 */
public interface IndexedSet<T> extends Iterable<T> {
    boolean add(Object value);

    boolean contains(Object value);

    Iterator<T> iterator();
}
