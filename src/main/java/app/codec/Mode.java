/*
 * Integer codes for the fill and stroke drawing modes.
 */
package app.codec;

public final class Mode {
    public static final int FILL = 1;
    public static final int STROKE = 2;
    private static final int[] VALUES = new int[]{1, 2};

    protected Mode() {
    }
}
