/*
 * A least-recently-used cache built on an access-ordered LinkedHashMap. get counts as a use of the
 * entry, and put evicts the least recently used entry once the size goes over capacity.
 */
package app.codec;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruCache<K, V>
{
    final int       capacity;
    final LruMap<K, V> map;

    public LruCache(final int capacity)
    {
        map = new LruMap<>(capacity);
        this.capacity = capacity;
    }

    public final void put(K key, V value)
    {
        map.put(key, value);
    }

    public final V get(K key)
    {
        // Returns null on a miss. A hit moves the entry to the most-recent end.
        return map.get(key);
    }

    static final class LruMap<K, V> extends LinkedHashMap<K, V>
    {
        final int maxSize;

        public LruMap(final int initialCapacity)
        {
            // true selects access order, which is what makes eviction least-recently-used rather
            // than first-in-first-out.
            super(initialCapacity, 0.8f, true);

            maxSize = initialCapacity;
        }

        @Override
        public final boolean removeEldestEntry(Map.Entry<K, V> eldest)
        {
            // After each insert, evicts the least recently used entry once size exceeds maxSize.
            return size() > maxSize;
        }
    }

}
