package app.codec;

/**
 * Compares graphics-state values, so that an unchanged value is not written again.
 */
public final class LineState {
    private LineState() {
    }

    /** True when both values are the same number. */
    public static boolean compareIntegral(float a, float b) {
        return Float.compare(a, b) == 0;
    }
}
