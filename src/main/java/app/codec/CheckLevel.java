package app.codec;

/**
 * Levels of the value checks of a datatype.
 */
public final class CheckLevel {
    /** No check beyond the lexical form. */
    public static final int NONE = 0;

    private CheckLevel() {
    }
}
