package app.codec;

/**
 * Paint mode values of PaintParams.
 */
final class PaintMode {
    /** The mode a new PaintParams starts with. */
    static final int DEFAULT = 0;

    private PaintMode() {
    }
}
