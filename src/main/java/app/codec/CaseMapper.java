package app.codec;

import android.icu.lang.UCharacter;

/**
 * Per-character mappings: lower case, and the mirror image used for right-to-left runs.
 */
final class CaseMapper {
    private CaseMapper() {
    }

    static char toLowerCase(char ch) {
        return Character.toLowerCase(ch);
    }

    /** The bidi-mirrored counterpart, such as ')' for '(', or the character itself. */
    static char getMirror(char ch) {
        int m = UCharacter.getMirror(ch);
        return m > 0xFFFF ? ch : (char) m;
    }
}
