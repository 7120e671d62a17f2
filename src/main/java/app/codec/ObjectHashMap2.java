package app.codec;

import java.util.Objects;

/** Represents a collection of key/value pairs with hash-based lookup. */
public final class ObjectHashMap2
{
	/**
	 * Chained hash table stored as index arrays. buckets holds each chain's first slot, and
	 * nextInBucket links slots in the same chain.
	 */
	private int[] buckets;
	private int[] hashes;
	private int[] nextInBucket;
	private Object[] keys;
	private Object[] values;
	private int size;
	private int usedSlots;
	private int removedCount;
	/**
	 * Head of the freed-slot list, linked through nextInBucket. It is used only while removedCount
	 * > 0.
	 */
	private int freeHead;

	/**
	 * -1 marks an empty bucket or the end of a chain, because 0 is a valid slot index.
	 */
	private static void fillWithMinusOne(int[] data)
	{
		int i = 0;
		int length = data.length;

		while (i < length)
		{
			data[i++] = -1;
		}
	}

	/** Initialize a new instance of the ObjectHashMap2 class; default capacity. */
	public ObjectHashMap2()
	{
		this((byte) 0);
	}

	private ObjectHashMap2(byte unused)
	{
		ArgumentValidator.checkNonNegative(0, "capacity");
	}

	/** Expand table. */
	private void grow()
	{
		// Sized from twice the used slot count.
		int newCapacity = MathUtils.nextPrime(this.usedSlots * 2);
		int[] newBuckets = new int[newCapacity];
		fillWithMinusOne(newBuckets);

		int[] newHashes = new int[newCapacity];
		int[] oldHashes = this.hashes;
		int count = this.usedSlots;
		System.arraycopy(oldHashes, 0, newHashes, 0, count);

		int[] newNext = new int[newCapacity];
		Object[] newKeys = new Object[newCapacity];
		
		Object[] sourceArray = this.keys;
		int length = this.usedSlots;
		
		System.arraycopy(sourceArray, 0, newKeys, 0, length);
		Object[] newValues = new Object[newCapacity];
		sourceArray = this.values;
		length = this.usedSlots;
		System.arraycopy(sourceArray, 0, newValues, 0, length);

		// Bucket = hash % capacity changes with capacity, so chains are rebuilt rather than
		// copied. Slot indexes stay the same.
		for (int i = 0; i < this.usedSlots; ++i)
		{
			int bucket = newHashes[i] % newCapacity;
			newNext[i] = newBuckets[bucket];
			newBuckets[bucket] = i;
		}

		this.buckets = newBuckets;
		this.hashes = newHashes;
		this.nextInBucket = newNext;

		this.keys = newKeys;
		this.values = newValues;
	}

	private static void checkKey(Object key)
	{
		Objects.requireNonNull(key, "key");
	}

	private void insert(Object key, Object value, boolean throwIfDuplicate)
	{		
		ObjectHashMap2.checkKey(key);

		// Arrays are allocated lazily on the first insert.
		if (this.buckets == null)
		{
			int capacity = MathUtils.nextPrime(0);
			this.buckets = new int[capacity];
			fillWithMinusOne(this.buckets);

			this.hashes = new int[capacity];
			this.nextInBucket = new int[capacity];

			this.keys = new Object[capacity];
			this.values = new Object[capacity];

			this.freeHead = -1;
		}

		// Clearing the sign bit keeps hash % length non-negative. For example, hashCode -1 becomes
		// 0x7FFFFFFF.
		int hash = key.hashCode() & 0x7FFFFFFF;

		for (int i = this.buckets[hash % this.buckets.length]; i >= 0; i = this.nextInBucket[i])
		{
			// Comparing the stored hash first avoids most equals calls.
			if (this.hashes[i] == hash && this.keys[i].equals(key))
			{
				if (throwIfDuplicate)
				{
					throw new IllegalStateException("A value with the specified key has already been added.");
				}

				this.values[i] = value;
				return;
			}
		}

		int index;

		// Freed slots are reused before new ones are appended.
		if (this.removedCount > 0)
		{
			index = this.freeHead;
			this.freeHead = this.nextInBucket[index];
			--this.removedCount;
		}
		else
		{
			if (this.usedSlots == this.hashes.length)
			{
				this.grow();
			}

			index = this.usedSlots;
			++this.usedSlots;
		}

		// The bucket must be computed after a possible grow, since grow changes buckets.length.
		int bucket = hash % this.buckets.length;
		this.hashes[index] = hash;
		// The new entry becomes the head of its chain.
		this.nextInBucket[index] = this.buckets[bucket];
		this.keys[index] = key;
		this.values[index] = value;
		this.buckets[bucket] = index;
		++this.size;
	}

	private static Object defaultValue = null;

	/** Locate a value based on a key and return it. */
	public final Object get(Object key)
	{
		// Null keys fail here with a NullPointerException.
		ObjectHashMap2.checkKey(key);

		int index = -1;

		if (this.buckets != null)
		{
			int hash = key.hashCode() & 0x7FFFFFFF;

			for (index = this.buckets[hash % this.buckets.length]; index >= 0; index = this.nextInBucket[index])
			{
				if (this.hashes[index] == hash && this.keys[index].equals(key))
				{
					break;
				}
			}
		}

		// A missing key returns null, which looks the same as a stored null value.
		return ((index >= 0) ? this.values[index] : ObjectHashMap2.defaultValue);
	}

	/**
	 * Add a key/value pair to the collection.
	 * Will replace an existing entry with the same key or add a new entry if the key does not already exist.
	 * @param key
	 * @param value
	 */
	public final void put(Object key, Object value)
	{
		this.insert(key, value, false);
	}

	/**
	 * Add a key/value pair to the collection.
	 * Will throw an IllegalStateException if the key specified already exists.
	 * @param key
	 * @param value
	 */
	public final void putNew(Object key, Object value)
	{
		this.insert(key, value, true);
	}
}
