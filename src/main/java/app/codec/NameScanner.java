/*
 * Classifies characters as valid starts or later parts of names, and finds the first bad character
 * in a string. ASCII letters, digits and a few punctuation marks are decided inline. Any character
 * above 'z' goes to UnicodeNameChars, which uses its Unicode or legacy tables as the mode flag
 * chooses. The static methods take the mode as an argument, while the instance methods read the
 * unicodeMode field. An instance also carries a scan position in a char buffer with line
 * bookkeeping, which copyFrom takes over from another scanner.
 */
package app.codec;

public class NameScanner {
    /**
     * The tables cover codes 0 to 255 and 0 to 127; the static block fills them and leaves every
     * other entry 0.
     */
    private static final byte[] NAME_START_FLAGS = new byte['\u0100'];
    private static final byte[] NAME_PART_FLAGS = new byte['\u0080'];

    static {
        // In the start table, '_', the ASCII letters and 192 to 255 except 215 and 247 get 1, and
        // '-', '.', 183 and the digits get -1.
        NAME_START_FLAGS[95] = 1;

        int i;
        for(i = 0; i <= 25; ++i) {
            NAME_START_FLAGS[65 + i] = 1;
            NAME_START_FLAGS[97 + i] = 1;
        }

        for(i = 192; i < 256; ++i) {
            NAME_START_FLAGS[i] = 1;
        }

        NAME_START_FLAGS[215] = 0;
        NAME_START_FLAGS[247] = 0;
        NAME_START_FLAGS[45] = -1;
        NAME_START_FLAGS[46] = -1;
        NAME_START_FLAGS[183] = -1;

        for(i = 48; i <= 57; ++i) {
            NAME_START_FLAGS[i] = -1;
        }

        // In the part table, letters, digits, line feed, carriage return, space and the listed
        // punctuation get 1.
        for(i = 0; i <= 25; ++i) {
            NAME_PART_FLAGS[65 + i] = 1;
            NAME_PART_FLAGS[97 + i] = 1;
        }

        for(i = 48; i <= 57; ++i) {
            NAME_PART_FLAGS[i] = 1;
        }

        NAME_PART_FLAGS[10] = 1;
        NAME_PART_FLAGS[13] = 1;
        NAME_PART_FLAGS[32] = 1;
        NAME_PART_FLAGS[45] = 1;
        NAME_PART_FLAGS[39] = 1;
        NAME_PART_FLAGS[40] = 1;
        NAME_PART_FLAGS[41] = 1;
        NAME_PART_FLAGS[43] = 1;
        NAME_PART_FLAGS[44] = 1;
        NAME_PART_FLAGS[46] = 1;
        NAME_PART_FLAGS[47] = 1;
        NAME_PART_FLAGS[58] = 1;
        NAME_PART_FLAGS[61] = 1;
        NAME_PART_FLAGS[63] = 1;
        NAME_PART_FLAGS[59] = 1;
        NAME_PART_FLAGS[33] = 1;
        NAME_PART_FLAGS[42] = 1;
        NAME_PART_FLAGS[35] = 1;
        NAME_PART_FLAGS[64] = 1;
        NAME_PART_FLAGS[36] = 1;
        NAME_PART_FLAGS[95] = 1;
        NAME_PART_FLAGS[37] = 1;
    }

