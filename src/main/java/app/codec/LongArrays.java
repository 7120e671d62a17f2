package app.codec;

/**
 * Utility methods for <code>long</code> arrays.
 *
 */
public abstract class LongArrays {

    /**
     * Returns <code>true</code> if the first five elements of the array are zero.
     *
     * @param values    the array
     * @return <code>true</code> if the first five elements are zero
     */
    public static boolean isZero(long[] values) {
        // Only indices 0 to 4 are checked. A shorter array throws ArrayIndexOutOfBoundsException,
        // and a longer one has its remaining elements ignored.
        for (int i = 0; i < 5; i++) {
            if (values[i] != 0) {
                return false;
            }
        }
        return true;
    }
}
