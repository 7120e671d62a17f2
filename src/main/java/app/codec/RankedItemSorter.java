package app.codec;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Helpers for code-to-glyph mappings: the mapping as RankedItem entries (priority = character
 * code, index = glyph id) in code order, and the PostScript glyph name of a character code.
 */
final class RankedItemSorter {
    // The glyph names ISOLatin1Encoding gives the codes 32 to 126 (the Type 42 fonts declare it).
    private static final String[] ASCII_NAMES = ("space exclam quotedbl numbersign dollar percent ampersand "
            + "quoteright parenleft parenright asterisk plus comma minus period slash zero one two three four "
            + "five six seven eight nine colon semicolon less equal greater question at A B C D E F G H I J K L "
            + "M N O P Q R S T U V W X Y Z bracketleft backslash bracketright asciicircum underscore quoteleft a b c "
            + "d e f g h i j k l m n o p q r s t u v w x y z braceleft bar braceright asciitilde").split(" ");
    // The glyph names ISOLatin1Encoding gives the codes 160 to 255.
    private static final String[] LATIN1_NAMES = ("space exclamdown cent sterling currency yen brokenbar section "
            + "dieresis copyright ordfeminine guillemotleft logicalnot hyphen registered macron degree plusminus "
            + "twosuperior threesuperior acute mu paragraph periodcentered cedilla onesuperior ordmasculine "
            + "guillemotright onequarter onehalf threequarters questiondown Agrave Aacute Acircumflex Atilde "
            + "Adieresis Aring AE Ccedilla Egrave Eacute Ecircumflex Edieresis Igrave Iacute Icircumflex Idieresis "
            + "Eth Ntilde Ograve Oacute Ocircumflex Otilde Odieresis multiply Oslash Ugrave Uacute Ucircumflex "
            + "Udieresis Yacute Thorn germandbls agrave aacute acircumflex atilde adieresis aring ae ccedilla egrave "
            + "eacute ecircumflex edieresis igrave iacute icircumflex idieresis eth ntilde ograve oacute ocircumflex "
            + "otilde odieresis divide oslash ugrave uacute ucircumflex udieresis yacute thorn ydieresis").split(" ");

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
     * The glyph name for a character code: ".notdef" for 0, the ISOLatin1Encoding name for printable
     * ASCII and 160 to 255, otherwise "uniXXXX" (or "uXXXXX" beyond the Basic Multilingual Plane).
     */
    static String glyphName(int code) {
        if (code == 0) {
            return ".notdef";
        }
        if (code >= 32 && code <= 126) {
            return ASCII_NAMES[code - 32];
        }
        if (code >= 160 && code <= 255) {
            return LATIN1_NAMES[code - 160];
        }
        return code <= 0xFFFF ? String.format("uni%04X", code) : String.format("u%X", code);
    }
}
