package app.codec;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Helpers for code-to-glyph mappings: the mapping as RankedItem entries (priority = character
 * code, index = glyph id) in code order, and the PostScript glyph name of a character code.
 */
final class RankedItemSorter {
    // PostScript names of the printable ASCII characters 32 to 126.
    private static final String[] ASCII_NAMES = ("space exclam quotedbl numbersign dollar percent ampersand "
            + "quotesingle parenleft parenright asterisk plus comma hyphen period slash zero one two three four "
            + "five six seven eight nine colon semicolon less equal greater question at A B C D E F G H I J K L "
            + "M N O P Q R S T U V W X Y Z bracketleft backslash bracketright asciicircum underscore grave a b c "
            + "d e f g h i j k l m n o p q r s t u v w x y z braceleft bar braceright asciitilde").split(" ");

    private RankedItemSorter() {
    }

    /** One entry per mapping (key = code, value = glyph id), ordered by code. */
    static RankedItem[] sortByPriority(SparseArray2 mapping) {
        RankedItem[] items = new RankedItem[mapping.getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = new RankedItem(mapping.keyAt(i), ((Integer) mapping.valueAt(i)).intValue());
        }
        Arrays.sort(items, new Comparator<RankedItem>() {
            @Override
            public int compare(RankedItem a, RankedItem b) {
                return Integer.compare(a.getPriority(), b.getPriority());
            }
        });
        return items;
    }

    /**
     * The glyph name for a character code: ".notdef" for 0, the standard name for printable ASCII,
     * otherwise "uniXXXX" (or "uXXXXX" beyond the Basic Multilingual Plane).
     */
    static String glyphName(int code) {
        if (code == 0) {
            return ".notdef";
        }
        if (code >= 32 && code <= 126) {
            return ASCII_NAMES[code - 32];
        }
        return code <= 0xFFFF ? String.format("uni%04X", code) : String.format("u%X", code);
    }
}
