package app.codec;

public final class FacetBitMask {

    /**
     * Keys sit in the low halves, values in the high halves.
     */
    public static int maskLow(int mask, long[] validations) {
        return combine(mask, validations, true);
    }

    // Each entry holds a key mask and a value in its two 32-bit halves; the values of all
    // entries whose key is fully contained in the mask are or-ed together.
    private static int combine(int mask, long[] entries, final boolean lowKey) {
        int keyShift = lowKey ? 0 : 32;
        int valueShift = lowKey ? 32 : 0;
        int result = 0;
        for (int i = 0, n = entries.length; i < n; i++) {
            long entry = entries[i];
            if ((mask & (int)(entry >> keyShift)) == (int)(entry >> keyShift)) {
                result = result | (int)(entry >> valueShift);
            }
        }
        return result;
    }

    /**
     * Keys sit in the high halves, values in the low. For example, a key of 0x3 matches the mask
     * 0x7 but not 0x1, and a zero key always matches.
     */
    public static int maskHigh(int mask, long[] validations) {
        return combine(mask, validations, false);
    }
}
