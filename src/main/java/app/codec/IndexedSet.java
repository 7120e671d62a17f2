package app.codec;

import java.util.Iterator;

/**
 * A set of objects: add reports whether the value was new.
 */
public interface IndexedSet extends Iterable {
    boolean add(Object value);

    boolean contains(Object value);

    Iterator iterator();
}
