package app.codec;

/**
 * Message patterns of the parsers, filled in by position ({0}, {1}...).
 */
final class Messages {
    /** An entity reference that no declaration defines: {0} parsed or general, {1} its name. */
    static final String ERROR_FORMAT = "Undeclared {0} entity \"{1}\"";

    private Messages() {
    }

    static String format(String pattern, Object... args) {
        return StringUtils5.format(pattern, args);
    }
}
