/*
 * Stores primitive floats in a growable list backed by an array that doubles when full. add,
 * insert and removeAt shift elements with System.arraycopy; get and removeAt check the index
 * against the current size, not the capacity. equals and hashCode compare the elements in order.
 */
package app.codec;

public class FloatList {
	
	private float[] items;
	private int size;
	private static float zeroValue;
	private static float[] EMPTY_ITEMS = new float[0];
	
	public FloatList()
	{
		this.items = EMPTY_ITEMS;
	}
	
	private void ensureCapacity(int minCapacity) {
		if (this.items.length >= minCapacity)
		{
			return;
		}
		// An empty array grows to 4 slots and any other array doubles; if that is still short, the
		// requested minimum is used. Adding a fifth item to 4 slots gives 8.
		int length = (this.items.length == 0) ? 4 : (this.items.length * 2);
		if (length < minCapacity)
		{
			length = minCapacity;
		}
		this.setCapacity(length);
	}
	
	/**
	 * Starts with 16 slots instead of the shared empty array.
	 */
	public static FloatList create() {
		return new FloatList((byte) 0);
	}
	
	private void setCapacity(int value) {
		if (value != this.items.length) {
			ArgumentValidator.checkNonNegative(value, "value");
			// Shrinking below size would drop items, so this case throws.
			if (value < this.size) {
				throw new IllegalArgumentException("The specified capacity is less than the current size.\r\nParameter name: value");
			}
			if (value > 0) {
				float[] objArray = new float[value];
				if (this.size > 0) {
					System.arraycopy(this.items, 0, objArray, 0, this.size);
				}
				this.items = objArray;
			}
			else {
				this.items = EMPTY_ITEMS;
			}
		}
	}
	
	private void checkIndex(int index) {
		ArgumentValidator.checkInRange(index, 0, this.size - 1, "index");
	}
	
	public final void add(float item) {
		ensureCapacity(this.size + 1);
		this.items[this.size++] = item;
	}
	
	@Override
	public boolean equals(Object obj) 
	{
		if (IdentityUtils.isEquivalent(null, obj)) {
			return false;
		}
		if (IdentityUtils.isEquivalent(this, obj)) {
			return true;
		}
		if (obj.getClass() != FloatList.class) {
			return false;
		}
		FloatList list2 = (FloatList) obj;
		if (IdentityUtils.isEquivalent(null, list2)) {
			return false;
		}
		if (IdentityUtils.isEquivalent(this, list2)) {
			return true;
		}
		if (this.size != list2.size) {
			return false;
		}
		for (int i = 0; i < this.size; i++) {
			// Uses float !=, so NaN elements never match and 0.0 equals -0.0.
			if (this.get(i) != list2.get(i)) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public int hashCode() {
		int h = 1;
		for (int i = 0; i < this.size; i++) {
			float v = this.items[i];
			// Both zeros hash to 0, so 0.0 and -0.0, which equals treats as the same, get one
			// hash.
			h = 31 * h + (v == 0.0f ? 0 : Float.floatToIntBits(v));
		}
		return h;
	}
	
	@Override
	public String toString() {
	    StringBuilder sb = new StringBuilder();
	    for (int i = 0; i < size; i++) {
	        if (i != 0) StringUtil.appendIfNotNull(sb, " ");
	        sb.append(items[i]);
	    }
	    return sb.toString();
	}
	
	public final int size() {
		return size;
	}
	
	public final float get(int index) {
		checkIndex(index);
		return items[index];
	}
	
	public final void removeAt(int index) {
		checkIndex(index);
		--size;
		if (index < size)
		{
			System.arraycopy(items, index + 1, items, index, size - index);
		}
		// Clears the vacated last slot; zeroValue is never assigned, so it holds 0.
		items[size] = zeroValue;
	}
	
	public final void insert(int index, float item) {
		// index may equal size, which appends.
		ArgumentValidator.checkInRange(index, 0, size, "index");
		ensureCapacity(size + 1);
		if (index < size)
		{
			System.arraycopy(items, index, items, index + 1, size - index);
		}
		items[index] = item;
		size++;
	}

	// Starts with a capacity of 16.
	private FloatList(byte marker) {
		ArgumentValidator.checkNonNegative(16, "capacity");
		this.items = new float[16];
	}
	
}
