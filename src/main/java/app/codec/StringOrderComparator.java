/*
 * Compares two strings through StringUtils5.compareNullSafe, casting both arguments to String, so
 * other types throw ClassCastException.
 */
package app.codec;

import java.util.Comparator;

public final class StringOrderComparator implements Comparator
{
    public static Comparator INSTANCE = new StringOrderComparator();

    private StringOrderComparator()
    {
    }

    @Override
    public final int compare(Object first, Object second)
    {
        return StringUtils5.compareNullSafe((String)first, (String)second);
    }
}
