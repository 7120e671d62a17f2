/*
 * Maps non-null String keys to objects, optionally ignoring case, using parallel arrays instead of
 * entry objects. buckets holds the first slot of each chain and next links slots within a chain or
 * within the free list, while hashes, keyArray and valueArray hold each entry's data. A removed
 * slot gets hash −1 and joins a free list headed by freeHead, and later inserts reuse those slots
 * before appending new ones at usedSlots. Each insert, replace, removal and non-empty clear bumps
 * modCount. The Enumerator, and the key and value iterators built on it, stop with an exception
 * once modCount has changed.
 */
package app.codec;

import java.util.Iterator;
import java.util.Objects;

public final class StringKeyMap {
	/**
	 * These three are never assigned, so they stay null: lookups of missing keys return null and
	 * removed slots are cleared to null.
	 */
	private static String nullKey;
	private static Object nullValue;
	private static Object removedValue;

	/**
	 * Set only by the boolean constructor; it switches hashing to StringHash.hash and comparison
	 * to StringUtils4.equalsIgnoreCase, which must agree for lookups to work.
	 */
	private boolean ignoreCase;
	private int[] hashes;
	/**
	 * freeHead is the most recently freed slot, or −1 when there is none; freeCount is the length
	 * of that list, and size() is usedSlots minus freeCount.
	 */
	private int freeHead;
	private int freeCount;
	private int[] buckets;
	private String[] keyArray;
	private Object[] valueArray;
	private int[] next;
	/**
	 * Slots below usedSlots have been occupied at some point; the enumerator scans exactly this
	 * range.
	 */
	private int usedSlots;
	private int modCount;
	private KeyIterable keySet;
	private ValueIterable valueSet;

	public StringKeyMap() {
		this(0);
	}

	public StringKeyMap(StringKeyMap dictionary) {
		// The null guard is needed because this(...) must run first; a null argument then fails
		// the checkNotNull below. The copy is case-sensitive whatever the source's setting.
		this(dictionary != null? dictionary.size(): 0);
		ArgumentValidator.checkNotNull(dictionary, "dictionary");
		Enumerator enumerator = dictionary.enumerator();
		while (enumerator.moveNext()) {
			addEntry(enumerator.currentKey(), enumerator.currentValue(), true);
		}
	}

	public StringKeyMap(boolean caseSensitive) {
		this();
		ignoreCase = !caseSensitive;
	}

	public final void clear() {
		if (usedSlots == 0) {
			return;
		}
		// Only slots below usedSlots were ever written, so only that range is cleared; buckets go
		// back to −1, meaning empty.
		fillEmpty(buckets);
		ArrayUtils4.clearInts(hashes, 0, usedSlots);
		ArrayUtils4.clearInts(next, 0, usedSlots);
		ArrayUtils4.clearObjects(keyArray, usedSlots);
		ArrayUtils4.clearObjects(valueArray, usedSlots);
		freeHead = -1;
		usedSlots = 0;
		freeCount = 0;
		modCount++;
	}

	public final boolean containsKey(String key) {
		return indexOf(key) >= 0;
	}

	public final Iterable values() {
		if (valueSet == null) {
			valueSet = new ValueIterable(this);
		}
		return valueSet;
	}

	public final Object get(String key) {
		int i = indexOf(key);
		if (i >= 0) {
			return valueArray[i];
		}
		// A stored null and a missing key both return null here; containsKey tells them apart.
		return nullValue;
	}

	public final Enumerator enumerator() {
		return new Enumerator(this);
	}

	public final Iterable keys() {
		if (keySet == null) {
			keySet = new KeyIterable(this);
		}
		return keySet;
	}

	public final void put(String key, Object value) {
		addEntry(key, value, false);
	}

	public final int size() {
		return usedSlots - freeCount;
	}

	private StringKeyMap(int capacity) {
		ArgumentValidator.checkNonNegative(capacity, "capacity");
		if (capacity > 0) {
			allocate(capacity);
		}
	}

	private void allocate(int capacity) {
		// The capacity is rounded up with MathUtils.nextPrime, so bucket indexes come from hash
		// modulo a prime length.
		int size = MathUtils.nextPrime(capacity);
		fillEmpty(buckets = new int[size]);
		hashes = new int[size];
		next = new int[size];
		keyArray = new String[size];
		valueArray = new Object[size];
		freeHead = -1;
	}

