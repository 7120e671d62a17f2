/*
 * Maps int keys to char values with a chained hash table held in parallel arrays. buckets holds
 * the head entry index for each slot, nextIndex links entries in the same slot, keys holds the key
 * masked to a non-negative hash and hashes holds the key as given. get walks one chain and answers
 * NO_ENTRY when nothing matches. put builds the arrays on first use and grows them to a prime
 * length when full.
 */
package app.codec;

/**
 * 实现一个存放int到char的映射关系表
 */
public final class CharIntMap {
	/** 无条目字符 */
	private static char NO_ENTRY = '\uFFFF';
	/** 修改计数 */
	private int size;
	/** 空闲计数 */
	private int freeCount;
	/** 第一个空闲 */
	private int freeListHead;
	/** 已用条目数 */
	private int usedSlots;
	/** 键的散列 */
	private int[] keys;
	/** 下一个指向 */
	private int[] nextIndex;
	/** 原始键 */
	private int[] hashes;
	/** 数值 */
	private char[] values;
	/** 槽位 */
	private int[] buckets;

	/**
	 * 构造函数
	 */
	public CharIntMap() {
		// The no-argument constructor allocates nothing; put creates the arrays on its first call.
		this((byte) 0);
	}

	/**
	 * 构造函数
	 * @param value 指定值
 	 */
	private CharIntMap(final byte value) {
		ArgumentValidator.checkNonNegative(0, "capacity");
	}

	/**
	 * 是否为无条目字符
	 * @param value 待测试字符
	 * @return 返回true表示为无条目字符否则为false
	 */
	public static boolean isNoEntry(final char value) {
		return value == NO_ENTRY;
	}
	/**
	 * 初始化一个槽位
	 * @param data 用于存放空值的数据
	 */
	private static void fillWithNoEntry(final int[] data) {
		for (int i = 0,len=data.length; i < len; i++) {
			// -1 marks an empty bucket or the end of a chain; every walk stops at an index below
			// zero.
			data[i] = -1;
		}
	}
	
	/**
	 * 比较是否相等
	 * @param x 键x
	 * @param y 键y
	 * @return 返回true标识相等否则为false
	 */
	private static boolean keysEqual(final int x, final int y) {
		return x == y;
	}
	/**
	 * 获取一个值
	 * @param key 键
	 * @return 返回字符值
	 */
	public final char get(final int key) {
		int index = -1;
		int[] localBuckets = buckets;
		
		if (localBuckets != null) {
			// Masking clears the sign bit so the modulo gives a valid bucket, e.g. key -5 gives
			// 2147483643, and 2147483643 % 7 is bucket 4.
			final int positiveHash = key & 0x7fffffff;
			for (index = localBuckets[positiveHash % localBuckets.length]; index >= 0; index = nextIndex[index]) {
				// The masked hash is compared first, then the key as given, since different keys
				// can share a hash.
				if (keys[index] == positiveHash && keysEqual(hashes[index], key)) {
					break;
				}
			}
		}

		if (index >= 0) {
			return values[index];
		} 
		return NO_ENTRY;
	}
	/**
	 * 设置一个键值
	 * @param key 键
	 * @param value 数值
	 */
	public final void put(final int key, final char value) {
		int index;
		// 如果槽位为空，则进行初始化
		if (buckets == null) {
			// The first capacity comes from MathUtils.nextPrime(0), and every bucket starts at -1.
			final int length = MathUtils.nextPrime(0);
	        // 初始化槽位
			buckets = new int[length];
			fillWithNoEntry(buckets);
			// 初始化条目数组
			keys = new int[length];
			nextIndex = new int[length];
			hashes = new int[length];
			values = new char[length];
			freeListHead = -1;
		}

		// 检查键是否存在
		final int positiveHash = key & 0x7fffffff;
		for (int i = buckets[positiveHash % buckets.length]; i >= 0; i = nextIndex[i]) {
			if (keys[i] == positiveHash && keysEqual(hashes[i], key)) {
				// An existing key is overwritten in place, and no new entry is used.
				values[i] = value;
				size++;
				return;
			}
		}

		// 如果存在空闲条目则重用，否则获取下一个索引
		if (freeCount > 0) {
			// A free entry is taken from the head of the free list, which is chained through
			// nextIndex.
			index = freeListHead;
			freeListHead = nextIndex[index];
			freeCount--;
		} else {
			// 如果使用完了数组，则需要扩展数组，否则进行下一个
			if (usedSlots == keys.length) {
				// When every entry is in use, the capacity grows to the prime returned for twice
				// the entries used.
				final int length = MathUtils.nextPrime(2 * usedSlots);
				final int[] destinationBucketArray = new int[length];
				fillWithNoEntry(destinationBucketArray);
				final int[] destinationKeyArray = new int[length];
				System.arraycopy(keys, 0, destinationKeyArray, 0, usedSlots);
				final int[] destinationNextArray = new int[length];
				final int[] destinationHashArray = new int[length];
				System.arraycopy(hashes, 0, destinationHashArray, 0, usedSlots);
				final char[] destinationValueArray = new char[length];
				System.arraycopy(values, 0, destinationValueArray, 0, usedSlots);
				
				// The chains are rebuilt from the stored masked hash for the new length, and each
				// entry is put at the head of its bucket.
				for (int i = 0; i < usedSlots; i++) {
					final int bucketIndex = destinationKeyArray[i] % length;
					destinationNextArray[i] = destinationBucketArray[bucketIndex];
					destinationBucketArray[bucketIndex] = i;
				}

				buckets = destinationBucketArray;
				keys = destinationKeyArray;
				nextIndex = destinationNextArray;
				hashes = destinationHashArray;
				values = destinationValueArray;
			}
			index = usedSlots;
			usedSlots++;
		}

		// 写入键和值
		final int bucketIndex = positiveHash % buckets.length;
		keys[index] = positiveHash;
		// The new entry is put at the front of its bucket's chain.
		nextIndex[index] = buckets[bucketIndex];
		hashes[index] = key;
		values[index] = value;
		buckets[bucketIndex] = index;
		size++;
	}
}
