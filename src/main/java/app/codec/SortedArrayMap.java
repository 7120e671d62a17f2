/*
 * Keeps key/value pairs in two parallel arrays sorted by key, so lookups are binary searches and
 * inserts and removals shift the tail of both arrays. Ordering comes from the comparator given at
 * construction or, when none is given, from the keys' own Comparable order. add, put and
 * indexOfKey all go through binarySearchWith, whose negative result encodes the insertion point
 * that insertAt uses. Keys, values and entries are exposed through read-only views and iterators
 * that read the map's current size and arrays on each call.
 */
package app.codec;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;

public class SortedArrayMap<K, V> implements Iterable<SimpleEntry<K, V>>
{
    /**
     * Always true, so the argument checks at the top of both search methods never run.
     */
    private static final boolean assertionsOff = true;

    /**
     * Null means natural ordering through Comparable.
     */
    private Comparator<? super K> comparator = null;
    /**
     * Length of the arrays made by the constructors and by clear, and the first growth size when
     * the array is empty.
     */
    private final int initialCapacity;
    /**
     * Created on first request by keySet and valueCollection and reused after that.
     */
    private SortedArrayMap<K, V>.KeyCollection keySetView;
    private SortedArrayMap<K, V>.ValueCollection valueSetView;
    private K[] keyArray;
    private V[] valueArray;
    /**
     * Number of live entries; only indices below it hold data, and both arrays always have the
     * same length.
     */
    private int size;

    /**
     * Searches a[fromIndex, toIndex) in the elements' Comparable order, so the elements must
     * implement Comparable or a ClassCastException follows. It returns the match index or
     * ~insertion point; for keys [10, 20, 30] and key 25, low moves to 2, high drops to 1, and the
     * result is ~2 = -3.
     */
    private static int binarySearch(Object[] a, int fromIndex, int toIndex, Object key)
    {
        if (!assertionsOff && a == null) throw new AssertionError();
        if (!assertionsOff && (fromIndex < 0 || toIndex < 0)) throw new AssertionError();
        if (!assertionsOff && (a.length - fromIndex < toIndex || a.length - toIndex < fromIndex)) throw new AssertionError();

        int low = fromIndex;
        int high = toIndex - 1;

        while (low <= high)
        {
            int mid = (low + high) >> 1;
            @SuppressWarnings("unchecked")
            int cmp = ((Comparable<Object>) a[mid]).compareTo(key);

            // The middle branch only sees cmp == 0, because negative results were handled first.
            if (cmp < 0)
                low = mid + 1;
            else if (cmp <= 0)
                return mid;
            else
                high = mid - 1;
        }
        // ~low is negative for any low >= 0, which keeps misses apart from hits; callers recover
        // the insertion point with ~index.
        return ~low;
    }

    /**
     * The same search using a Comparator, falling back to natural ordering when c is null.
     */
    private static <T> int binarySearchWith(T[] a, int fromIndex, int toIndex, T key, Comparator<? super T> c)
    {
        if (!assertionsOff && a == null) throw new AssertionError();
        if (!assertionsOff && (fromIndex < 0 || toIndex < 0)) throw new AssertionError();
        if (!assertionsOff && (a.length - fromIndex < toIndex || a.length - toIndex < fromIndex)) throw new AssertionError();

        if (c == null)
            return binarySearch(a, fromIndex, toIndex, key);

        int low = fromIndex;
        int high = toIndex - 1;

        while (low <= high)
        {
            int mid = (low + high) >> 1;
            T midVal = a[mid];
            int cmp = c.compare(midVal, key);

            if (cmp < 0)
                low = mid + 1;
            else if (cmp <= 0)
                return mid;
            else
                high = mid - 1;
        }
        return ~low;
    }

