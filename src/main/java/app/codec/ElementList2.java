/*
 * Keeps Rectangle references in a growable array plus a count of used slots, so the array length
 * is capacity and count is size. add and insert grow the array through ensureCapacity before
 * writing, while get, set and remove check the index against count through checkIndex. equals
 * compares two lists slot by slot with Rectangle.sameBounds, and hashCode and toString walk only
 * the first count slots.
 */
package app.codec;

public class ElementList2
{
	/**
	 * Never assigned here, so remove writes null into the slot it frees.
	 */
	private static Rectangle nullElement;
	private static Rectangle[] EMPTY_ARRAY = new Rectangle[0];
	private int count;
	private Rectangle[] elements;

	public ElementList2()
	{
		this.elements = ElementList2.EMPTY_ARRAY;
	}

	private void ensureCapacity(int n)
	{
		if (this.elements.length >= n)
		{
			return;
		}
		// Growth doubles the current length, or starts at 4 when empty, and uses n itself only
		// when doubling falls short; length 4 with n 5 gives 8.
		int num = (this.elements.length == 0) ? 4 : (this.elements.length * 2);
		if (num >= n)
		{
			n = num;
		}
		if (n != this.elements.length)
		{
			ArgumentValidator.checkNonNegative(n, "value");
			if (n < this.count)
			{
				throw new IllegalArgumentException("The specified capacity is less than the current size.\r\nParameter name: value");
			}
			if (n > 0)
			{
				Rectangle[] destinationArray = new Rectangle[n];
				if (this.count > 0)
				{
					System.arraycopy(this.elements, 0, destinationArray, 0, this.count);
				}
				this.elements = destinationArray;
			}
			else
			{
				this.elements = EMPTY_ARRAY;
			}
		}
	}

	private void checkIndex(int n)
	{
		// Valid indexes run from 0 to count - 1, so an empty list rejects every index.
		ArgumentValidator.checkInRange(n, 0, this.count - 1, "index");
	}

	public final void add(Rectangle element)
	{
		this.ensureCapacity(this.count + 1);
		this.elements[this.count++] = element;
	}

	@Override
	public boolean equals(Object other)
	{
		if (IdentityUtils.isEquivalent(null, other))
		{
			return false;
		}
		if (IdentityUtils.isEquivalent(this, other))
		{
			return true;
		}
		if (other.getClass() != ElementList2.class)
		{
			return false;
		}
		ElementList2 list = (ElementList2)other;
		if (IdentityUtils.isEquivalent(null, list))
		{
			return false;
		}
		if (!IdentityUtils.isEquivalent(this, list))
		{
			if (this.count != list.count)
			{
				return false;
			}
			for (int i = 0; i < this.count; i++)
			{
				if (!Rectangle.sameBounds(this.get(i), list.get(i)))
				{
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		int hash = 1;
		for (int i = 0; i < this.count; i++)
		{
			Rectangle element = this.elements[i];
			hash = 31 * hash + (element == null ? 0 : element.hashCode());
		}
		return hash;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < this.count; i++)
		{
			if (i != 0)
			{
				StringUtil.appendIfNotNull(builder, " ");
			}
			StringUtil.appendObject(builder, this.elements[i]);
		}
		return builder.toString();
	}

	public final void set(int n1, Rectangle requiredObjects)
	{
		this.checkIndex(n1);
		this.elements[n1] = requiredObjects;
	}

	public final void remove(int n)
	{
		this.checkIndex(n);
		// Count drops first, so count - n is the number of tail elements; with count 5 and n 1,
		// slots 2 to 4 move to 1 to 3 and slot 4 is cleared.
		if (--this.count > n)
		{
			System.arraycopy(this.elements, n + 1, this.elements, n, this.count - n);
		}
		this.elements[this.count] = ElementList2.nullElement;
	}

	public final int size()
	{
		return this.count;
	}

	public final Rectangle get(int n)
	{
		this.checkIndex(n);
		return this.elements[n];
	}

	public final void insert(int n1, Rectangle rectangle)
	{
		// An index equal to count is accepted and appends without shifting.
		ArgumentValidator.checkInRange(n1, 0, this.count, "index");
		this.ensureCapacity(this.count + 1);
		if (n1 < this.count)
		{
			System.arraycopy(this.elements, n1, this.elements, n1 + 1, this.count - n1);
		}
		this.elements[n1] = rectangle;
		++this.count;
	}

	public ElementList2(byte capacityMarker)
	{
		ArgumentValidator.checkNonNegative(1, "capacity");
		this.elements = new Rectangle[1];
	}
}