    /**
     * Returns the index of the first character, from the second one on, that fails the name-part
     * test, or -1 when all pass; empty and one-character strings give -1.
     */
    public static final int indexOfInvalidNameChar(String string, boolean colonAllowed, boolean unicodeMode) {
        int length = string.length();

        for (int i = 1; i < length; ++i) {
            char ch = string.charAt(i);

            if (ch > 'z') {
                if (unicodeMode) {
                    if (!UnicodeNameChars.isNamePartUnicode(ch)) {
                        return i;
                    }
                } else {
                    if (!UnicodeNameChars.isNamePartLegacy(ch)) {
                        return i;
                    }
                }
            } else if (ch < 'a') {
                if (ch > 'Z') {
                    if (ch != '_') {
                        return i;
                    }
                } else if (ch < 'A' && (ch < '0' || ch > '9') && ch != '.' && ch != '-') {
                    if (ch != ':' || colonAllowed) {
                        return i;
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Returns 0 when the first character cannot start a name, otherwise the first later index that
     * fails the part test, or -1. For example "9ab" gives 0, and "a b" gives 1 because a space is
     * below 'A' and is not a digit, '.' or '-'.
     */
    public static final int indexOfInvalidNameStart(String string, boolean colonAllowed, boolean unicodeMode) {
        int length = string.length();
        if (length <= 0) {
            return -1;
        } else {
            char ch = string.charAt(0);
            if (ch <= 'z') {
                if (ch < 'a') {
                    if (ch < 'A') {
                        if (ch != ':' || colonAllowed) {
                            return 0;
                        }
                    } else if (ch > 'Z' && ch != '_') {
                        return 0;
                    }
                }
            } else if (unicodeMode) {
                if (!UnicodeNameChars.isNameStartUnicode(ch)) {
                    return 0;
                }
            } else if (!UnicodeNameChars.isNameStartLegacy(ch)) {
                return 0;
            }

            for (int i = 1; i < length; ++i) {
                char ch2 = string.charAt(i);
                if (ch2 > 'z') {
                    if (unicodeMode) {
                        if (!UnicodeNameChars.isNamePartUnicode(ch2)) {
                            return i;
                        }
                    } else {
                        if (!UnicodeNameChars.isNamePartLegacy(ch2)) {
                            return i;
                        }
                    }
                } else if (ch2 < 'a') {
                    if (ch2 > 'Z') {
                        if (ch2 != '_') {
                            return i;
                        }
                    } else if (ch2 < 'A' && (ch2 < '0' || ch2 > '9') && ch2 != '.' && ch2 != '-') {
                        if (ch2 != ':' || colonAllowed) {
                            return i;
                        }
                    }
                }
            }

            return -1;
        }
    }

    /**
     * ASCII letters, digits, '_', '.' and '-' pass without a table lookup.
     */
    public static final boolean isNameChar(char ch, boolean colonAllowed, boolean unicodeMode) {
        if (ch > 'z') {
            if (unicodeMode) {
                return UnicodeNameChars.isNamePartUnicode(ch);
            } else {
                return UnicodeNameChars.isNamePartLegacy(ch);
            }
        } else if (ch >= 'a') {
            return true;
        } else if (ch > 'Z') {
            return ch == '_';
        } else {
            return ch >= 'A' || ch >= '0' && ch <= '9' || ch == '.' || ch == '-' || ch == ':' && !colonAllowed;
        }
    }

    public static final boolean isNameStartChar(char ch, boolean colonAllowed, boolean unicodeMode) {
        if (ch <= 'z') {
            if (ch < 'a') {
                if (ch < 'A') {
                    return ch == ':' && !colonAllowed;
                } else {
                    return ch <= 'Z' || ch == '_';
                }
            } else {
                return true;
            }
        } else if (unicodeMode) {
            return UnicodeNameChars.isNameStartUnicode(ch);
        } else {
            return UnicodeNameChars.isNameStartLegacy(ch);
        }
    }

    /**
     * Scan state: a buffer with a position and a limit, a running consumed count, the current
     * line, which starts at 1, and lineStart.
     */
    protected char[] buffer;
    protected boolean unicodeMode;
    protected int position;
    protected int limit;
    protected long consumed;
    protected int line;
    protected int lineStart;

    protected NameScanner() {
        unicodeMode = false;
        position = 0;
        limit = 0;
        consumed = 0L;
        line = 1;
        lineStart = 0;
    }

    /**
     * Formats a character for messages. A tab gives "(CTRL-CHAR, code 9)" and 'A' gives "'A' (code
     * 65)", while codes above 255 add hex, as in "(code 256 / 0x100)".
     */
    public static String describeChar(char ch) {
        return Character.isISOControl(ch) ? "(CTRL-CHAR, code " + (int) ch + ")" : (ch > 255 ? "'" + ch + "' (code " + (int) ch + " / 0x" + Integer.toHexString(ch) + ")" : "'" + ch + "' (code " + (int) ch + ")");
    }

    /**
     * Unlike isNameStartChar, every character below 'A' fails here, ':' included, and the mode
     * comes from the field.
     */
    protected final boolean isNameStart(char ch) {
        if (ch <= 'z') {
            if (ch >= 'a') {
                return true;
            } else if (ch < 'A') {
                return false;
            } else {
                return ch <= 'Z' || ch == '_';
            }
        } else if (unicodeMode) {
            return UnicodeNameChars.isNameStartUnicode(ch);
        } else {
            return UnicodeNameChars.isNameStartLegacy(ch);
        }
    }

    /**
     * The buffer array is shared rather than copied, and unicodeMode keeps its current value.
     */
    public final void copyFrom(NameScanner other) {
        buffer = other.buffer;
        position = other.position;
        limit = other.limit;
        consumed = other.consumed;
        line = other.line;
        lineStart = other.lineStart;
    }

    /**
     * Uses the same ASCII rule as isNameChar but without the colon case; characters above 'z' go
     * to the part table for the current mode.
     */
    protected final boolean isNamePart(char ch) {
        if (ch <= 'z') {
            if (ch >= 'a') {
                return true;
            } else if (ch > 'Z') {
                return ch == '_';
            } else {
                return ch >= 'A' || ch >= '0' && ch <= '9' || ch == '.' || ch == '-';
            }
        } else if (unicodeMode) {
            return UnicodeNameChars.isNamePartUnicode(ch);
        } else {
            return UnicodeNameChars.isNamePartLegacy(ch);
        }
    }

    public static final boolean isWhitespace(char ch) {
        // Every code up to 32 counts, so NUL and the other control characters are whitespace too.
        return ch <= ' ';
    }
}