    /**
     * Callers pass the insertion point found by a search, in [0, size], so the keys stay sorted.
     */
    private void insertAt(int index, K key, V value)
    {
        int n = size;
        if (n == keyArray.length)
        {
            // Growth doubles the array, or uses initialCapacity when the array is empty; a full
            // 16-slot array grows to 32.
            int newCap = Math.max(n + 1, keyArray.length == 0
                    ? initialCapacity : (keyArray.length << 1));

            if (newCap != keyArray.length)
            {
                if (newCap < n)
                {
                    throw new IndexOutOfBoundsException("value");
                }
                else if (newCap > 0)
                {
                    @SuppressWarnings("unchecked") K[] newKeys = (K[]) new Object[newCap];
                    @SuppressWarnings("unchecked") V[] newValues = (V[]) new Object[newCap];

                    if (n > 0)
                    {
                        System.arraycopy(keyArray, 0, newKeys, 0, n);
                        // Only the first n slots hold entries, so only those are copied.
                        System.arraycopy(valueArray, 0, newValues, 0, size);
                    }
                    keyArray = newKeys;
                    valueArray = newValues;
                }
                else
                {
                    @SuppressWarnings("unchecked") K[] newKeys = (K[]) new Object[initialCapacity];
                    @SuppressWarnings("unchecked") V[] newValues = (V[]) new Object[initialCapacity];
                    keyArray = newKeys;
                    valueArray = newValues;
                }
            }
        }
        // Shifts the entries from index onward one place right; with size 3 and index 1, slots 1
        // and 2 move to 2 and 3.
        if (index < size)
        {
            System.arraycopy(keyArray, index, keyArray, index + 1, size - index);
            System.arraycopy(valueArray, index, valueArray, index + 1, size - index);
        }
        keyArray[index] = key;
        valueArray[index] = value;
        ++size;
    }

    public final boolean containsValue(V value)
    {
        // Scans only the first size values, so slots past the end never match.
        return ArrayUtils4.indexOfRange(valueArray, value, size) >= 0;
    }

    public final K keyAt(int index)
    {
        // Bounds are checked against size, not the array length, so spare capacity can't be read.
        if (index < 0 || index >= size)
        {
            throw new IndexOutOfBoundsException("index");
        }
        return keyArray[index];
    }

    public final V valueAt(int index)
    {
        if (index < 0 || index >= size)
        {
            throw new IndexOutOfBoundsException("index");
        }
        return valueArray[index];
    }

    public final Collection<V> values()
    {
        return valueCollection();
    }

    public final void clear()
    {
        // Fresh arrays replace the old ones, which drops the map's references to all entries and
        // returns the capacity to initialCapacity.
        size = 0;
        @SuppressWarnings("unchecked") K[] newKeys = (K[]) new Object[initialCapacity];
        @SuppressWarnings("unchecked") V[] newValues = (V[]) new Object[initialCapacity];

        keyArray = newKeys;
        valueArray = newValues;
    }

    public final boolean contains(K key)
    {
        // Same result as containsKey; both throw NullPointerException for a null key through
        // indexOfKey.
        return indexOfKey(key) >= 0;
    }

    public final boolean containsKey(K key)
    {
        return indexOfKey(key) >= 0;
    }

    public final int getCount()
    {
        return size;
    }

    /**
     * Read-only view of the values in key order. It reads the owner's size and array on each call,
     * so it reflects later changes, and every mutator throws UnsupportedOperationException.
     */
    private final class ValueCollection implements Collection<V>
    {
        private SortedArrayMap<K, V> owner;

        ValueCollection(SortedArrayMap<K, V> owner)
        {
            this.owner = owner;
        }

        @Override
        public final boolean add(Object value)
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public final boolean addAll(Collection<? extends V> values)
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public final void clear()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public final boolean contains(Object value)
        {
            // The unchecked cast does no type check; containsValue does the matching.
            return owner.containsValue((V) value);
        }

        @Override
        public final boolean containsAll(Collection<?> values)
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public final boolean isEmpty()
        {
            return size() <= 0;
        }

        @Override
        public final Iterator<V> iterator()
        {
            return new ValueIterator();
        }

        @Override
        public final boolean remove(Object o)
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public final boolean removeAll(Collection<?> c)
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public final boolean retainAll(Collection<?> c)
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public final int size()
        {
            return owner.size;
        }

        @Override
        public final Object[] toArray()
        {
            // Copies exactly size values, in key order.
            Object[] result = new Object[size()];
            System.arraycopy(owner.valueArray, 0, result, 0, owner.getCount());
            return result;
        }

