/*
 * Three-way int comparison by branching, returning -1, 0 or 1.
 */
package app.codec;

public final class IntComparer {
    public static int compare(int i, int i2) {
        if (i < i2) {
            return -1;
        }
        return i > i2 ? 1 : 0;
    }
}
