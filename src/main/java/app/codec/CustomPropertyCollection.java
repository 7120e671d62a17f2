package app.codec;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The custom properties of a document: name/value pairs in the order they were added, iterated
 * as Map.Entry. With ignoreCase, names differing only in case are one property.
 */
public final class CustomPropertyCollection implements Iterable<Map.Entry> {
    private final boolean ignoreCase;
    private final LinkedHashMap<String, Object> properties = new LinkedHashMap<>();

    public CustomPropertyCollection(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    /** Adds the property, or replaces the value of the property with that name. */
    public final void put(String name, Object value) {
        if (ignoreCase) {
            for (String key : properties.keySet()) {
                if (key.equalsIgnoreCase(name)) {
                    properties.put(key, value);
                    return;
                }
            }
        }
        properties.put(name, value);
    }

    public final int getCount() {
        return properties.size();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Iterator<Map.Entry> iterator() {
        return (Iterator) properties.entrySet().iterator();
    }
}
