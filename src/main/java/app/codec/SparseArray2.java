/*
 * Keys and values live in parallel arrays kept in sorted key order and found by binary search. add
 * and set route short-range keys to the short path and switch to int keys on the first key outside
 * that range. Index-based accessors such as keyAt and valueAt walk entries in that sorted order.
 */
package app.codec;

/**
 * Sorted map from int keys to values. Keys are stored as shorts until a key outside the short range
 * arrives. The switch to int keys is never undone. A null values array means empty.
 */
public class SparseArray2 implements Cloneable {
	private short[] shortKeys = null;
	private int[] intKeys = null;
	private Object[] values = null;
	private int size;

	public SparseArray2() {
	}

	/** Reserves room for capacity entries. */
	public SparseArray2(int capacity) {
		if (capacity > 0) {
			this.shortKeys = new short[capacity];
			this.values = new Object[capacity];
		}
	}

	private Object memberwiseClone() {
		try {
			return this.clone();
		}catch(CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Copies the whole short array, including unused slots, so the int array keeps the same
	 * capacity; only the first size entries matter.
	 */
	private void compact() {
		ensureInitialized();

		this.intKeys = new int[shortKeys.length];
		for (int i = 0; i < shortKeys.length; i++)
		{
			this.intKeys[i] = (int)shortKeys[i];
		}

		this.shortKeys = null;
	}

	/**
	 * Allocates 16 slots only when values is null, so calling it on a live map changes nothing.
	 */
	private void ensureInitialized() {
		if (this.values == null) {
			this.shortKeys = new short[16];
			this.intKeys = null;
			this.values = new Object[16];
		}
	}

	private void putInt(int key, Object value) {
		ensureInitialized();

		// A negative result is the bitwise complement of the insertion point, which insertIntKey
		// receives as ~i.
		int i = ArrayUtils3.binarySearchInt(intKeys, size, key);
		if (i >= 0)
			values[i] = value;
		else
			insertIntKey(~i, key, value);
	}

	private void addInt(int key, Object value) {
		ensureInitialized();

		int i = ArrayUtils3.binarySearchInt(intKeys, size, key);
		if (i < 0)
			insertIntKey(~i, key, value);
		else
			throw new IllegalArgumentException("duplicate");
	}

	/**
	 * series is the sorted insertion index. When the arrays are full, capacity doubles, or becomes
	 * 16 if zero, so 16 grows to 32. Entries from that index onward then shift one slot right.
	 */
	private void insertShortKey(int series, short key, Object value) {
		ensureInitialized();
		int i = series;
		if (size == shortKeys.length)
		{
			int newSize = size + 1;
			int num = (shortKeys.length == 0) ? 16 : (shortKeys.length * 2);
			if (num >= newSize) {
				newSize = num;
			}
			if (newSize != shortKeys.length) {
				if (newSize < size)
					throw new IllegalArgumentException("Parameter name: value");

				if (newSize > 0) {
					short[] shortKeysCopy = new short[newSize];
					Object[] valuesCopy = new Object[newSize];
					if (size > 0) {
						System.arraycopy(shortKeys, 0, shortKeysCopy, 0, size);
						System.arraycopy(values, 0, valuesCopy, 0, size);
					}
					shortKeys = shortKeysCopy;
					values = valuesCopy;
				} else {
					shortKeys = new short[16];
					values = new Object[16];
				}
			}
		}

		if (i < size)
		{
			System.arraycopy(shortKeys, i, shortKeys, i + 1, size - i);
			System.arraycopy(values, i, values, i + 1, size - i);
		}

		shortKeys[i] = key;
		values[i] = value;
		++size;
	}

	/**
	 * Same growth and shifting as insertShortKey, applied to the int key array.
	 */
	private void insertIntKey(int series, int key, Object value) {
		ensureInitialized();
		int i = series;
		if (size == intKeys.length)
		{
			int newSize = size + 1;
			int num = (intKeys.length == 0) ? 16 : (intKeys.length * 2);
			if (num >= newSize) {
				newSize = num;
			}
			if (newSize != intKeys.length) {
				if (newSize < size)
					throw new IllegalArgumentException("Parameter name: value");

				if (newSize > 0) {
					int[] intKeysCopy = new int[newSize];
					Object[] valuesCopy = new Object[newSize];
					if (size > 0) {
						System.arraycopy(intKeys, 0, intKeysCopy, 0, size);
						System.arraycopy(values, 0, valuesCopy, 0, size);
					}
					intKeys = intKeysCopy;
					values = valuesCopy;
				} else {
					intKeys = new int[16];
					values = new Object[16];
				}
			}
		}

		if (i < size)
		{
			System.arraycopy(intKeys, i, intKeys, i + 1, size - i);
			System.arraycopy(values, i, values, i + 1, size - i);
		}

		intKeys[i] = key;
		values[i] = value;
		++size;
	}

	/**
	 * Unlike set, a key already present throws. Example: keys 5 and 100 stay in short mode, then
	 * 70000 first converts every key to int and is inserted as an int key.
	 */
	public void add(int key, Object value) {
		ensureInitialized();
		if (intKeys != null) {
			addInt(key, value);
		} else {
			if (key > Short.MAX_VALUE || key < Short.MIN_VALUE) {
				compact();
				addInt(key, value);
			} else {
				short k = (short)key;
				ensureInitialized();

				int i = ArrayUtils3.binarySearchShort(shortKeys, size, k);
				if (i < 0)
					insertShortKey(~i, k, value);
				else
					throw new IllegalArgumentException("duplicate");
			}
		}
	}

	/**
	 * Drops all arrays, so the next insert reallocates 16 slots in short mode.
	 */
	public void clear() {
		size = 0;
		intKeys = null;
		shortKeys = null;
		values = null;
	}

	public Object get(int key) {
		if (values == null) 
			return null;
		
		int i = indexOfKey(key);
		if (i >= 0) {
			return values[i];
		}
		return null;
	}
	
	public int getCount() {
		if (values == null) return 0;
		
		return size;
	}

	/**
	 * Any negative search result collapses to -1, so callers cannot recover an insertion point
	 * from it.
	 */
	public int indexOfKey(int key) {
		int index = -1;
		
		if (values == null) return index;
		if (intKeys != null) {
			index = ArrayUtils3.binarySearchInt(intKeys, size, key);
		} else {
			// A short-mode map cannot contain a key outside the short range, so the search is skipped.
			if (key > Short.MAX_VALUE || key < Short.MIN_VALUE) {
				index = -1;
			} else {
				index = ArrayUtils3.binarySearchShort(shortKeys, size, (short)key);
			}
		}
		if (index >= 0) {
			return index;
		}

		return -1;
	}

	public void remove(int key) {
		int index = indexOfKey(key);
		if (index >= 0) {
			removeAt(index);
		}
	}

	/**
	 * Shifts later entries left and then zeroes the freed tail slot, so the removed value is no
	 * longer referenced.
	 */
	public void removeAt(int index)
	{
		if ((values == null) || (index < 0) || (index >= size))
		{
			throw new IllegalArgumentException("Parameter name: index");
		}

		--size;
		if (index < size) {
			if (intKeys != null) {
				System.arraycopy(intKeys, index + 1, intKeys, index, size - index);
			} else {
				System.arraycopy(shortKeys, index + 1, shortKeys, index, size - index);
			}
			System.arraycopy(values, index + 1, values, index, size - index);
		}

		if (intKeys != null) {
			intKeys[size] = 0;
		} else {
			shortKeys[size] = 0;
		}
		values[size] = null;
	}

	/**
	 * Replaces the value when the key exists and inserts it in sorted position otherwise; like
	 * add, it switches to int keys first for out-of-range keys.
	 */
	public void set(int key, Object value) {
		ensureInitialized();
		if (intKeys != null) {
			putInt(key, value);
		} else {
			if (key > Short.MAX_VALUE || key < Short.MIN_VALUE) {
				compact();
				putInt(key, value);
			} else {
				short k = (short)key;
				ensureInitialized();

				int i = ArrayUtils3.binarySearchShort(shortKeys, size, k);
				if (i < 0)
					insertShortKey(~i, k, value);
				else
					values[i] = value;
			}
		}
	}

	/**
	 * Returns a map with the same key mode and capacity but no entries, because size is reset and
	 * fresh arrays replace the shared ones.
	 */
	protected final SparseArray2 cloneSparse() {
		if (values == null) {
			return (SparseArray2)this.memberwiseClone();
		}

		ensureInitialized();
		SparseArray2 clone = (SparseArray2)this.memberwiseClone();
		clone.size = 0;
		if (intKeys != null) {
			clone.intKeys = new int[intKeys.length];
		} else {
			clone.shortKeys = new short[shortKeys.length];
		}
		clone.values = new Object[values.length];
		return clone;
	}

	/**
	 * Short keys widen to int with their sign kept, so a stored -1 comes back as -1.
	 */
	public int keyAt(int index) {
		if (values == null || index < 0 || index >= size)
			throw new IllegalArgumentException("Parameter name: index");

		if (intKeys != null) {
			return intKeys[index];
		} else {
			return shortKeys[index];
		}
	}

	public boolean containsKey(int key) {
	   	if (values == null) return false;
   	
    	int i = indexOfKey(key);
    	if (i >= 0) {
        	return true;
    	}
    	return false;
  	}
  	
  	/**
  	 * Behaves the same as containsKey.
  	 */
  	public boolean hasKey(int key) {
   		if (values == null) return false;
   	
    	int i = indexOfKey(key);
    	if (i >= 0) {
        	return true;
    	}
    	return false;
  	}

	public Object valueAt(int index)
	{
		if (this.values == null || index < 0 || index >= size)
			throw new IllegalArgumentException("Parameter name: index");

		return values[index];
	}
  	
  	/**
  	 * Stops at the first key found; an empty argument list returns false.
  	 */
  	public boolean containsAnyKey(int... keys) {
    	if (values == null) return false;
    	
    	for (int i = 0; i < keys.length; i++) {
      		if (containsKey(keys[i])) {
        		return true;
      		}
    	}
    	return false;
  	}


	public int getKeyAt(int index) {
		return keyAt(index);
	}

	public int getKey(int index) {
		return keyAt(index);
	}

	public Object getValueAt(int index) {
		return valueAt(index);
	}

	public Object getValue(int index) {
		return valueAt(index);
	}

	public boolean contains(int key) {
		return containsKey(key);
	}
}
