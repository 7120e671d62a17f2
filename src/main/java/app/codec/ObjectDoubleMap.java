/*
 * Maps object keys to primitive double values with a separate-chaining hash table held in parallel
 * arrays, so values are not boxed. Each entry owns one slot index shared by hashes, keys, values
 * and next; buckets holds the head slot of each chain, and next links slots within a chain, with
 * -1 ending it. The arrays are allocated on the first store and regrown by resize when every slot
 * is used. Lookups return a sentinel instead of throwing for absent keys, and modCount lets
 * Enumerator and the key iterator detect changes made during a walk.
 */
package app.codec;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

public final class ObjectDoubleMap
{
//region Static Fields

    private static double MISSING_VALUE = -Double.MAX_VALUE;

//endregion

//region Static Methods

    public static boolean isMissing(double value)
    {
        // Compares exactly against the sentinel that get returns for absent keys, so a stored
        // value of -Double.MAX_VALUE also tests as missing.
        return value == MISSING_VALUE;
    }

    private static void requireKey(Object key)
    {
        // Null keys are refused up front because lookups call hashCode and equals on the key.
        Objects.requireNonNull(key, "key");
    }

//endregion

//region Fields

    private double[] values;
    /**
     * usedSlots counts the slots handed out so far and bounds every scan and copy; freeHead and
     * freeCount describe a chain of reusable slots linked through next.
     */
    private int usedSlots, freeCount, freeHead, modCount;
    private int[] buckets, hashes, next;
    private Object[] keys;
    private KeyIterable keyIterable;

//endregion

//region Constructors

    public ObjectDoubleMap()
    {
        this(0);
    }

    private ObjectDoubleMap(int capacity)
    {
        // Only validates the capacity; no arrays are built here, because store allocates them on
        // the first insert.
        ArgumentValidator.checkNonNegative(capacity, "capacity");
    }

//endregion

//region Methods

    public final void add(Object key, double value)
    {
        // Insert-only: throws IllegalStateException if the key is already present, unlike put.
        store(key, value, true);
    }

    public final void clear()
    {
        // The early return also covers a map that was never stored into, whose arrays are still
        // null.
        if (usedSlots == 0)
        {
            return;
        }
        // Resetting every bucket to -1 empties all chains; the slot arrays only need clearing up
        // to usedSlots, since nothing beyond that was written.
        fillNegative(buckets);
        ArrayUtils4.clearInts(hashes, 0, usedSlots);
        ArrayUtils4.clearInts(next, 0, usedSlots);
        ArrayUtils4.clearObjects(keys, usedSlots);
        Arrays.fill(values, 0, usedSlots, 0.0d);
        freeHead = -1;
        usedSlots = 0;
        freeCount = 0;
        // Bumping modCount makes any live Enumerator throw on its next moveNext.
        modCount++;
    }

    public final boolean containsKey(Object key)
    {
        return indexOf(key) >= 0;
    }

    public final Enumerator enumerator()
    {
        return new Enumerator(this);
    }

    public final double get(Object key)
    {
        int index;
        if ((index = indexOf(key)) >= 0)
        {
            return values[index];
        }
        // Absent keys yield the sentinel rather than an exception; use containsKey or isMissing to
        // tell the cases apart.
        return MISSING_VALUE;
    }

    public final Iterable keySet()
    {
        // One KeyIterable is created lazily and reused, while each of its iterators gets its own
        // Enumerator.
        if (keyIterable == null)
        {
            keyIterable = new KeyIterable(this);
        }
        return keyIterable;
    }

    public final void put(Object key, double value)
    {
        // Overwrites an existing value, which still counts as a modification for enumerators.
        store(key, value, false);
    }

    private static void fillNegative(int[] array)
    {
        int length = array.length;

        for (int index = 0; index < length; index++)
        {
            array[index] = -1;
        }
    }

    private int indexOf(Object key)
    {
        requireKey(key);
        
        if (buckets != null) 
        {
            // Masking off the sign bit keeps the remainder non-negative: a hashCode of -5 becomes
            // 2147483643 before the modulo.
            int hash = key.hashCode() & 0x7FFFFFFF;
            // Walks the chain from the bucket head; comparing the cached hashes first skips most
            // equals calls.
            for (int i = buckets[hash % buckets.length]; i >= 0; i = next[i]) {
                if (hashes[i] == hash && keys[i].equals(key))
                    return i;
            }
        }
        return -1;
    }

