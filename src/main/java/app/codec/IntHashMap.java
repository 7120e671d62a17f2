/*
 * Maps int keys to object values using separate chaining over parallel arrays. buckets holds the
 * head slot of each chain, next links the slots within a chain, and hashes, keys and values hold
 * each slot's data. Inserts reuse slots freed by remove before appending at used. When the arrays
 * are full they grow to MathUtils.nextPrime of twice the used count. Every mutation, including
 * overwriting a value, bumps modCount, and Enumerator checks it on each moveNext.
 */
package app.codec;

import java.util.Iterator;

public final class IntHashMap
{
	private static boolean safeEquals(Object left, Object right)
	{
		return (left == null) ? (right == null) : (left.equals(right));
	}

	/**
	 * Wraps the map so that keySet can return a fresh boxed-key iterator each time the result is
	 * iterated.
	 */
	private static final class KeyIterable implements Iterable
	{
		private static final class KeyIterator implements Iterator
		{
			KeyIterator(IntHashMap dictionary)
			{
				this.cursor = dictionary.enumerator();
			}

			/**
			 * The cursor advances once per key, so repeated hasNext calls return the same result.
			 * Calling next before the first hasNext throws IllegalStateException.
			 */
			@Override
			public final boolean hasNext()
			{
				if (!this.advanced)
				{
					this.hasCurrent = this.cursor.moveNext();
					this.advanced = true;
				}

				return this.hasCurrent;
			}

			@Override
			public final Object next()
			{
				// Clearing advanced makes the next hasNext move the cursor forward. next never
				// advances by itself, so two next calls without a hasNext between them return the
				// same key.
				this.advanced = false;
				return Integer.valueOf(this.cursor.currentKey());
			}

			@Override
			public final void remove()
			{
				throw new UnsupportedOperationException();
			}

			private Enumerator cursor;
			private boolean advanced;
			private boolean hasCurrent;
		}

		KeyIterable(IntHashMap dictionary)
		{
			this.dictionary = dictionary;
		}

		@Override
		public final Iterator iterator()
		{
			return new KeyIterator(this.dictionary);
		}

		private IntHashMap dictionary;
	}

	public IntHashMap()
	{
		this(0);
	}

	public IntHashMap(int initialCapacity)
	{
		ArgumentValidator.checkNonNegative(initialCapacity, "capacity");

		// With a capacity of zero the arrays stay null until the first insert, and lookups and
		// remove short-circuit on a null buckets array.
		if (initialCapacity > 0)
		{
			initialize(initialCapacity);
		}
	}

	public IntHashMap(IntHashMap dictionary)
	{
		// Size is read only when dictionary is non-null, because the delegating call must come
		// first and the null check follows it.
		this((dictionary != null) ? dictionary.size() : 0);

		ArgumentValidator.checkNotNull(dictionary, "dictionary");

		Enumerator iterator = dictionary.enumerator();

		while (iterator.moveNext())
		{
			// Entries are copied through insert with the duplicate flag set, the same path that
			// add uses.
			insert(iterator.currentKey(), iterator.currentValue(), true);
		}
	}

	private void initialize(int capacity)
	{
		// The bucket count is a prime from MathUtils.nextPrime, and all five arrays share that
		// length, so any slot index is valid in each of them.
		int length = MathUtils.nextPrime(capacity);
		this.buckets = new int[length];
		clearBuckets(this.buckets);
		this.hashes = new int[length];
		this.next = new int[length];
		this.keys = new int[length];
		this.values = new Object[length];
		// -1 marks an empty free list; insert decides whether to reuse a slot from freeCount, not
		// from freeHead.
		this.freeHead = -1;
	}