	private void addEntry(String key, Object value, boolean throwIfExists) {
		requireKey(key);
		if (buckets == null) {
			// Tables are created lazily on the first insert.
			allocate(0);
		}
		int hash = hashOf(key);
		int[] bucketArray = buckets;
		for (int index = bucketArray[hash % bucketArray.length]; index >= 0; index = next[index]) {
			if (hashes[index] == hash && keysEqual(keyArray[index], key)) {
				if (throwIfExists) {
					throw new IllegalStateException(
							"A value with the specified key has already been added.");
				}
				valueArray[index] = value;
				modCount++;
				return;
			}
		}
		int free = freeCount;
		int slot;
		// Freed slots are reused first by popping the head of the free list.
		if (free > 0) {
			slot = freeHead;
			freeHead = next[slot];
			free--;
			freeCount = free;
		} else {
			// Growth happens only when appending with every slot in use.
			if (usedSlots == hashes.length) {
				resize();
			}
			slot = usedSlots;
			usedSlots = slot + 1;
		}
		int[] currentBuckets = buckets;
		// The bucket is recomputed from the current array because resize may have replaced it.
		int bucket = hash % currentBuckets.length;
		hashes[slot] = hash;
		// New entries are linked in at the head of their bucket chain.
		next[slot] = currentBuckets[bucket];
		keyArray[slot] = key;
		valueArray[slot] = value;
		currentBuckets[bucket] = slot;
		modCount++;
	}

	private static void fillEmpty(int[] array) {
		int length = array.length;
		for (int i = 0; i < length; i++) {
			array[i] = -1;
		}
	}

	private void resize() {
		int newCapacity = MathUtils.nextPrime(usedSlots * 2);
		int[] newBuckets = new int[newCapacity];
		fillEmpty(newBuckets);
		int[] newHashes = new int[newCapacity];
		System.arraycopy(hashes, 0, newHashes, 0, usedSlots);
		int[] newNext = new int[newCapacity];
		String[] newKeys = new String[newCapacity];
		System.arraycopy(keyArray, 0, newKeys, 0, usedSlots);
		Object[] newValues = new Object[newCapacity];
		System.arraycopy(valueArray, 0, newValues, 0, usedSlots);
		// resize runs only when freeCount is 0, so every slot below usedSlots is live and chains
		// can be rebuilt from the stored hashes alone.
		for (int slot = 0; slot < usedSlots; slot++) {
			int bucket = newHashes[slot] % newCapacity;
			newNext[slot] = newBuckets[bucket];
			newBuckets[bucket] = slot;
		}
		buckets = newBuckets;
		hashes = newHashes;
		next = newNext;
		keyArray = newKeys;
		valueArray = newValues;
	}

	private int hashOf(String key) {
		// Clearing the sign bit keeps hash % length non-negative and keeps live hashes distinct
		// from the −1 that marks a freed slot.
		return (ignoreCase? StringHash.hash(key): key.hashCode()) & 0x7fffffff;
	}

	private static void requireKey(String key) {
		Objects.requireNonNull(key, "key");
	}

	public static boolean isNullValue(Object value) {
		// Tests whether a value matches the sentinel that get returns for missing keys.
		Object expected = nullValue;
		if (value == null) {
			return expected == null;
		}
		return value.equals(expected);
	}

	private boolean keysEqual(String key, String otherKey) {
		if (ignoreCase) {
			return StringUtils4.equalsIgnoreCase(key, otherKey);
		}
		return key.equals(otherKey);
	}

	private int indexOf(String key) {
		requireKey(key);
		if (buckets != null) {
			int hash = hashOf(key);
			int[] bucketArray = buckets;
			for (int index = bucketArray[hash % bucketArray.length]; index >= 0; index = next[index]) {
				if (hashes[index] == hash && keysEqual(keyArray[index], key)) {
					return index;
				}
			}
		}
		return -1;
	}

	public final void add(String key, Object value) {
		addEntry(key, value, true);
	}

