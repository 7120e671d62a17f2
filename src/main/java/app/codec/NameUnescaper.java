/*
 * Decodes _xHHHH_ escapes in names into single characters, and unescape caches each decoded result
 * in a static map keyed by the input.
 */
package app.codec;

import java.util.HashMap;
import java.util.Map;

public final class NameUnescaper {
    static Map decodedNames = new HashMap();
    static Map pendingNames = new HashMap();

    public static String unescape(String s) {
        String unescapeSegments = (String) decodedNames.get(s);
        if (unescapeSegments == null) {
            unescapeSegments = NameUnescaper.unescapeSegments(s);
            decodedNames.put(s, unescapeSegments);
        }
        return unescapeSegments;
    }

    public static String unescapeSegments(String s) {
        if (s == null) {
            return s;
        }
        if (s.length() == 0) {
            return s;
        }
        int index = s.indexOf('_');
        // An escape needs six more characters after the underscore; with fewer, the rest is
        // returned unchanged.
        if (index != -1 && index + 6 < s.length()) {
            if ((s.charAt(index + 1) == 'X' || s.charAt(index + 1) == 'x') && s.charAt(index + 6) == '_') {
                // For "a_x0041_b": index 1, so the result is "a" plus
                // decodeUnicodeEscape("x0041_b"), which gives "A" followed by "b", that is "aAb".
                s = s.substring(0, index) + NameUnescaper.decodeUnicodeEscape(s.substring(index + 1));
            } else {
                // No escape here, so the first character is kept and the scan recurses on the
                // rest.
                s = s.charAt(0) + NameUnescaper.unescapeSegments(s.substring(1));
            }
        }
        return s;
    }

    private static String decodeUnicodeEscape(String s) {
        if (s != null && s.length() >= 6) {
            int intValue;
            try {
                intValue = Integer.parseInt(s.substring(1, 5), 16);
            } catch (Exception ex) {
                // Non-hex digits keep the underscore and x literally and resume scanning after the
                // x.
                return "_" + s.charAt(0) + NameUnescaper.unescapeSegments(s.substring(1));
            }
            final char c = (char) intValue;
            if (s.length() == 6) {
                return String.valueOf(c);
            }
            return c + NameUnescaper.unescapeSegments(s.substring(6));
        }
        return s;
    }
}
