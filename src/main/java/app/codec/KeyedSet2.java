package app.codec;

import java.util.Iterator;

/**
 * A simple instance restricting unique items to those with a distinct key.
 * A null item is stored under a fixed key.
 *
 */
public final class KeyedSet2 implements IndexedSet {
    private StringKeyMap entries = new StringKeyMap(false);

    /** Constructs an instance of this class. */
    public KeyedSet2() {
        super();
    }

    /**
     * {@inheritDoc}
     *
     * @param value Object
     * @return boolean
     */
    @Override
    public final boolean add(final Object value) {
        // Non-null values must be Strings, or the cast throws ClassCastException. A duplicate key
        // returns false and keeps the first item.
        String key = keyOf(value);

        if (this.entries.containsKey(key)) {
            return false;
        }

        this.entries.add(key, value);

        return true;
    }

    /**
     * {@inheritDoc}
     *
     * @param value Object
     * @return boolean
     */
    @Override
    public final boolean contains(final Object value) {
        return this.entries.containsKey(keyOf(value));
    }

    /** {@inheritDoc} */
    @Override
    public final Iterator iterator() {
        return this.entries.values().iterator();
    }

    /**
     * Null maps to one fixed string, so a String equal to that string and null count as the same
     * item.
     */
    private static String keyOf(final Object value) {
        return value != null
            ? (String) value
            : "{62C5CE33-64E0-4EEC-9E16-1CA57A484BD2}";
    }
}
