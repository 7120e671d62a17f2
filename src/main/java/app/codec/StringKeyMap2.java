/*
 * String-to-string hash map built from parallel arrays: buckets holds the first slot of each
 * chain, chains links the slots, and hashCodes, keys and values hold the entries, with -1 ending a
 * chain. Storage is allocated on the first insert and grown to a prime size when full. Every
 * change bumps version, and KeyEnumerator checks it so that moving on after a change throws.
 */
package app.codec;

import java.util.Objects;

public final class StringKeyMap2
{
	/**
	 * Walks slots from 0 to usedSlots, skipping those whose stored hash is negative; index is -1
	 * before the first moveNext and again once it returns false, when currentKey and currentValue
	 * throw.
	 */
	public static final class KeyEnumerator
	{
		public final String currentKey() {
			checkStarted();
			return owner.keys[index];
		}
		
		public final String currentValue() {
			checkStarted();
			return owner.values[index];
		}
		
		private void checkStarted() {
			if (index == -1) throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
		}
		
		public final boolean moveNext() {
			if (expectedVersion != owner.version) throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
			while (++index < owner.usedSlots)
				if (owner.hashCodes[index] >= 0) return true;
			index = -1;
			return false;
		}
		
		KeyEnumerator(StringKeyMap2 owner) {
			this.owner   = owner;
			this.expectedVersion = owner.version;
			this.index      = -1;
		}
		
		private int index;
		private StringKeyMap2 owner;
		private int expectedVersion;
	}
	
	public StringKeyMap2()
	{
		this((byte) 0);
	}
	
	/**
	 * The caseMode argument is not read; this constructor only turns on case-insensitive keys.
	 */
	public StringKeyMap2(char caseMode)
	{
		this();
		this.ignoreCase = true;
	}
	
	public final String get(String key)
	{
		// Returns nullValue for a missing key, so a stored null and an absent key look alike;
		// containsKey tells them apart.
		int slot = this.indexOf(key);
		return slot >= 0 ? this.values[slot] : nullValue;
	}
	
	public final int size()
	{
		return usedSlots - removedCount;
	}
	
	public final boolean containsKey(String key)
	{
		return indexOf(key) >= 0;
	}
	
	public final void put(String key, String value)
	{
		insert(key, value, true);
	}
	
	public final void replace(String key, String value)
	{
		insert(key, value, false);
	}

	private StringKeyMap2(byte unused) {
		ArgumentValidator.checkNonNegative(0, "capacity");
	}
	
	private static void requireKey(String key)
	{
		Objects.requireNonNull(key, "key");
	}
	
	private void insert(String key, String value, boolean add)
	{
		// With add true a duplicate key throws (put); with add false an existing value is
		// overwritten (replace), and a new key is inserted in either case.
		requireKey(key);

		if (buckets == null)
		{
			int[] newBuckets = new int[MathUtils.nextPrime(0)];
			fillEmpty(newBuckets);
			this.buckets = newBuckets;

			this.hashCodes = new int[newBuckets.length];
			this.chains  = new int[newBuckets.length];
			this.keys = new String[newBuckets.length];
			this.values = new String[newBuckets.length];
			this.freeHead   = -1;
		}
		
		int hash = hashOf(key);
		// hashOf clears the sign bit, so the remainder is a valid bucket index; for example, hash
		// 100 with 7 buckets lands in bucket 2.
		int targetBucket = hash % buckets.length;
		
		for (int i = buckets[targetBucket]; i >= 0; i = chains[i])
		{
			if (hashCodes[i] == hash && keysMatch(keys[i], key))
			{
				if (add) {
					throw new IllegalStateException("A value with the specified key has already been added.");
				}
				else {
					values[i] = value;
					++version;
					return;
				}
			}
		}

		int slot;

		// A slot on the free list, linked through chains from freeHead, is reused before the
		// arrays grow.
		if (removedCount > 0)
		{
			slot = freeHead;
			freeHead = chains[freeHead];
			--removedCount;
		}
		else
		{
			if (usedSlots == hashCodes.length)
			{
				grow();
				// The bucket count has changed, so the bucket index must be recomputed before
				// linking.
				targetBucket = hash % buckets.length;
			}
			
			slot = usedSlots++;
		}

		int[] bucketTable;
		// New entries go to the head of their bucket's chain.
		chains[slot] = (bucketTable = buckets)[targetBucket];
		hashCodes[slot] = hash;
		keys[slot] = key;
		values[slot] = value;
		bucketTable[targetBucket] = slot;
		
		++version;
	}
	
	private int indexOf(String key)
	{
		requireKey(key);

		if (buckets != null) {
			int hashCode = hashOf(key);
			
			for (int i = buckets[hashCode % buckets.length]; i >= 0; i = chains[i])
			{
				if (hashCodes[i] == hashCode && keysMatch(keys[i], key))
					return i;
			}
		}
		return -1;
	}
	
	private boolean keysMatch(String k1, String k2)
	{
		return this.ignoreCase
			? StringUtils4.equalsIgnoreCase(k1, k2)
			: k1.equals(k2);
	}
	
	private static void fillEmpty(int[] array)
	{
		for (int i = 0, length = array.length; i < length; i++)
			array[i] = -1;
	}
	
	private int hashOf(String key)
	{
		// In case-insensitive mode, keys that equalsIgnoreCase treats as equal must hash alike
		// through StringHash.hash, or lookups would miss them.
		return (this.ignoreCase ? StringHash.hash(key) : key.hashCode()) & 0x7FFFFFFF;
	}
	
	private void grow()
	{
		// grow runs only when no free slot exists, so every slot keeps its index and only the
		// chains are rebuilt against the new bucket count.
		int[] newBuckets = new int[MathUtils.nextPrime(usedSlots * 2)];
		fillEmpty(newBuckets);
		
		int[] newHashCodes = new int[newBuckets.length];
		System.arraycopy(this.hashCodes, 0, newHashCodes, 0, this.usedSlots);
		
		int[] newChains = new int[newBuckets.length];
		
		String[] newKeys = new String[newBuckets.length];
		System.arraycopy(this.keys, 0, newKeys, 0, this.usedSlots);
		
		String[] newValues = new String[newBuckets.length];
		System.arraycopy(this.values, 0, newValues, 0, this.usedSlots);
		
		for (int i = 0; i < this.usedSlots; i++)
		{
			int targetBucket = newHashCodes[i] % newBuckets.length;
			newChains[i] = newBuckets[targetBucket];
			newBuckets[targetBucket] = i;
		}

		this.buckets = newBuckets;
		this.hashCodes = newHashCodes;
		this.chains  = newChains;
		this.keys = newKeys;
		this.values = newValues;
	}
	
	private String[] values;
	
	private int removedCount;
	private String[] keys;
	
	private int freeHead;
	private int[] hashCodes;
	private int version;
	private int usedSlots;
	
	private int[] chains;
	private int[] buckets;
	
	private boolean ignoreCase;
	
	private static String nullValue;
}
