/*
 * Keeps a set of distinct classes as the keys of a HashMap whose values are all null. add rejects
 * null, void, non-visible, array and already present types, so every class in the set has passed
 * these checks once.
 */
package app.codec;

import java.util.HashMap;
import java.util.Iterator;

public final class TypeSet implements Iterable<Class> {
    private HashMap types;

    TypeSet() {
        types = new HashMap();
    }

    public final void add(Class type) {
        ArgumentValidator.checkNotNull(type, "type");

        if (ConvertibleTypes.isVoid(type)) {
            throw new IllegalArgumentException("The type must be non-void.\r\nParameter name: type");
        }

        if (!ConvertibleTypes.isVisible(type)) {
            throw new IllegalArgumentException("The type must be visible.\r\nParameter name: type");
        }

        if (type.isArray()) {
            throw new IllegalArgumentException("The type must be non-array.\r\nParameter name: type");
        }

        // A duplicate is rejected with an exception, not silently ignored.
        if (types.containsKey(type)) {
            throw new IllegalArgumentException("The type is already added.\r\nParameter name: type");
        }

        // Only the key matters; null is stored as the value.
        types.put(type, null);
    }

    public final void clear() {
        types.clear();
    }

    public final int getCount() {
        return types.size();
    }

    @Override
    public final Iterator<Class> iterator() {
        // Iteration follows HashMap key order, which is unspecified.
        return types.keySet().iterator();
    }

    public final void remove(Class type) {
        ArgumentValidator.checkNotNull(type, "type");

        // Removing a type that is absent changes nothing.
        types.remove(type);
    }
}
