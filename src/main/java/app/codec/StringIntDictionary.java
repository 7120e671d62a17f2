/*
 * A string-to-int hash table that keeps its entries in parallel arrays (hashes, keys, values,
 * nextIndex) filled up to count, with buckets holding the index of each chain's first entry and
 * nextIndex linking the rest of the chain. Removed slots are marked with hash -1 and pushed onto a
 * free list that insert reuses before appending or growing. The caseInsensitive flag selects both
 * the hash function and key equality, so the two always agree. Every change bumps modCount, which
 * enumerators and key iterators check so that they fail once the table changes under them.
 */
package app.codec;

import java.util.Iterator;
import java.util.Objects;

public final class StringIntDictionary {
    /**
     * Returned by get for a missing key; callers test for it with isNoValue, so a stored value
     * equal to Integer.MIN_VALUE cannot be told apart from absence.
     */
    private static int noValue = Integer.MIN_VALUE;
    private static String removedKey = null;
    private static int removedValue = 0;
    private boolean caseInsensitive;
    private int[] buckets;
    private int[] hashes;
    private int[] nextIndex;
    private String[] keys;
    private int[] values;
    private int count;
    /**
     * Head of the free list of removed slots, chained through nextIndex; -1 when the list is
     * empty.
     */
    private int freeHead;
    private int freeCount;
    private KeyIterable keyIterable;
    /**
     * Incremented by every add, overwrite and removal, including an overwrite that only changes a
     * value.
     */
    private int modCount;

    /**
     * Walks slot indices 0..count-1, skipping removed slots, and exposes the key and value at the
     * current slot.
     */
    public static final class DictionaryEnumerator {
        private StringIntDictionary dictionary;
        private int current;
        private int version;

        DictionaryEnumerator(StringIntDictionary dict) {
            this.dictionary = dict;
            // The version is captured once here, so any change made after the enumerator is
            // created makes moveNext throw.
            this.version = dict.modCount;
            this.current = -1;
        }

        private void checkCurrent() {
            if (current == -1) {
                throw new IllegalStateException(
                        "An enumeration should be started before accessing current key or value.");
            }
        }

        public final boolean moveNext() {
            if (version != dictionary.modCount) {
                throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
            }
            do {
                current++;
            } while (current < dictionary.count && dictionary.hashes[current] < 0);
            if (current >= dictionary.count) {
                // Resetting to -1 at the end makes currentKey and currentValue throw again instead
                // of reading past the live entries.
                current = -1;
                return false;
            }
            return true;
        }

        public final int currentValue() {
            checkCurrent();
            return dictionary.values[current];
        }

        public final String currentKey() {
            checkCurrent();
            return dictionary.keys[current];
        }
    }

    private static final class KeyIterable implements Iterable {
        private StringIntDictionary dictionary;

        KeyIterable(StringIntDictionary dictionary) {
            this.dictionary = dictionary;
        }

        public final Iterator iterator() {
            return new KeyIterator(this.dictionary);
        }

        private static final class KeyIterator implements Iterator {
            private DictionaryEnumerator enumerator;
            private boolean advanced;
            private boolean hasCurrent;

            KeyIterator(StringIntDictionary dictionary) {
                this.enumerator = dictionary.enumerate();
            }

            public final boolean hasNext() {
                // The enumeration advances once per key, so repeated hasNext calls return the same
                // result.
                if (!advanced) {
                    hasCurrent = enumerator.moveNext();
                    advanced = true;
                }
                return hasCurrent;
            }

            /**
             * Relies on a preceding hasNext call to advance the enumeration; calling next first
             * throws because no enumeration has started.
             */
            public final Object next() {
                advanced = false;
                return enumerator.currentKey();
            }

            public final void remove() {
                throw new UnsupportedOperationException();
            }
        }

    }

    public StringIntDictionary() {
        this(0);
    }

    public StringIntDictionary(int capacity) {
        ArgumentValidator.checkNonNegative(capacity, "capacity");
        if (capacity > 0) {
            initialize(capacity);
        }
    }

    /**
     * The table is presized to the source's size so that copying it does not trigger a resize;
     * entries go in through the add path, so duplicates would throw.
     */
    public StringIntDictionary(StringIntDictionary dictionary) {
        this(dictionary != null ? dictionary.size() : 0);
        ArgumentValidator.checkNotNull(dictionary, "dictionary");
        DictionaryEnumerator enumerator = dictionary.enumerate();
        while (enumerator.moveNext()) {
            insert(enumerator.currentKey(), enumerator.currentValue(), true);
        }
    }

    public StringIntDictionary(boolean isCaseSensitive) {
        this();
        // Set after this() returns, which is safe because no bucket arrays have been allocated and
        // no key has been hashed yet.
        this.caseInsensitive = !isCaseSensitive;
    }

    private void initialize(int capacity) {
        // A prime table length spreads the masked hashes across buckets; all five arrays share
        // this length.
        int size = MathUtils.nextPrime(capacity);
        int[] bucketArray = new int[size];
        fillEmpty(bucketArray);
        buckets = bucketArray;
        hashes = new int[size];
        nextIndex = new int[size];
        keys = new String[size];
        values = new int[size];
        freeHead = -1;
    }

