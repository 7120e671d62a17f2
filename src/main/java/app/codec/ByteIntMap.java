/*
 * Maps byte keys to int values with chained hashing over parallel arrays. buckets holds the first
 * entry index of each chain, with -1 meaning empty. next links the entries, and hashCodes, keys
 * and values hold each entry's data. The arrays are allocated lazily on the first put. Until then,
 * lookups find nothing and get returns the static defaultValue.
 */
package app.codec;

/**
 * A collection of keys and values.
 *
 */
public final class ByteIntMap {
	private static int defaultValue;
	private int[] buckets;
	private int[] hashCodes;
	private int count;
	private int version;

	private int[] next;
	private byte[] keys;
	private int[] values;

	private int freeList;
	private int freeCount;

	public ByteIntMap() {
		// Delegates to the private constructor, which only checks a capacity of 0 and allocates
		// nothing.
		this((byte) 0);
	}

	/**
	 * Sets every element of the array to -1.
	 */
	private static void fill(int[] span) {
		int i = 0;
		int length = span.length;
		while (i < length) {
			span[i] = -1;
			i++;
		}
	}

	private int findIndex(byte key) {
		if (buckets != null) {
			// The hash is the sign-extended byte masked non-negative; for example, key -1 gives
			// 0x7FFFFFFF.
			int hashCode = 0x7FFFFFFF & ((int) (key));
			int i = buckets[hashCode % buckets.length];
			while (i >= 0) {
				if (hashCodes[i] == hashCode && keysEqual(keys[i], key)) {
					return i;
				}

				i = next[i];
			}
		}

		return -1;
	}

	/**
	 * Grows the table and rehashes its entries.
	 */
	private void resize() {
		// Capacity becomes the prime that nextPrime picks for twice the entry count. Each chain is
		// rebuilt by pushing entries onto bucket heads in index order.
		int newSize = MathUtils.nextPrime(count * 2);
		int[] newBuckets = new int[newSize];
		fill(newBuckets);
		int[] newHashCodes = new int[newSize];
		System.arraycopy(hashCodes, 0, newHashCodes, 0, count);
		int[] newNext = new int[newSize];
		byte[] newKeys = new byte[newSize];
		System.arraycopy(keys, 0, newKeys, 0, count);
		int[] newValues = new int[newSize];
		System.arraycopy(values, 0, newValues, 0, count);

		for (int i = 0; i < count; ++i) {
			int bucket = newHashCodes[i] % newSize;
			newNext[i] = newBuckets[bucket];
			newBuckets[bucket] = i;
		}

		buckets = newBuckets;
		hashCodes = newHashCodes;
		next = newNext;
		keys = newKeys;
		values = newValues;
	}

	/**
	 * Retrieves the value with the specified key. Returns
	 * <code>defaultValue</code> if there is none.
	 */
	public final int get(byte key) {
		int valueIndex = findIndex(key);
		return valueIndex >= 0 ? values[valueIndex] : defaultValue;
	}

	/**
	 * Searches for the specified key and returns if it is found.
	 */
	public final boolean containsKey(byte key) { return findIndex(key) >= 0; }

	/**
	 * Adds the specified key and value to the collection.
	 */
	public final void put(byte key, int value) {
		if (buckets == null) {
			int newSize = MathUtils.nextPrime(0);
			buckets = new int[newSize];
			fill(buckets);
			hashCodes = new int[newSize];
			next = new int[newSize];
			keys = new byte[newSize];
			values = new int[newSize];
			freeList = -1;
		}

		int hashCode = 0x7FFFFFFF & ((int) (key));
		int i = buckets[hashCode % buckets.length];

		while (i >= 0) {
			if (hashCodes[i] == hashCode && keysEqual(keys[i], key)) {
				// Duplicate keys are rejected, not overwritten.
				throw new IllegalStateException("A value with the specified key has already been added.");
			}

			i = next[i];
		}

		int index;

		// A free slot is reused before the array is extended; otherwise a full array is grown
		// first.
		if (freeCount > 0) {
			index = freeList;
			freeList = next[index];
			--freeCount;
		} else {
			if (count == hashCodes.length) {
				resize();
			}

			index = count;
			++count;
		}

		int bucket = hashCode % buckets.length;
		hashCodes[index] = hashCode;
		// The new entry is pushed onto the front of its bucket's chain.
		next[index] = buckets[bucket];
		keys[index] = key;
		values[index] = value;
		buckets[bucket] = index;
		++version;
	}

	private ByteIntMap(byte notUsed) {
		ArgumentValidator.checkNonNegative(0, "capacity");
	}

	private static boolean keysEqual(byte key1, byte key2) {
		return key1 == key2;
	}
}