        @Override
        public final <T> T[] toArray(T[] input)
        {
            // The given array is filled as is when it holds at least size elements, otherwise a
            // new array of the same type is made. Slots past size are left untouched.
            T[] result = input.length >= owner.getCount() ? input : Arrays.copyOf(input, owner.getCount());
            System.arraycopy(owner.valueArray, 0, result, 0, owner.getCount());
            return result;
        }

        private final class ValueIterator implements Iterator<V>
        {
            /**
             * Starts at -1 so the first next() moves to index 0.
             */
            private int index;

            public ValueIterator()
            {
                index = -1;
            }

            @Override
            public final boolean hasNext()
            {
                return index + 1 < size();
            }

            @Override
            public final V next()
            {
                // Pre-increments, so a call past the end still advances index before throwing
                // NoSuchElementException.
                if (++index >= size())
                    throw new NoSuchElementException("Iteration has no more elements.");
                return owner.valueAt(index);
            }

            @Override
            public final void remove()
            {
                throw new UnsupportedOperationException();
            }
        }
    }

    public final Collection<K> keyCollection()
    {
        // The cast holds because keySet only ever returns the KeyCollection view.
        return (Collection<K>) keySet();
    }

    /**
     * Read-only key view that mirrors ValueCollection: contains goes through the owner's binary
     * search, while size, toArray and iteration read the owner's current size and keys.
     */
    private final class KeyCollection implements Collection<K>
    {
        private SortedArrayMap<K, V> owner;

        KeyCollection(SortedArrayMap<K, V> owner)
        {
            this.owner = owner;
        }

        @Override
        public final boolean add(Object o)
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public final boolean addAll(Collection<? extends K> c)
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public final void clear()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public final boolean contains(Object key)
        {
            // Looked up by binary search, so a null key throws NullPointerException.
            return owner.contains((K) key);
        }

        @Override
        public final boolean containsAll(Collection<?> values)
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public final boolean isEmpty()
        {
            return size() <= 0;
        }

        @Override
        public final Iterator<K> iterator()
        {
            return new KeyIterator();
        }

        @Override
        public final boolean remove(Object o)
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public final boolean removeAll(Collection<?> c)
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public final boolean retainAll(Collection<?> c)
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public final int size()
        {
            return owner.size;
        }

        @Override
        public final Object[] toArray()
        {
            Object[] result = new Object[size()];
            System.arraycopy(owner.keyArray, 0, result, 0, owner.getCount());
            return result;
        }

        @Override
        public final <T> T[] toArray(T[] input)
        {
            // Like the value view, fills the given array when it is large enough and otherwise
            // copies it to size length.
            T[] result = input.length >= owner.getCount() ? input : Arrays.copyOf(input, owner.getCount());
            System.arraycopy(owner.keyArray, 0, result, 0, owner.getCount());
            return result;
        }

        private final class KeyIterator implements Iterator<K>
        {
            private int index;

            public KeyIterator()
            {
                index = -1;
            }

            @Override
            public final boolean hasNext()
            {
                return index + 1 < size();
            }

            @Override
            public final K next()
            {
                if (++index >= size())
                    throw new NoSuchElementException("Iteration has no more elements.");
                return owner.keyAt(index);
            }

            @Override
            public final void remove()
            {
                throw new UnsupportedOperationException();
            }
        }
    }

    public final Iterable<K> keySet()
    {
        // Made once and cached, so every call returns the same view.
        if (keySetView == null)
        {
            keySetView = new KeyCollection(this);
        }
        return keySetView;
    }

    /**
     * Raw Iterator that yields a new SimpleEntry for each position, built from keyAt and valueAt
     * in key order.
     */
    private final class EntryIterator implements Iterator
    {
        private int index;

        public EntryIterator()
        {
            index = -1;
        }

        @Override
        public final boolean hasNext()
        {
            return index + 1 < SortedArrayMap.this.getCount();
        }