    private void insert(String key, int value, boolean addingException) {
        checkKey(key);
        if (buckets == null) {
            initialize(0);
        }
        int hash = hash(key);
        // The hash is non-negative, so the remainder is a valid bucket, e.g. hash 23 with 7
        // buckets gives bucket 2.
        int bucket = hash % buckets.length;
        int index = buckets[bucket];
        while (index >= 0 && (hashes[index] != hash || !keysEqual(keys[index], key))) {
            index = nextIndex[index];
        }
        if (index >= 0) {
            // add passes true and throws on an existing key; put passes false and overwrites the
            // stored value.
            if (addingException) {
                throw new IllegalStateException("A value with the specified key has already been added.");
            } else {
                values[index] = value;
                modCount++;
            }
        } else {
            // Freed slots are reused most-recently-freed first, before the arrays are extended.
            if (freeCount > 0) {
                index = freeHead;
                freeHead = nextIndex[index];
                freeCount--;
            } else {
                if (count == hashes.length) {
                    resize();
                }
                index = count;
                count = index + 1;
            }
            int[] buckets1 = buckets;
            // Recomputed because resize may have replaced buckets with a longer array, which
            // changes the bucket for the same hash.
            bucket = hash % buckets1.length;
            hashes[index] = hash;
            nextIndex[index] = buckets1[bucket];
            keys[index] = key;
            values[index] = value;
            // The new entry becomes the head of its chain, linking to the old head stored just
            // above.
            buckets1[bucket] = index;
            modCount++;
        }
    }

    private void resize() {
        // Growth happens only when the free list is empty, so every slot below count is live and
        // all of them can be rechained here.
        int newSize = MathUtils.nextPrime(count * 2);
        int[] newBuckets = new int[newSize];
        fillEmpty(newBuckets);
        int[] newHashes = new int[newSize];
        System.arraycopy(hashes, 0, newHashes, 0, count);
        int[] newNextIndex = new int[newSize];
        String[] newKeys = new String[newSize];
        System.arraycopy(keys, 0, newKeys, 0, count);
        int[] newValues = new int[newSize];
        System.arraycopy(values, 0, newValues, 0, count);
        // Chains must be rebuilt from the stored hashes because a bucket is the hash modulo the
        // table length, which just changed.
        for (int i = 0; i < count; i++) {
            int bucket = newHashes[i] % newSize;
            newNextIndex[i] = newBuckets[bucket];
            newBuckets[bucket] = i;
        }
        buckets = newBuckets;
        hashes = newHashes;
        nextIndex = newNextIndex;
        keys = newKeys;
        values = newValues;
    }

    private static void fillEmpty(int[] array) {
        for (int i = 0, len = array.length; i < len; i++) {
            array[i] = -1;
        }
    }

    private int findIndex(String key) {
        checkKey(key);
        if (buckets != null) {
            int hash = hash(key);
            int i = buckets[hash % buckets.length];
            while (i >= 0) {
                if (hashes[i] == hash && keysEqual(keys[i], key)) {
                    return i;
                }
                i = nextIndex[i];
            }
        }
        return -1;
    }

    private static void checkKey(String key) {
        Objects.requireNonNull(key, "key");
    }

    public static boolean isNoValue(int value) {
        return value == noValue;
    }

    private int hash(String s) {
        return (caseInsensitive ? StringHash.hash(s) : s.hashCode()) & 0x7fffffff;
    }

    private boolean keysEqual(String k1, String k2) {
        if (caseInsensitive) {
            return StringUtils4.equalsIgnoreCase(k1, k2);
        } else {
            return k1.equals(k2);
        }
    }

    public final void add(String key, int value) {
        insert(key, value, true);
    }

    public final void put(String key, int value) {
        insert(key, value, false);
    }

    public final boolean remove(String key) {
        checkKey(key);
        if (buckets != null) {
            int hash = hash(key);
            int bucket = hash % buckets.length;
            int last = -1;
            int i = buckets[bucket];
            while (i >= 0) {
                if (hashes[i] == hash && keysEqual(keys[i], key)) {
                    // An entry at the head of its chain is unlinked through buckets; any other
                    // entry through the previous entry's nextIndex.
                    if (last < 0) {
                        buckets[bucket] = nextIndex[i];
                    } else {
                        nextIndex[last] = nextIndex[i];
                    }
                    // Marking the hash -1 makes enumeration skip this slot, and the key is
                    // overwritten with removedKey.
                    hashes[i] = -1;
                    nextIndex[i] = freeHead;
                    keys[i] = removedKey;
                    values[i] = removedValue;
                    freeHead = i;
                    freeCount++;
                    modCount++;
                    return true;
                }
                last = i;
                i = nextIndex[i];
            }
        }
        return false;
    }

    public final int get(String key) {
        int i = findIndex(key);
        if (i >= 0) {
            return values[i];
        }
        return noValue;
    }

    public final boolean containsKey(String key) {
        return findIndex(key) >= 0;
    }

    public final int size() {
        // Removed slots still count toward count, e.g. 5 slots used with 2 freed gives a size of
        // 3.
        return count - freeCount;
    }

    public final DictionaryEnumerator enumerate() {
        return new DictionaryEnumerator(this);
    }

    public final Iterable keys() {
        // One shared Iterable is cached, but each iterator() call builds a new enumerator, so
        // iterations stay independent.
        if (keyIterable == null) {
            keyIterable = new KeyIterable(this);
        }
        return keyIterable;
    }
}