	private void rehash()
	{
		// Rehash runs only when freeCount is zero and used equals the array length, so all copied
		// slots are live.
		int length = MathUtils.nextPrime(this.used * 2);
		int[] newBuckets = new int[length];
		clearBuckets(newBuckets);
		int[] newHashes = new int[length];
		System.arraycopy(this.hashes, 0, newHashes, 0, this.used);
		int[] newNext = new int[length];
		int[] newKeys = new int[length];
		System.arraycopy(this.keys, 0, newKeys, 0, this.used);
		Object[] newValues = new Object[length];
		System.arraycopy(this.values, 0, newValues, 0, this.used);
		int index = 0;

		while (index < this.used)
		{
			int slotIndex = index++;
			// Every chain is rebuilt because bucket positions depend on the array length. Hashes
			// are non-negative, so the modulus cannot be negative.
			int bucketIndex = newHashes[slotIndex] % length;
			newNext[slotIndex] = newBuckets[bucketIndex];
			newBuckets[bucketIndex] = slotIndex;
		}

		this.buckets = newBuckets;
		this.hashes = newHashes;
		this.next = newNext;
		this.keys = newKeys;
		this.values = newValues;
	}

	private void insert(int key, Object value, boolean duplicateOp)
	{
		if (this.buckets == null)
		{
			initialize(0);
		}

		// Masking off the sign bit keeps the hash non-negative, which gives a valid bucket and
		// keeps it distinct from the -1 removed marker. For example, key -5 gives 2147483643,
		// which lands in bucket 4 of 7.
		int hash = 0x7FFFFFFF & key;
		int bucketCount = this.buckets.length;
		int cellIndex = this.buckets[hash % bucketCount];

		while (cellIndex >= 0)
		{
			if (this.hashes[cellIndex] == hash && keyEquals(this.keys[cellIndex], key))
			{
				// add passes true and throws on an existing key; put passes false and overwrites
				// the value in place.
				if (duplicateOp)
				{
					throw new IllegalStateException("A value with the specified key has already been added.");
				}

				this.values[cellIndex] = value;
				++this.modCount;
				return;
			}

			cellIndex = this.next[cellIndex];
		}

		int slot;

		// Freed slots are popped from the head of the free list, which is linked through next,
		// before any new slot is appended.
		if (this.freeCount > 0)
		{
			slot = this.freeHead;
			this.freeHead = this.next[slot];
			--this.freeCount;
		}
		else
		{
			if (this.used == this.hashes.length)
			{
				rehash();
			}

			slot = this.used++;
		}

		// Reread here because rehash may have replaced buckets, making the earlier bucket count
		// stale.
		bucketCount = this.buckets.length;
		int targetBucket = hash % bucketCount;
		this.hashes[slot] = hash;
		// New entries are linked in at the head of their chain.
		this.next[slot] = this.buckets[targetBucket];
		this.keys[slot] = key;
		this.values[slot] = value;
		this.buckets[targetBucket] = slot;
		++this.modCount;
	}

	public static boolean isNoEntryValue(Object value)
	{
		return safeEquals(value, noEntryValue);
	}

	private static void clearBuckets(int[] array)
	{
		int length = array.length;

		for (int index = 0; index < length; index++)
		{
			array[index] = -1;
		}
	}

	private int findIndex(int key)
	{
		if (this.buckets != null)
		{
			int hash = 0x7FFFFFFF & key;
			int bucketCount = this.buckets.length;
			int cellIndex = this.buckets[hash % bucketCount];

			while (cellIndex >= 0)
			{
				if (this.hashes[cellIndex] == hash && keyEquals(this.keys[cellIndex], key))
				{
					return cellIndex;
				}

				cellIndex = this.next[cellIndex];
			}
		}

		return -1;
	}

	private static boolean keyEquals(int left, int right)
	{
		return left == right;
	}

	public final void add(int key, Object value)
	{
		insert(key, value, true);
	}

