package app.codec;

/**
 * Name character classes for characters above 'z'. The Unicode forms follow the NameStartChar and
 * NameChar productions of XML 1.0 fifth edition; the legacy forms follow the Letter, Digit,
 * CombiningChar and Extender classes of the earlier editions, read from the Unicode categories.
 */
public final class UnicodeNameChars {
    private UnicodeNameChars() {
    }

    public static boolean isNameStartUnicode(char c) {
        return (c >= 0xC0 && c <= 0xD6) || (c >= 0xD8 && c <= 0xF6) || (c >= 0xF8 && c <= 0x2FF)
                || (c >= 0x370 && c <= 0x37D) || (c >= 0x37F && c <= 0x1FFF) || c == 0x200C || c == 0x200D
                || (c >= 0x2070 && c <= 0x218F) || (c >= 0x2C00 && c <= 0x2FEF) || (c >= 0x3001 && c <= 0xD7FF)
                || (c >= 0xF900 && c <= 0xFDCF) || (c >= 0xFDF0 && c <= 0xFFFD)
                // surrogates: the pair stands for a character in #x10000-#xEFFFF
                || (c >= 0xD800 && c <= 0xDFFF);
    }

    public static boolean isNamePartUnicode(char c) {
        return isNameStartUnicode(c) || c == 0xB7 || (c >= 0x300 && c <= 0x36F) || c == 0x203F || c == 0x2040;
    }

    public static boolean isNameStartLegacy(char c) {
        return Character.isLetter(c) && !isCompatibilityChar(c);
    }

    public static boolean isNamePartLegacy(char c) {
        if (isNameStartLegacy(c) || Character.isDigit(c)) {
            return true;
        }
        int type = Character.getType(c);
        if (type == Character.NON_SPACING_MARK || type == Character.COMBINING_SPACING_MARK
                || type == Character.ENCLOSING_MARK) {
            return true;
        }
        return isExtender(c);
    }

    private static boolean isExtender(char c) {
        return c == 0xB7 || c == 0x2D0 || c == 0x2D1 || c == 0x387 || c == 0x640 || c == 0xE46 || c == 0xEC6
                || c == 0x3005 || (c >= 0x3031 && c <= 0x3035) || (c >= 0x309D && c <= 0x309E)
                || (c >= 0x30FC && c <= 0x30FE);
    }

    /** Compatibility area and format characters are excluded from the legacy letter class. */
    private static boolean isCompatibilityChar(char c) {
        return (c >= 0xF900 && c <= 0xFFFE) || c == 0x20DD || c == 0x20E0;
    }
}