        @Override
        public final Object next()
        {
            if (++index >= SortedArrayMap.this.getCount())
                throw new NoSuchElementException("Iteration has no more elements.");
            return new SimpleEntry<K, V>(SortedArrayMap.this.keyAt(index),
                    SortedArrayMap.this.valueAt(index));
        }

        @Override
        public final void remove()
        {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public Iterator<SimpleEntry<K, V>> iterator()
    {
        // Also backs the for-each loop in toString.
        return new EntryIterator();
    }

    /**
     * Replaces a value in place; the keys and their order are untouched.
     */
    public final void setValueAt(int index, V value)
    {
        if (index < 0 || index >= size)
        {
            throw new IndexOutOfBoundsException("index");
        }
        valueArray[index] = value;
    }

    public final void removeAt(int index)
    {
        if (index < 0 || index >= size)
        {
            throw new IndexOutOfBoundsException("index");
        }
        // Decrementing first makes size the index of the vacated last slot; removing index 1 of 4
        // moves slots 2 and 3 to 1 and 2, then clears slot 3.
        --size;
        if (index < size)
        {
            System.arraycopy(keyArray, index + 1, keyArray, index, size - index);
            System.arraycopy(valueArray, index + 1, valueArray, index, size - index);
        }
        // Clearing the old last slot drops the array's reference to the shifted-out key and value.
        keyArray[size] = null;
        valueArray[size] = null;
    }

    @Override
    public String toString()
    {
        // Output starts with a line break and puts each entry on its own line as key => value.
        StringBuilder sb = new StringBuilder("\r\n");
        for (SimpleEntry<K, V> entry : this)
        {
            sb.append(entry.getKey());
            sb.append(" => ");
            sb.append(entry.getValue());
            sb.append("\r\n");
        }
        return sb.toString();
    }

    public final void add(K key, V value)
    {
        // Unlike put and indexOfKey, a null key here raises IllegalArgumentException.
        if (key == null) {
            throw new IllegalArgumentException("Key cannot be null");
        }
        int index = binarySearchWith(keyArray, 0, size, key, comparator);
        // A hit means the key is already present; add never overwrites, unlike put.
        if (index >= 0) {
            throw new IllegalArgumentException("duplicate");
        }
        // ~index turns the negative search result back into the insertion point.
        insertAt(~index, key, value);
    }

    public final Collection<V> valueCollection()
    {
        if (valueSetView == null)
        {
            valueSetView = new ValueCollection(this);
        }
        return valueSetView;
    }

    public SortedArrayMap()
    {
        // Both arrays start with 16 slots.
        this.initialCapacity = 16;
        @SuppressWarnings("unchecked") K[] newKeys = (K[]) new Object[16];
        @SuppressWarnings("unchecked") V[] newValues = (V[]) new Object[16];

        keyArray = newKeys;
        valueArray = newValues;
    }

    public final int indexOfKey(K key)
    {
        Objects.requireNonNull(key, "key");
        // Any miss collapses to -1, which drops the insertion point that add and put use.
        int index = binarySearchWith(keyArray, 0, size, key, comparator);
        if (index >= 0)
        {
            return index;
        }
        return -1;
    }

    public final V get(K key)
    {
        int index = indexOfKey(key);
        // Returns null both for a missing key and for a key stored with a null value.
        return index >= 0 && index < size ? valueArray[index] : null;
    }

    public final void remove(K key)
    {
        int index = indexOfKey(key);
        // Removing a missing key does nothing.
        if (index >= 0)
        {
            removeAt(index);
        }
    }

    public final void put(K key, V value)
    {
        Objects.requireNonNull(key, "key");
        // An existing key has its value replaced in place; a new key is inserted at the search's
        // insertion point.
        int index = binarySearchWith(keyArray, 0, size, key, comparator);
        if (index >= 0)
        {
            valueArray[index] = value;
        }
        else
        {
            insertAt(~index, key, value);
        }
    }

    public SortedArrayMap(Comparator comparator)
    {
        this();
        // A null comparator leaves the field null, so keys fall back to natural ordering.
        if (comparator != null)
        {
            // The raw Comparator is assigned unchecked; its compare must accept the map's key
            // type.
            this.comparator = comparator;
        }
    }
}
