/*
 * Mutable box around a single double value.
 */
package app.codec;

public final class DoubleHolder
{

    private double value;

    public final double getValue()
    {
        return value;
    }

    @Override
    public final String toString()
    {
        return Double.toString(value);
    }

    /**
     * Returns the value just stored, so a caller can assign and use it in one expression.
     */
    public final double setValue(double d)
    {
        return value = d;
    }

    public DoubleHolder(double d)
    {
        value = d;
    }
}
