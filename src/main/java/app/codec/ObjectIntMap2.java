/*
 * Maps object keys to int values with a hash table of parallel slot arrays: buckets holds the
 * first slot of each chain, next links the slots of a chain, and hashCodes, keyArray and values
 * hold each entry's data. Storage is allocated on the first insert. Insert either reuses a slot
 * from the free list or appends one, growing all arrays together through resize, and each lookup
 * walks a single chain. Every insert, overwrite and non-empty clear bumps modCount, which the
 * enumerator and the key iterator built on it check so they refuse to continue after a change.
 */
package app.codec;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;

public final class ObjectIntMap2 {
    /**
     * Chain head per bucket; -1 marks an empty bucket, so every chain walk stops at a negative
     * index.
     */
    private int[] buckets;
    /**
     * Free slot list: freeHead is the first reusable slot, linked through next, and freeCount is
     * its length. Insert takes from this list before appending.
     */
    private int freeCount;
    private int freeHead;
    private int[] hashCodes;
    private KeyIterable keysView;
    private int modCount;
    private int[] next;
    private Object[] keyArray;
    private int[] values;
    /**
     * Slots handed out so far, free ones included; size subtracts freeCount, and resize, clear and
     * enumeration only look at slots below this bound.
     */
    private int usedSlots;
    /**
     * Sentinel that get returns for a missing key. A stored Integer.MIN_VALUE looks the same, so
     * use containsKey to tell the two apart.
     */
    private static int noValue = Integer.MIN_VALUE;

    public ObjectIntMap2() {
        this((byte) 0);
    }

    /**
     * Grows every slot array to MathUtils.nextPrime of twice the used slots and rebuilds all
     * chains, because bucket indices are hash modulo table length. For example, hash 23 falls in
     * bucket 2 with length 7 but in bucket 6 with length 17. Each slot is pushed onto its bucket's
     * head in slot order, so chains come out in reverse slot order.
     */
    private void resize() {
        int newSize = MathUtils.nextPrime(this.usedSlots * 2);
        int[] newBuckets = new int[newSize];
        fillWithEmpty(newBuckets);
        int[] newHashCodes = new int[newSize];
        System.arraycopy(this.hashCodes, 0, newHashCodes, 0, this.usedSlots);
        int[] newNext = new int[newSize];
        Object[] newKeys = new Object[newSize];
        System.arraycopy(this.keyArray, 0, newKeys, 0, this.usedSlots);
        int[] newValues = new int[newSize];
        System.arraycopy(this.values, 0, newValues, 0, this.usedSlots);
        for (int i = 0; i < this.usedSlots; i++) {
            int bucket = newHashCodes[i] % newSize;
            newNext[i] = newBuckets[bucket];
            newBuckets[bucket] = i;
        }
        this.buckets = newBuckets;
        this.hashCodes = newHashCodes;
        this.next = newNext;
        this.keyArray = newKeys;
        this.values = newValues;
    }

    private static void requireKey(Object key) {
        Objects.requireNonNull(key, "key");
    }

    public static boolean isNoValue(int v) {
        return v == noValue;
    }

    /**
     * Throws IllegalStateException when the key is already present; put overwrites instead.
     */
    public final void add(Object key, int value) {
        insert(key, value, true);
    }

    public final int get(Object key) {
        int i = indexOf(key);
        if (i >= 0) {
            return this.values[i];
        }
        return noValue;
    }

    public final boolean containsKey(Object key) {
        return indexOf(key) >= 0;
    }

    private void insert(Object key, int value, boolean add) {
        requireKey(key);
        // The first insert allocates all arrays at MathUtils.nextPrime(0) entries. Until then
        // buckets is null, which indexOf and clear handle.
        if (this.buckets == null) {
            int count = MathUtils.nextPrime(0);
            this.buckets = new int[count];
            fillWithEmpty(this.buckets);
            this.hashCodes = new int[count];
            this.next = new int[count];
            this.keyArray = new Object[count];
            this.values = new int[count];
            this.freeHead = -1;
        }
        // Masking off the sign bit keeps the modulo below non-negative; for example, a hash of -5
        // becomes 2147483643.
        int hashCode = key.hashCode() & Integer.MAX_VALUE;
        for (int i = this.buckets[hashCode % this.buckets.length]; i >= 0; i = this.next[i]) {
            // Cached hashes are compared first, so equals runs only on likely matches.
            if (this.hashCodes[i] == hashCode && this.keyArray[i].equals(key)) {
                if (add) {
                    throw new IllegalStateException("A value with the specified key has already been added.");
                }
                this.values[i] = value;
                this.modCount++;
                return;
            }
        }
        int slot = this.usedSlots;
        if (this.freeCount > 0) {
            slot = this.freeHead;
            this.freeHead = this.next[slot];
            int i3 = this.freeCount - 1;
            this.freeCount = i3;
        } else {
            // The arrays can be full only when no slot is free, so growth happens only on append.
            if (this.usedSlots == this.hashCodes.length) {
                resize();
            }
            this.usedSlots++;
        }
        // The bucket index is computed after a possible resize, because resize changes
        // buckets.length.
        int index = hashCode % this.buckets.length;
        this.hashCodes[slot] = hashCode;
        // The new entry becomes the chain's head and links to the former first slot.
        this.next[slot] = this.buckets[index];
        this.keyArray[slot] = key;
        this.values[slot] = value;
        this.buckets[index] = slot;
        this.modCount++;
    }

