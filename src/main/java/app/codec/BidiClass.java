package app.codec;

/**
 * Character class lookups for text layout: the general category as a .NET UnicodeCategory number
 * (0 upper-case letter, 1 lower-case letter, 5 non-spacing mark, 13 paragraph separator ...) and
 * the bidirectional strength of a character.
 */
final class BidiClass {
    /** .NET UnicodeCategory numbers indexed by java.lang.Character.getType. */
    private static final int[] CATEGORY = {
        29, 0, 1, 2, 3, 4, 5, 7, 6, 8, 9, 10, 11, 12, 13, 14, 15, 29, 17, 16,
        19, 20, 21, 18, 24, 25, 26, 27, 28, 22, 23,
    };

    private BidiClass() {
    }

    /** The .NET UnicodeCategory of a character. */
    static int classOf(char ch) {
        int type = Character.getType(ch);
        return type >= 0 && type < CATEGORY.length ? CATEGORY[type] : 29;
    }

    /** 0 for a neutral character (white space, separators, other neutrals), 1 strong, 2 weak. */
    static int neutralOf(char ch) {
        switch (Character.getDirectionality(ch)) {
            case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                return 1;
            case Character.DIRECTIONALITY_WHITESPACE:
            case Character.DIRECTIONALITY_OTHER_NEUTRALS:
            case Character.DIRECTIONALITY_PARAGRAPH_SEPARATOR:
            case Character.DIRECTIONALITY_SEGMENT_SEPARATOR:
                return 0;
            default:
                return 2;
        }
    }

    /** True when the character is assigned in Unicode. */
    static boolean checkChar(char ch) {
        return Character.isDefined(ch);
    }
}