    private void resize()
    {
        // Bucket count and slot capacity grow together to the next prime from twice the used
        // slots.
        int newSize = MathUtils.nextPrime(usedSlots * 2);
        int[] newBuckets = new int[newSize];
        fillNegative(newBuckets);
        int[] newHashes = new int[newSize];
        System.arraycopy(hashes, 0, newHashes, 0, usedSlots);
        int[] newSlots = new int[newSize];
        Object[] newKeys = new Object[newSize];
        System.arraycopy(keys, 0, newKeys, 0, usedSlots);
        double[] newValues = new double[newSize];
        System.arraycopy(values, 0, newValues, 0, usedSlots);

        // Chains must be rebuilt because each entry's bucket is its hash modulo the new size;
        // entries are pushed onto chain heads in slot order.
        for (int i = 0; i < usedSlots; i++)
        {
            int bucket = newHashes[i] % newSize;
            newSlots[i] = newBuckets[bucket];
            newBuckets[bucket] = i;
        }
        buckets = newBuckets;
        hashes = newHashes;
        next = newSlots;
        keys = newKeys;
        values = newValues;
    }

    private void store(Object key, double value, boolean expectedNone)
    {
        requireKey(key);
        // First insert allocates all the arrays and marks the free chain as empty.
        if (buckets == null)
        {
            int size = MathUtils.nextPrime(0);
            buckets = new int[size];
            fillNegative(buckets);
            hashes = new int[size];
            next = new int[size];
            keys = new Object[size];
            values = new double[size];
            freeHead = -1;
        }
        int hash = key.hashCode() & 0x7FFFFFFF;

        // Same search as indexOf; a hit either throws for add or overwrites the value in place.
        for (int i = buckets[hash % buckets.length]; i >= 0; i = next[i])
        {
            if ((hashes[i] == hash) && keys[i].equals(key))
            {
                if (expectedNone)
                {
                    throw new IllegalStateException("A value with the specified key has already been added.");
                }
                values[i] = value;
                modCount++;
                return;
            }
        }
        int index;
        // A slot from the free chain is reused before a fresh one is taken; otherwise the table
        // grows once usedSlots reaches capacity.
        if (freeCount > 0)
        {
            index = freeHead;
            freeHead = next[index];
            freeCount--;
        } else
        {
            if (usedSlots == hashes.length)
            {
                resize();
            }
            index = usedSlots++;
        }
        int bucket = hash % buckets.length;
        hashes[index] = hash;
        // The new entry becomes the head of its bucket chain, linking to the previous head.
        next[index] = buckets[bucket];
        keys[index] = key;
        values[index] = value;
        buckets[bucket] = index;
        modCount++;
    }

//endregion

//region Nested Types

    private static final class KeyIterable implements Iterable
    {
    //region Fields

        private ObjectDoubleMap map;

    //endregion

    //region Constructors

        KeyIterable(ObjectDoubleMap map)
        {
            this.map = map;
        }

    //endregion

    //region KeyIterable Members

        @Override
        public final Iterator iterator()
        {
            return new KeyIterator(map);
        }

    //endregion

    //region Nested Types

        private static final class KeyIterator implements Iterator
        {
        //region Fields

            private Enumerator enumerator;
            private boolean advanced, hasCurrent;

        //endregion

        //region Constructors

            KeyIterator(ObjectDoubleMap map)
            {
               enumerator = map.enumerator();
            }

        //endregion

        //region Iterator Members

            @Override
            public final boolean hasNext()
            {
                // The enumerator advances once per key, so repeated hasNext calls return the same
                // result. next before the first hasNext throws IllegalStateException.
                if (!advanced)
                {
                    hasCurrent = enumerator.moveNext();
                    advanced = true;
                }
                return hasCurrent;
            }

            @Override
            public final Object next()
            {
                // Clearing advanced makes the next hasNext call step the enumerator forward.
                advanced = false;
                return enumerator.key();
            }

            @Override
            public final void remove()
            {
                // Keys cannot be removed through this iterator.
                throw new UnsupportedOperationException();
            }

        //endregion
        }

    //endregion
    }

    /**
     * Enumerates the entries of the map.
     */
    public static final class Enumerator
    {
    //region Fields

        private ObjectDoubleMap map;
        private int expectedModCount, index;

    //endregion

    //region Constructors

        Enumerator(ObjectDoubleMap map)
        {
            this.map = map;
            // Snapshots modCount so that moveNext can refuse to continue after the map changes.
            expectedModCount = map.modCount;
            index = -1;
        }

     //endregion

     //region Methods

        private void checkCurrent()
        {
            if (index == -1)
            {
                throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
            }
        }

        public final boolean moveNext()
        {
            if (expectedModCount != map.modCount)
            {
                throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
            }
            // Scans slots in index order and skips slots with a negative hash; reaching usedSlots
            // resets index to -1, so key and value throw afterward.
            while (++index < map.usedSlots)
            {
                if (map.hashes[index] >= 0)
                {
                    return true;
                }
            }
            index = -1;
            return false;
        }

        public final Object key()
        {
            checkCurrent();
            return map.keys[index];
        }

        public final double value()
        {
            checkCurrent();
            return map.values[index];
        }

    //endregion
    }

//endregion
}
