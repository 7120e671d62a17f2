package app.codec;

/**
 * A set of char utilities.
 *
 */
public final class CharUtil {

    /** Converts the argument to upper case.
     * This method works similarly to  <kbd>java.lang.Character.toUpperCase(char)</kbd> with the exception of
     * the micro character (\u00b5), which is returned unchanged.
     * @param  c a char value
     * @return char c in upper case
     */
    public static char toUpper(final char c) {
        // The micro sign is kept as it is.
        if (c == 0xb5) {
            // Character.toUpperCase would map this sign to Greek capital mu (U+039C).
            return c;
        }

        return Character.toUpperCase(c);
    }

    /** Returns whether or not the argument is a whitespace character.
     *  Space, tab through carriage return, nbsp  <kbd>(\u00a0)</kbd>, next line  <kbd>(\u0085)</kbd>
     *  and Unicode space, line and paragraph separators count as whitespaces.
     * @param c a char value
     * @return whether or not the argument is a whitespace character
     * @see java.lang.Character#isWhitespace(char)
     */
    public static boolean isWhitespace(final char c) {
        // Latin-1 fast path. Unlike Character.isWhitespace, no-break space counts here, while 0x1C
        // to 0x1F do not.
        if ((c <= 0xff)
            && ((c == 0x20) || (c >= 0x09 && c <= 0x0d)
            || (c == 0xa0) /* nbsp */
            || (c == 0x85))) { /* next line */
            return true;
        }

        // Other characters go by Unicode category, so U+2007 and U+202F also count.
        switch (Character.getType(c)) {
            case Character.LINE_SEPARATOR:
            case Character.PARAGRAPH_SEPARATOR:
            case Character.SPACE_SEPARATOR:
                return true;
        }

        return false;
    }

    /**
     * Method toLower.
     * @param character char
     * @return char
     */
    public static char toLower(final char character) {
        // The micro sign is kept as it is.
        if (character == 0xb5) {
            return character;
        }

        return Character.toLowerCase(character);
    }
}
