/*
 * Maps int keys to byte values with chained hashing over parallel arrays. buckets holds each
 * chain's first slot index, chain links the slots, and hashes, keys and values store each entry.
 * The arrays are created on the first put, so a new map finds nothing. Growth rechains every entry
 * from its stored hash, and adding a key already present throws instead of replacing the value.
 */
package app.codec;

public final class IntKeyMap
{
    private int[] buckets;
    private int[] hashes;
    private byte[] values;
    private int[] keys;
    private int[] chain;
    private int modCount;
    private int freeHead;
    private int freeCount;

    private int usedSlots;

    private static byte defaultValue;

    public IntKeyMap()
    {
        this((byte) 0);
    }

    private IntKeyMap(final byte s)
    {
        ArgumentValidator.checkNonNegative(0, "capacity");
    }

    private static void fill(final int[] hashes)
    {
        int hashesLength = hashes.length;
        for (int i = 0; i < hashesLength; ++i)
        {
            hashes[i] = -1;
        }
    }

    private static int hashKey(final int key)
    {
        // Masking to an unsigned value and clearing the sign bit keeps the hash non-negative, so
        // hash % length is a valid bucket; for example, key -1 gives 0x7FFFFFFF.
        long k = key & 0x00000000FFFFFFFFL;
        k ^= k >>> 32;

        return (int)k & 0x7FFFFFFF;
    }

    private static boolean keysEqual(final int x, final int y)
    {
        return x == y;
    }

    private void resize()
    {
        int newLength = MathUtils.nextPrime(2 * usedSlots);
        int[] newBuckets = new int[newLength];
        fill(newBuckets);

        int[] newHashes = new int[newLength];
        System.arraycopy(hashes, 0, newHashes, 0, usedSlots);
        int[] newChain = new int[newLength];

        int[] newKeys = new int[newLength];
        System.arraycopy(keys, 0, newKeys, 0, usedSlots);

        byte[] newValues = new byte[newLength];
        System.arraycopy(values, 0, newValues, 0, usedSlots);

        // Only the first usedSlots entries are copied and rechained, each pushed onto the head of
        // its bucket's chain in the new tables.
        for (int i = 0; i < usedSlots; ++i)
        {
            int bucket = newHashes[i] % newLength;
            newChain[i] = newBuckets[bucket];
            newBuckets[bucket] = i;
        }

        buckets = newBuckets;
        hashes = newHashes;
        chain = newChain;
        keys = newKeys;
        values = newValues;
    }

    private int indexOf(int key)
    {
        if (buckets != null)
        {
            int hash = hashKey(key);
            // Walks the chain from the bucket head until -1, the value fill puts in every empty
            // bucket.
            for (int i = buckets[hash % buckets.length]; i >= 0; i = chain[i])
            {
                if (hashes[i] == hash && keysEqual(keys[i], key))
                {
                    return i;
                }
            }
        }
        return -1;
    }

    public final byte get(int key)
    {
        int index = indexOf(key);
        // A missing key returns defaultValue, which stays 0 because nothing here assigns it.
        return index >= 0 ? values[index] : defaultValue;
    }

    public final void put(int key, byte value)
    {
        if (buckets == null)
        {
            int length = MathUtils.nextPrime(0);
            buckets = new int[length];
            fill(buckets);
            hashes = new int[length];
            chain = new int[length];
            keys = new int[length];
            values = new byte[length];
            freeHead = -1;
        }

        int hash = hashKey(key);
        int bucket = hash % buckets.length;
        for (int i = buckets[bucket]; i >= 0; i = chain[i])
        {
            if (hashes[i] == hash && keysEqual(keys[i], key))
            {
                throw new IllegalStateException("A value with the specified key has already been added.");
            }
        }

        int index;
        // A slot from the free list is reused before a new one is taken at usedSlots.
        if (freeCount > 0)
        {
            index = freeHead;
            freeHead = chain[index];
            --freeCount;
        }
        else
        {
            if (usedSlots == hashes.length)
            {
                resize();
                // The bucket is recomputed because the length changed; for example, hash 10 lands
                // in bucket 3 of 7 but in bucket 10 of 17.
                bucket = hash % buckets.length;
            }
            index = usedSlots;
            ++usedSlots;
        }

        hashes[index] = hash;
        // The new entry becomes the head of its chain, linking to the previous head.
        chain[index] = buckets[bucket];
        keys[index] = key;

        values[index] = value;

        buckets[bucket] = index;
        ++modCount;
    }

    public final boolean containsKey(int key)
    {
        return indexOf(key) >= 0;
    }
}
