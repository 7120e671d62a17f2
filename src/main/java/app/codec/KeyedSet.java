/*
 * Implements a set backed by a HashMap. Every operation first converts the value with
 * NullSentinels.nullToSentinel and uses the result as the map key. The map value keeps the
 * original object, so iteration returns the values as added, in HashMap order.
 */
package app.codec;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class KeyedSet implements IndexedSet {
	private Map items;

	public KeyedSet() {
		items = new HashMap();
	}

	public KeyedSet(int capacity) {
		items = new HashMap(capacity);
	}

	@Override
	public final boolean add(Object value) {
		Object key = NullSentinels.nullToSentinel(value);
		// A duplicate leaves the first stored value in place and reports false.
		if (items.containsKey(key)) {
			return false;
		}
		items.put(key, value);
		return true;
	}

	public final void clear() {
		items.clear();
	}

	@Override
	public final boolean contains(Object value) {
		Object key = NullSentinels.nullToSentinel(value);
		return items.containsKey(key);
	}

	public final int getCount() {
		return items.size();
	}

	@Override
	public final Iterator iterator() {
		return items.values().iterator();
	}

	public final boolean remove(Object value) {
		Object key = NullSentinels.nullToSentinel(value);
		if (!items.containsKey(key)) {
			return false;
		}
		items.remove(key);
		return true;
	}
}
