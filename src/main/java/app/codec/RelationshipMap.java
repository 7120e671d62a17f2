package app.codec;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The relationships of a package part by key. An ordered map keeps the order they were added in,
 * which is the order they are written in.
 */
final class RelationshipMap {
    private final Map<String, Object> entries;

    RelationshipMap(boolean ordered) {
        this.entries = ordered ? new LinkedHashMap<String, Object>() : new HashMap<String, Object>();
    }

    final Object get(String key) {
        return entries.get(key);
    }

    final void put(String key, Object value) {
        entries.put(key, value);
    }

    final void remove(String key) {
        entries.remove(key);
    }

    final int getCount() {
        return entries.size();
    }

    final Collection<Object> values() {
        return entries.values();
    }
}
