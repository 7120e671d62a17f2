/*
 * A mutable key-value pair implementing Map.Entry: the key is fixed at construction, only the
 * value can be replaced through setValue, and the no-argument constructor leaves both null.
 */
package app.codec;

import java.util.Map;

public final class SimpleEntry<K, V>
        implements Map.Entry<K, V> {
    private K key;
    private V value;

    @Override
    public final K getKey() {
        return key;
    }

    public SimpleEntry() {
        key = null;
        value = null;
    }

    @Override
    public final V getValue() {
        return value;
    }

    @Override
    public final V setValue(V v) {
        // Returns the value it replaced, not the one just stored.
        V old = value;
        value = v;
        return old;
    }

    public SimpleEntry(K key, V value) {
        this.key = key;
        this.value = value;
    }



}