	public final boolean remove(int key)
	{
		if (this.buckets != null)
		{
			int hash = 0x7FFFFFFF & key;
			int bucketCount = this.buckets.length;
			int bucketIndex = hash % bucketCount;
			int cellIndex = this.buckets[bucketIndex];
			int previousIndex = -1;

			while (cellIndex >= 0)
			{
				if (this.hashes[cellIndex] == hash && keyEquals(this.keys[cellIndex], key))
				{
					// The chain head is unlinked through buckets; an inner slot is unlinked
					// through its predecessor, previousIndex.
					if (previousIndex < 0)
					{
						this.buckets[bucketIndex] = this.next[cellIndex];
					}
					else
					{
						this.next[previousIndex] = this.next[cellIndex];
					}

					// A hash of -1 tells containsValue and Enumerator to skip the slot, and next
					// now threads the slot onto the free list.
					this.hashes[cellIndex] = -1;
					this.next[cellIndex] = this.freeHead;
					this.keys[cellIndex] = noEntryKey;
					this.values[cellIndex] = removedValue;
					this.freeHead = cellIndex;
					++this.freeCount;
					++this.modCount;
					return true;
				}

				previousIndex = cellIndex;
				cellIndex = this.next[cellIndex];
			}
		}

		return false;
	}

	public final boolean containsKey(int key)
	{
		return findIndex(key) >= 0;
	}

	public final Enumerator enumerator()
	{
		return new Enumerator(this);
	}

	public final void put(int key, Object value)
	{
		insert(key, value, false);
	}

	public final boolean containsValue(Object value)
	{
		for (int index = 0; index < this.used; index++)
		{
			// Scans slots linearly and skips freed ones; values are compared with equals, and a
			// null argument matches a stored null.
			if (this.hashes[index] >= 0 && safeEquals(this.values[index], value))
			{
				return true;
			}
		}

		return false;
	}

	public final void clear()
	{
		if (this.used == 0)
		{
			return;
		}

		// Only slots below used were ever written, so only those are zeroed, while every bucket is
		// reset to -1.
		clearBuckets(this.buckets);
		ArrayUtils4.clearInts(this.hashes, 0, this.used);
		ArrayUtils4.clearInts(this.next, 0, this.used);
		ArrayUtils4.clearInts(this.keys, 0, this.used);
		ArrayUtils4.clearObjects(this.values, this.used);
		this.freeHead = -1;
		this.used = 0;
		this.freeCount = 0;
		++this.modCount;
	}

	public final Object get(int key)
	{
		int index = findIndex(key);
		// An absent key and a key stored with noEntryValue both return noEntryValue; only
		// containsKey tells them apart.
		return index >= 0 ? this.values[index] : noEntryValue;
	}

	public final int size()
	{
		// Freed slots still count in used, so they are subtracted.
		return this.used - this.freeCount;
	}

	// Iterates over the stored keys.
	public final Iterable keySet()
	{
		if (this.keyIterable == null)
		{
			// The wrapper is created once and cached, but each iteration still opens a new
			// enumerator.
			this.keyIterable = new KeyIterable(this);
		}

		return this.keyIterable;
	}

	private static int noEntryKey;
	private static Object noEntryValue;
	private static Object removedValue;
	private int[] buckets;
	private int[] hashes;
	private int[] next;
	private int[] keys;
	private int used;
	private Object[] values;
	private int freeHead;
	private int freeCount;
	private int modCount;
	private KeyIterable keyIterable;

	/**
	 * Walks slots in index order rather than key order, starting before the first slot at index
	 * -1.
	 */
	public static final class Enumerator
	{
		Enumerator(IntHashMap dictionary)
		{
			this.dictionary = dictionary;
			this.version = dictionary.modCount;
			this.index = -1;
		}

		private void checkStarted()
		{
			if (this.index == -1)
			{
				throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
			}
		}

		public final int currentKey()
		{
			checkStarted();
			return this.dictionary.keys[this.index];
		}

		public final Object currentValue()
		{
			checkStarted();
			return this.dictionary.values[this.index];
		}

		public final boolean moveNext()
		{
			// Any add, put, remove or clear since this enumerator was created changes modCount and
			// makes this throw.
			if (this.version != this.dictionary.modCount)
			{
				throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
			}

			while (++this.index < this.dictionary.used)
			{
				if (this.dictionary.hashes[this.index] >= 0)
				{
					return true;
				}
			}

			// Resetting to -1 after the end makes currentKey and currentValue throw rather than
			// read past used.
			this.index = -1;
			return false;
		}

		private IntHashMap dictionary;
		private int version;
		private int index;
	}
}