    /**
     * Returns the key's slot, or -1 when the key is absent or nothing has been inserted yet. A
     * null key throws NullPointerException through requireKey.
     */
    private int indexOf(Object key) {
        requireKey(key);
        if (this.buckets != null) {
            int hashCode = key.hashCode() & Integer.MAX_VALUE;
            for (int i = this.buckets[hashCode % this.buckets.length]; i >= 0; i = this.next[i]) {
                if (this.hashCodes[i] == hashCode && this.keyArray[i].equals(key)) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    private static void fillWithEmpty(int[] arr) {
        int length = arr.length;
        for (int i = 0; i < length; i++) {
            arr[i] = -1;
        }
    }

    /**
     * Keeps capacity and zeroes only the used range, dropping key references. An empty map returns
     * early without bumping modCount, so open enumerations stay valid.
     */
    public final void clear() {
        if (this.usedSlots == 0) {
            return;
        }
        fillWithEmpty(this.buckets);
        ArrayUtils4.clearInts(this.hashCodes, 0, this.usedSlots);
        ArrayUtils4.clearInts(this.next, 0, this.usedSlots);
        ArrayUtils4.clearObjects(this.keyArray, this.usedSlots);
        ArrayUtils4.clearInts(this.values, 0, this.usedSlots);
        this.freeHead = -1;
        this.usedSlots = 0;
        this.freeCount = 0;
        this.modCount++;
    }

    public final int size() {
        return this.usedSlots - this.freeCount;
    }

    public final void put(Object key, int value) {
        insert(key, value, false);
    }

    public final ObjectIntMapEnumerator enumerator() {
        return new ObjectIntMapEnumerator(this);
    }

    /**
     * One view is cached per map; each iterator call starts a fresh enumerator with its own
     * modCount snapshot.
     */
    public final Iterable keys() {
        if (this.keysView == null) {
            this.keysView = new KeyIterable(this);
        }
        return this.keysView;
    }

    private static final class KeyIterable implements Iterable {
        private ObjectIntMap2 map;

        @Override // java.lang.Iterable
        public final Iterator iterator() {
            return new KeyIterator(this.map);
        }

        KeyIterable(ObjectIntMap2 map) {
            this.map = map;
        }

        private static final class KeyIterator implements Iterator {
            private ObjectIntMapEnumerator enumerator;
            private boolean pending;
            private boolean finished;

            @Override // java.util.Iterator
            public final boolean hasNext() {
                // Advances at most once per element. The pending flag keeps repeated hasNext calls
                // from skipping keys, and finished stops further advance calls, which would
                // restart from slot 0 because advance resets position to -1 at the end.
                if (!this.pending && !this.finished) {
                    if (this.enumerator.advance()) {
                        this.pending = true;
                    } else {
                        this.finished = true;
                    }
                }
                return this.pending;
            }

            @Override // java.util.Iterator
            public final Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                this.pending = false;
                return this.enumerator.currentKey();
            }

            @Override // java.util.Iterator
            public final void remove() {
                throw new UnsupportedOperationException();
            }

            KeyIterator(ObjectIntMap2 map) {
                this.enumerator = map.enumerator();
            }
        }
    }

    /**
     * Validates a capacity of zero and allocates nothing; buckets stays null until the first
     * insert.
     */
    private ObjectIntMap2(byte b) {
        ArgumentValidator.checkNonNegative(0, "capacity");
    }

    /**
     * A cursor over slot indices that snapshots modCount on creation. Position -1 means either not
     * started or exhausted.
     */
    public static final class ObjectIntMapEnumerator {
        private int expectedModCount;
        private ObjectIntMap2 map;
        private int position;

        private void checkStarted() {
            if (this.position == -1) {
                throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
            }
        }

        /**
         * Fails if the map changed, then moves to the next slot below usedSlots whose stored hash
         * is non-negative. At the end it resets position to -1 and returns false.
         */
        public final boolean advance() {
            if (this.expectedModCount != this.map.modCount) {
                throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
            }
            while (++this.position < this.map.usedSlots) {
                if (this.map.hashCodes[this.position] >= 0) {
                    return true;
                }
            }
            this.position = -1;
            return false;
        }

        public final int currentValue() {
            checkStarted();
            return this.map.values[this.position];
        }

        public final Object currentKey() {
            checkStarted();
            return this.map.keyArray[this.position];
        }

        ObjectIntMapEnumerator(ObjectIntMap2 map) {
            this.map = map;
            this.expectedModCount = this.map.modCount;
            this.position = -1;
        }
    }
}
