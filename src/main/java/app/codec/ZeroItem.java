package app.codec;

/**
 * Represents an item of type 0.
 *
 */
final class ZeroItem extends TypedItem {

    /**
     * Returns 0.
     *
     * @return 0
     */
    @Override
    public final int getType() {
        // Fixed type code; this class adds no state of its own.
        return 0;
    }
}
