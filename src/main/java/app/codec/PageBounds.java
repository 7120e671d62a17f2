package app.codec;

/**
 * Limits of PDF page coordinates.
 */
final class PageBounds {
    private PageBounds() {
    }

    /** The largest page coordinate viewers accept: 14400 units (200 inches). */
    static float getMaxX() {
        return 14400F;
    }
}