	public final boolean remove(String key) {
		requireKey(key);
		if (buckets != null) {
			int hash = hashOf(key);
			int[] bucketArray = buckets;
			int bucket = hash % bucketArray.length;
			int index = bucketArray[bucket];
			int prev = -1;
			int nextIndex;
			for (; index >= 0; index = nextIndex) {
				if (hashes[index] == hash && keysEqual(keyArray[index], key)) {
					// Unlinks the slot, either from the bucket head or from its predecessor in the
					// chain.
					if (prev < 0) {
						buckets[bucket] = next[index];
					} else {
						int[] nextArr = next;
						nextArr[prev] = nextArr[index];
					}
					// A hash of −1 makes the enumerator skip the slot and can never match a
					// lookup; next is reused to link the slot into the free list.
					hashes[index] = -1;
					next[index] = freeHead;
					keyArray[index] = nullKey;
					valueArray[index] = removedValue;
					freeHead = index;
					freeCount++;
					modCount++;
					return true;
				}
				nextIndex = next[index];
				prev = index;
			}
		}
		return false;
	}

	private static final class KeyIterable implements Iterable {
		private StringKeyMap map;

		KeyIterable(StringKeyMap map) {
			this.map = map;
		}

		@Override
		public final Iterator iterator() {
			return new KeyIterator(map);
		}

		private static final class KeyIterator implements Iterator {
			private Enumerator enumerator;
			private boolean advanced;
			private boolean hasCurrent;

			KeyIterator(StringKeyMap map) {
				enumerator = map.enumerator();
			}

			@Override
			public final boolean hasNext() {
				// The enumerator advances once per element, so repeated calls return the same result.
				if (!advanced) {
					hasCurrent = enumerator.moveNext();
					advanced = true;
				}
				return hasCurrent;
			}

			@Override
			public final Object next() {
				// next does not call hasNext; it clears the flag so the following hasNext
				// advances, and currentKey throws IllegalStateException if the enumerator is not
				// positioned on an entry.
				advanced = false;
				return enumerator.currentKey();
			}

			@Override
			public final void remove() {
				// Removal during iteration is unsupported; any change through the map would also
				// make the next moveNext throw.
				throw new UnsupportedOperationException();
			}
		}
	}

	private static final class ValueIterable implements Iterable {
		private StringKeyMap map;

		ValueIterable(StringKeyMap map) {
			this.map = map;
		}

		@Override
		public final Iterator iterator() {
			return new ValueIterator(map);
		}

		private static final class ValueIterator implements Iterator {
			private Enumerator enumerator;
			private boolean advanced;
			private boolean hasCurrent;

			ValueIterator(StringKeyMap map) {
				enumerator = map.enumerator();
			}

			@Override
			public final boolean hasNext() {
				// The enumerator advances once per element, so repeated calls return the same result.
				if (!advanced) {
					hasCurrent = enumerator.moveNext();
					advanced = true;
				}
				return hasCurrent;
			}

			@Override
			public final Object next() {
				advanced = false;
				return enumerator.currentValue();
			}

			@Override
			public final void remove() {
				throw new UnsupportedOperationException();
			}
		}
	}

	public static final class Enumerator {
		private StringKeyMap map;
		private int currentIndex;
		private int expectedModCount;

		Enumerator(StringKeyMap map) {
			this.map = map;
			// The modCount seen at creation; moveNext throws as soon as the map's count differs.
			expectedModCount = map.modCount;
			currentIndex = -1;
		}

		private void checkStarted() {
			if (currentIndex == -1) {
				throw new IllegalStateException(
						"An enumeration should be started before accessing current key or value.");
			}
		}

		public final boolean moveNext() {
			if (expectedModCount != map.modCount) {
				throw new IllegalStateException(
						"The dictionary has been changed, the enumeration can not proceed.");
			}
			// Walks slots in index order, which after slot reuse need not be insertion order,
			// skipping freed slots; at the end currentIndex returns to −1 so the current accessors
			// throw again.
			while (++currentIndex < map.usedSlots) {
				if (map.hashes[currentIndex] >= 0) {
					return true;
				}
			}
			currentIndex = -1;
			return false;
		}

		public final Object currentValue() {
			checkStarted();
			return map.valueArray[currentIndex];
		}

		public final String currentKey() {
			checkStarted();
			return map.keyArray[currentIndex];
		}
	}
}
