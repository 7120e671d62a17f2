/*
 * A growable, append-only list of primitive long values, backed by an array that starts as a
 * shared empty array and doubles as it fills. Only the first size() slots hold elements, while
 * capacity may be larger; equality, hashing and text output consider just those slots.
 */
package app.codec;

public class LongArrayList {

    /**
     * Shared by every empty list; it is never written to, because add grows the array before
     * storing.
     */
    private static long[] EMPTY_ARRAY = new long[0];
    private int count;
    private long[] elements;

    public LongArrayList()
    {
        this.elements = EMPTY_ARRAY;
    }

    public final long get(int index)
    {
        // Bounds are checked against the count, not the array length, so spare capacity slots
        // can't be read.
        ArgumentValidator.checkInRange(index, 0, this.count - 1, "index");
        return this.elements[index];
    }

    @Override
    public boolean equals(Object other)
    {
        if (IdentityUtils.referenceEquals(null, other))
        {
            return false;
        }
        else if (IdentityUtils.referenceEquals(this, other))
        {
            return true;
        }

        // Requires the exact class, so a subclass instance never equals a LongArrayList even if it
        // holds the same values.
        if (other.getClass() != LongArrayList.class)
        {
            return false;
        }

        LongArrayList list = (LongArrayList) other;

        if (IdentityUtils.referenceEquals(null, list))
        {
            return false;
        }
        else if (IdentityUtils.referenceEquals(this, list))
        {
            return true;
        }
        else if (this.count != list.count)
        {
            return false;
        }
        else
        {
            for (int i = 0; i < this.count; ++i)
            {
                if (this.get(i) != list.get(i))
                {
                    return false;
                }
            }

            return true;
        }
    }

    @Override
    public int hashCode()
    {
        // Passes the count along with the array, in line with equals comparing only the used
        // slots.
        return HashUtil.hash(this.elements, this.count);
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < this.count; ++i)
        {
            if (i != 0)
            {
                // Values are separated by single spaces, so 1, 2, 3 prints as "1 2 3"; an empty
                // list gives an empty string.
                StringUtil.appendIfNotNull(builder, " ");
            }

            builder.append(this.elements[i]);
        }

        return builder.toString();
    }

    public final int size()
    {
        return this.count;
    }

    public final int capacity()
    {
        return this.elements.length;
    }

    public final void setCapacity(int value)
    {
        // Asking for the current capacity returns before validation, and nothing is copied.
        if (value == this.elements.length)
        {
            return;
        }

        ArgumentValidator.checkNonNegative(value, "value");

        int currentCount = this.count;
        if (value < currentCount)
        {
            throw new IllegalArgumentException("The specified capacity is less than the current size.\r\nParameter name: value");
        }

        // A capacity of zero is only reachable for an empty list, and it reuses the shared empty
        // array.
        if (value > 0)
        {
            long[] resized = new long[value];
            if (currentCount > 0)
            {
                System.arraycopy(this.elements, 0, resized, 0, currentCount);
            }

            this.elements = resized;
        }
        else
        {
            this.elements = EMPTY_ARRAY;
        }
    }

    public final void add(long item)
    {
        // Growth goes from 0 to 4 and then doubles: the fifth add on a 4-slot array resizes it to
        // 8.
        int required = this.count + 1;
        if (this.elements.length < required)
        {
            int newCapacity;
            if (this.elements.length == 0)
            {
                newCapacity = 4;
            }
            else
            {
                newCapacity = this.elements.length * 2;
            }

            if (newCapacity < required)
            {
                newCapacity = required;
            }

            this.setCapacity(newCapacity);
        }

        this.elements[this.count] = item;
        ++this.count;
    }

}
