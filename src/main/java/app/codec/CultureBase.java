package app.codec;

import java.util.ArrayList;

/**
 * Base of the small typed lists: holds the items; subclasses add the typed accessors.
 */
public abstract class CultureBase {
    protected ArrayList items;

    protected CultureBase() {
        this.items = new ArrayList();
    }

    protected CultureBase(int capacity) {
        this.items = new ArrayList(capacity);
    }
}
