package app.codec;

import java.lang.reflect.Array;
import java.util.Collection;

/**
 * Array utils are mostly used to grow arrays and make arrays from
 * other arrays.
 *
 */
public final class ArrayUtils2 {
    /**
     * This array has zero length, so one shared instance cannot carry writes between callers.
     */
    static final char[] emptyChars = new char[0];
    /**
     * Cache of boxed Integers for the values 0 to 99.
     */
    static final Integer[] integerCache = new Integer[100];

    static final Long longMaxValue;

    static {
        // Create the cache of Integers.
        for (int i = 0; i < integerCache.length; i++) {
            integerCache[i] = new Integer(i);
        }
        longMaxValue = new Long(Long.MAX_VALUE);
    }

    /**
     * Returns a new array with extra more null slots. A null input gives an array of length extra.
     */
    public static String[] growStrings(String[] a, int extra) {
        if (a == null) {
            return new String[extra];
        }

        int end = a.length;
        String[] val = new String[end + extra];
        System.arraycopy(a, 0, val, 0, end);
        return val;
    }

    /**
     * Grows by a fixed 8 slots. A null input gives a new int[8].
     */
    public static int[] growInts(int[] array) {
        if (array == null) {
            return new int[8];
        }

        int end = array.length;
        int[] val = new int[end + 8];
        System.arraycopy(array, 0, val, 0, end);
        return val;
    }

    /**
     * Gets a boxed Integer object, using a cache of
     * Integers for values from 0 to 99.
     *
     * @param i
     *      The value to box.
     *
     * @return
     *      The boxed <b>i</b> value.  The integer may come from a cache, or it may be boxed for the call.
     *
     */
    public static Integer boxInt(final int i) {
        // Are we beyond the cache?
        if (i < 0 || i >= integerCache.length) {
            return new Integer(i);
        }

        return integerCache[i];
    }


    /**
     * Gets an empty char array (char[0]).
     *
     * @return
     *      A shared char array containing no elements.
     */
    public static char[] emptyCharArray() {
        return emptyChars;
    }


    /**
     * Gets a boxed Long object, using a cached instance
     * for Long.MAX_VALUE.
     *
     * @param val
     *      The value to use to get a boxed long.
     *
     * @return
     *      The boxed <b>val</b> value.  The long may come from a cache, or it may be boxed for the call.
     *
     */
    public static Long boxLong(final long val) {
        // Only Long.MAX_VALUE is shared. Every other value yields a new Long.
        if (val == Long.MAX_VALUE) {
            return longMaxValue;
        } else {
            return new Long(val);
        }
    }

    public static <T> boolean containsAny(Collection<T> smallList, Collection<T> largeList) {
        // select the list that has the smallest number of items
        if (smallList.size() > largeList.size()) {
            Collection<T> tmp = largeList;
            largeList = smallList;
            smallList = tmp;
        }

        // search through it for an element of the other list
        for (T o : smallList) {
            if (largeList.contains(o)) {
                return true;
            }
        }

        return false;
    }

    public static Object growArray(Object array) {
        if (array == null) {
            throw new IllegalArgumentException("Illegal to pass null; can not determine component type");
        }

        int length = Array.getLength(array);
        // Grows by half and by at least one slot, so length 10 becomes 15. The component type comes
        // from the runtime class, so an int[] stays an int[].
        int newSizeHint = length + Math.max(1, length >> 1);
        Object newInstance = Array.newInstance(array.getClass().getComponentType(), newSizeHint);
        System.arraycopy(array, 0, newInstance, 0, length);
        return newInstance;
    }
}
