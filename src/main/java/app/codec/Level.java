package app.codec;

/**
 * Level constants numbered 1 to 6.
 */
public final class Level {

    public static final int LEVEL_SIX = 6;
    public static final int LEVEL_FIVE = 5;
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_THREE = 3;
    public static final int LEVEL_FOUR = 4;
    public static final int LEVEL_TWO = 2;

    /**
     * Get a list of all level constants.
     * 
     * @return array of all level constants, 1 to 6
     */
    public static int[] getLevels() {
        // The array is listed in ascending order, 1 to 6, whatever order the constants are
        // declared in.
        int[] levels = { Level.LEVEL_ONE, Level.LEVEL_TWO, Level.LEVEL_THREE,
                Level.LEVEL_FOUR, Level.LEVEL_FIVE, Level.LEVEL_SIX };
        // Each call returns a new array, so a caller may change it without affecting other
        // callers.
        return levels.clone();
    }

    /**
     * Protected constructor.
     */
    protected Level() {
    }
}
