/*
 * Packs a rectangle's left and right x each with half its height, and copies a sparse array while
 * keeping only the first value seen for each key.
 */
package app.codec;

final class GlyphBoundsUtil {
    static long[] toFixedPairs(BorderedRectangle rectangle) {
        float x = rectangle.getSize().getX();
        float right = rectangle.getSize().getRight();
        // Half of bottom minus top, not a y position: top 10 and bottom 30 give 10 in both pairs.
        float halfHeight = (rectangle.getSize().getBottom() - rectangle.getSize().getTop()) / 2.0F;
        return new long[]{
                FloatPairUtil.packFloats(x, halfHeight),
                FloatPairUtil.packFloats(right, halfHeight)
        };
    }

    static SparseArray2 dedupeKeys(SparseArray2 source) {
        SparseArray2 result = new SparseArray2();
        for (int i = 0; i < source.getCount(); i++) {
            int value = (Integer) source.getValueAt(i);
            int key = (Integer) source.getKeyAt(i);
            // Later duplicates are skipped, so entries (5, 7) then (5, 9) keep 7.
            if (result.containsKey(key)) continue;
            result.add(key, value);
        }
        return result;
    }
}
