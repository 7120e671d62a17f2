package app.codec;

import android.icu.lang.UCharacter;
import android.icu.lang.UProperty;
import android.icu.text.Normalizer2;

/**
 * Unicode properties for bidi reordering, shaping and normalization. Bidi classes are numbered as
 * in the Unicode reference implementation: 0 L, 1 LRE, 2 LRO, 3 R, 4 AL, 5 RLE, 6 RLO, 7 PDF,
 * 8 EN, 9 ES, 10 ET, 11 AN, 12 CS, 13 NSM, 14 BN, 15 B, 16 S, 17 WS, 18 ON, 19 LRI, 20 RLI,
 * 21 FSI, 22 PDI.
 */
final class CharTypes {
    /** Reference bidi classes indexed by java.lang.Character.getDirectionality. */
    private static final int[] BIDI = {
        0, 3, 4, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 1, 2, 5, 6, 7, 19, 20, 21, 22,
    };

    private CharTypes() {
    }

    /** The bidi class of a character; unassigned characters count as L. */
    static int getType(char ch) {
        int d = Character.getDirectionality(ch);
        return d >= 0 && d < BIDI.length ? BIDI[d] : 0;
    }

    /** The canonical combining class (0 for starters). */
    static int getOrder(char ch) {
        return Normalizer2.getNFDInstance().getCombiningClass(ch);
    }

    /** The full canonical decomposition, or null when the character has none. */
    static String getDecomposition(char ch) {
        return Normalizer2.getNFDInstance().getDecomposition(ch);
    }

    /** 0 when the character's decomposition is canonical (or it has none), 1 for compatibility ones. */
    static int getCategory(char ch) {
        int type = UCharacter.getIntPropertyValue(ch, UProperty.DECOMPOSITION_TYPE);
        return type == UCharacter.DecompositionType.NONE || type == UCharacter.DecompositionType.CANONICAL ? 0 : 1;
    }

    /** The canonical composition of two characters, or U+FFFF when they do not compose. */
    static char getComposed(char first, char second) {
        int c = Normalizer2.getNFCInstance().composePair(first, second);
        return c < 0 || c > 0xFFFF ? '\uffff' : (char) c;
    }
}
