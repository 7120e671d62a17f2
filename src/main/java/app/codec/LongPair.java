/*
 * An immutable pair of two long values, low and high, with value equality over both fields; the
 * no-argument constructor leaves both at zero.
 */
package app.codec;

public final class LongPair
{
    private long low;
    private long high;

    public LongPair()
    {
    }

    public final long getLow()
    {
        return low;
    }

    @Override
    public final boolean equals(Object other)
    {
        if (other instanceof LongPair)
        {
            LongPair pair = (LongPair) other;
            return low == pair.low && high == pair.high;
        }
        return false;
    }

    @Override
    public final int hashCode()
    {
        // The low hash is multiplied by 397 before the XOR, so low and high are not weighted the
        // same.
        return NumberFormatter.hashLong(low) * 397 ^ NumberFormatter.hashLong(high);
    }

    public final long getHigh()
    {
        return high;
    }

    public LongPair(long low, long high)
    {
        this.low = low;
        this.high = high;
    }

    public LongPair(LongPair other)
    {
        low = other.low;
        high = other.high;
    }
}
