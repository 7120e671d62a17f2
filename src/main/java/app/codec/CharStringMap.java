/*
 * Maps String keys to char values with a chained hash table kept in parallel arrays: buckets holds
 * the first slot index of each chain, nextSlots links the slots within a chain, and hashes, keys
 * and values hold each slot's data. The arrays are allocated by the first put or add. putEntry
 * grows them through grow when every slot is in use. get walks the same chains and returns the
 * NO_VALUE sentinel when a key is absent.
 */
package app.codec;

import java.util.Objects;

public final class CharStringMap
{
    /**
     * When true, keys hash and compare without regard to case; hashOf and keysEqual must both
     * follow it, or a key could land in a chain where it is never matched.
     */
    private boolean ignoreCase;
    /**
     * Count of slots on the free list, which starts at freeHead and is linked through nextSlots;
     * putEntry reuses these before taking a fresh slot.
     */
    private int freeCount;
    private int freeHead;
    /**
     * Number of slots handed out so far; slots at or beyond it are unused, and grow copies only
     * this many.
     */
    private int slotCount;
    /**
     * Raised on every insert and on every value update.
     */
    private int modCount;
    /**
     * Head slot index for each bucket, or -1 for an empty bucket; null until the first insert.
     */
    private int[] buckets;
    private int[] hashes;
    private int[] nextSlots;
    private String[] keys;
    private char[] values;

    public CharStringMap()
    {
        this((byte) 0);
    }

    private CharStringMap(byte marker)
    {
        ArgumentValidator.checkNonNegative(0, "capacity");
    }
    private static void checkKey(String key)
    {
        Objects.requireNonNull(key, "key");
    }

    /**
     * Sets every entry to -1, the end-of-chain value that stops the lookup loops, which run while
     * i >= 0.
     */
    private static void fillEmpty(int[] data)
    {
        for (int i = 0, len = data.length; i < len; i++)
        {
            data[i] = -1;
        }
    }

    private boolean keysEqual(String k1, String k2)
    {
        if (ignoreCase)
        {
            return StringUtils4.equalsIgnoreCase(k1, k2);
        }
        else
        {
            return k1.equals(k2);
        }
    }

    private int hashOf(String key)
    {
        int hashCode = ignoreCase ? StringHash.hashIgnoreCase(key) : key.hashCode();
        // Clearing the sign bit keeps the hash non-negative, so hash % length is a valid bucket
        // index; a hash of -1 becomes 2147483647.
        return hashCode & 0x7FFFFFFF;
    }


    private void grow()
    {
        // The new capacity is whatever MathUtils.nextPrime returns for twice the used slot count.
        int newSize = MathUtils.nextPrime(slotCount * 2);
        int[] newBuckets = new int[newSize];
        CharStringMap.fillEmpty(newBuckets);
        int[] newHashes = new int[newSize];
        // Slot data keeps its indices, so only the bucket heads and chain links have to be rebuilt
        // for the new length.
        System.arraycopy(hashes, 0, newHashes, 0, slotCount);
        int[] newNextSlots = new int[newSize];
        String[] newKeys = new String[newSize];
        System.arraycopy(keys, 0, newKeys, 0, slotCount);
        char[] newValues = new char[newSize];
        System.arraycopy(values, 0, newValues, 0, slotCount);

        // 调整新表桶指针
        for (int i = 0; i < slotCount; i++)
        {
            // Each old slot is pushed onto the front of its new bucket's chain, so higher slot
            // indices end up ahead of lower ones and every slot stays reachable.
            int bucket = newHashes[i] % newSize;
            newNextSlots[i] = newBuckets[bucket];
            newBuckets[bucket] = i;
        }
        // 提交
        buckets = newBuckets;
        hashes = newHashes;
        nextSlots = newNextSlots;
        keys = newKeys;
        values = newValues;
    }

    private static char NO_VALUE = '\uFFFF';

    public static boolean isNoValue(char v){
        return v == NO_VALUE;
    }
    /**
     * Shared by put and add: when isFinal is true an existing key raises IllegalStateException,
     * and when it is false the existing value is overwritten in place.
     */
    private void putEntry(String key, char value, boolean isFinal)
    {
        CharStringMap.checkKey(key);

        // 懒构造
        if (buckets == null)
        {
            // The tables are first allocated here rather than in the constructor; freeHead starts
            // at -1 with an empty free list.
            int initialSize = MathUtils.nextPrime(0);
            CharStringMap.fillEmpty(buckets = new int[initialSize]);
            hashes = new int[initialSize];
            nextSlots = new int[initialSize];
            keys = new String[initialSize];
            values = new char[initialSize];
            freeHead = -1;
        }
        int hashCode = hashOf(key);
        int[] buckets = this.buckets;
        // Walks the key's chain, checking the cached hash before the costlier key comparison.
        for (int i = buckets[hashCode % buckets.length]; i >= 0; i = nextSlots[i])
        {
            if (hashes[i] == hashCode && keysEqual(keys[i], key))
            {
                if (isFinal)
                {
                    // 查找到已经存在key后，抛出异常
                    throw new IllegalStateException("A value with the specified key has already been added.");
                }
                else
                {
                    // 刷新现有项的键值和修改计数器
                    values[i] = value;
                    ++modCount;
                    return;
                }
            }
        }

        // 申请新槽
        int slotIndex;
        if (freeCount > 0)
        {
            slotIndex = freeHead;
            // Pops the head of the free list; that slot's nextSlots entry held the next free slot
            // and is overwritten below with its chain link.
            freeHead = nextSlots[slotIndex];
            --freeCount;
        }
        else
        {
            // 没有可用记录后，插入地方。
            // 当前容量达到最大值，执行扩容操作
            if (slotCount == hashes.length)
            {
                grow();
                // grow replaced the arrays, so the local buckets copy must be refreshed or the new
                // slot would be linked into the old table.
                buckets = this.buckets;
            }

            slotIndex = slotCount;
            ++slotCount;
        }

        // Computed after any grow, so the index matches the current bucket count.
        int index = hashCode % buckets.length;
        hashes[slotIndex] = hashCode;
        // The new slot becomes the head of its bucket's chain.
        nextSlots[slotIndex] = buckets[index];
        keys[slotIndex] = key;
        values[slotIndex] = value;
        buckets[index] = slotIndex;
        ++modCount;
    }

    public final void put(String key, char value)
    {
        putEntry(key, value, false);
    }

    public final char get(String key)
    {
        // A null key throws NullPointerException; before any insert the table is absent and the
        // result is NO_VALUE.
        CharStringMap.checkKey(key);

        int index = -1;
        if (buckets != null)
        {
            // 搜索添加项
            int hashCode = hashOf(key);
            for (int i = buckets[hashCode % buckets.length]; i >= 0; i = nextSlots[i])
            {
                if (hashes[i] == hashCode && keysEqual(keys[i], key))
                {
                    index = i;
                    break;
                }
            }
        }
        return index >= 0 ? values[index] : NO_VALUE;
    }

    public final void add(String key, char value)
    {
        // Unlike put, fails with IllegalStateException when the key already exists.
        putEntry(key, value, true);
    }



}
