/*
 * Static string helpers for padding, trimming, null-tolerant joining and comparison, searching and
 * splitting. Splitting runs in two stages. splitWorker (character separators) or splitByStrings
 * (string separators) first records the position and length of each separator in arrays.
 * splitAtIndexesPreserving then drops empty pieces in STROKE mode, while splitAtIndexesLimited
 * keeps them. Comparisons treat identical references as equal and put null before any string; the
 * case-sensitive path uses a locale collator. The assertion checks depend on the constant
 * assertionsOff, which is true, so none of them run.
 */
package app.codec;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.Locale;

public class StringUtils5 {
    /**
     * Not final, so its value can be reassigned; every method here that swaps it in for null or
     * returns it for empty input uses whatever it currently holds.
     */
    public static String EMPTY = "";


    /**
     * Accepts startIndex from 0 to length-1 only, so the whole string cannot be taken: left("abc",
     * 2) gives "ab", but left("abc", 3) throws. A null str throws at length().
     */
    public static String left(String str, int startIndex) {
        if (startIndex < 0 || startIndex >= str.length()) {
            throw new IndexOutOfBoundsException(MessageFormat.format(
                "String length = {0}, but startIndex = {1}", str.length(), startIndex
            ));
        }
        return str.substring(0, startIndex);
    }

    /**
     * There is no limit on the number of pieces. STROKE mode drops empty pieces and other modes
     * keep them. Null or empty separators mean splitting on whitespace, as findIndexes decides.
     */
    public static String[] splitWithFlag(String str, char[] separators, int splitMode) {
        return splitWorker(str, separators, Integer.MAX_VALUE, splitMode);
    }

    /**
     * Strings already totalWidth or longer come back unchanged and are never cut. leftPad("ab", 5)
     * appends three spaces and then "ab".
     */
    public static String leftPad(String str, int totalWidth) {
        if (str.length() >= totalWidth) {
            return str;
        }
        StringBuilder sb = new StringBuilder(totalWidth);
        for (int i = str.length(); i < totalWidth; i++) {
            sb.append(' ');
        }
        sb.append(str);
        return sb.toString();

    }

    /**
     * Cuts str between consecutive separator positions and skips zero-length pieces, so "a,,b"
     * gives ["a","b"]. A null lengths means each separator is one character. Once limit-1 pieces
     * exist, the rest of the text becomes the last piece. The result is copied into a shorter
     * array if fewer pieces were made than allocated.
     */
    private static String[] splitAtIndexesPreserving(String str, int[] splitIndexes, int[] lengths, int count, int limit) {

        if (!assertionsOff && !(limit >= 2)) {
            throw new AssertionError();
        }

        int i = 0;
        int partCount = 0;
        int j;
        // count separators can yield at most count+1 pieces, and limit caps that number.
        int length = count < limit ? (count +1):limit;
        String[] strArray = new String[length];
        for (j = 0; j < count; j++) {
            int index = splitIndexes[j];
            if (index - i > 0) {
                strArray[partCount++] = str.substring(i, index);
            }
            // Moves i past the separator, so the next piece starts after it.
            i = index + (lengths == null ? 1: lengths[j]);
            // Only one slot is left, and it is kept for the tail.
            if (partCount == limit -1) {
                // Skip separators that directly follow the last one.
                while (j < count-1 && i == splitIndexes[++j]) {
                    i += lengths == null ? 1 : lengths[j];
                }
                break;
            }
        }
        if (!assertionsOff && !(partCount < length)) {
            throw new AssertionError();
        }

        // Trailing text after the last separator. For "a,b," with separators at 1 and 3, i ends at
        // 4, which equals the length, so no empty third piece is added.
        if (i < str.length()) {
            strArray[partCount++] = str.substring(i);
        }
        // The array is returned as is only when every slot was filled.
        if (partCount == length) {
            return strArray;
        }
        String[] strArray2 = new String[partCount];
        System.arraycopy(strArray, 0, strArray2, 0, partCount);
        return strArray2;
    }

    /**
     * A new collator for the locale from the LocaleProvider singleton is made and wrapped on every
     * call. Null sorts before non-null.
     */
    public static int compareWithCollator(String str, String str2) {
        if (str == str2) {
            return 0;
        }
        if (str == null) {
            return -1;
        }
        if (str2 == null) {
            return 1;
        }
        Locale loc = LocaleProvider.getInstance().getLocale();
        HyphenIgnoringCollator collator = new HyphenIgnoringCollator(Collator.getInstance(loc));
        return collator.compare(str, str2);

    }

    /**
     * Both loops check startIndex < endIndex, so a string made only of c, such as "xxx", becomes
     * "" and the two ends never cross. When nothing is removed, the same instance comes back.
     */
    public static String trimChar(String str, char c) {
        int startIndex = 0;
        int endIndex = str.length();
        while (startIndex < endIndex && str.charAt(startIndex) == c) {
            startIndex++;
        }
        while (startIndex < endIndex && str.charAt(endIndex - 1) == c) {
            endIndex--;
        }
        if (startIndex > 0 || endIndex <  str.length()) {
            return str.substring(startIndex, endIndex);
        }
        return str;
    }

    /**
     * Because this is true, each check of the form "!assertionsOff && ..." short-circuits and
     * never throws. splitWorker's test "assertionsOff || limit >= 0" therefore always takes its
     * main branch.
     */
    private static final boolean assertionsOff = true;

    /**
     * Walks back from the end while the character equals c: ("abcc", 'c') gives "ab". An empty
     * result is possible.
     */
    public static String stripTrailingChar(String str, char c) {
        int endIndex = str.length();
        while (endIndex > 0 && (str.charAt(endIndex -1) == c)) {
            endIndex--;
        }
        if (endIndex < str.length()) {
            return str.substring(0, endIndex);
        }
        return str;
    }

    /**
     * Null elements add nothing; every other element adds its toString(). A null varargs array
     * throws at length.
     */
    public static String concatObjects(Object ... objects) {
        if (objects.length == 0) {
            return EMPTY;
        }
        StringBuilder sb = new StringBuilder();
        for (Object obj : objects) {
            if (obj == null) {
                obj = EMPTY;
            }
            sb.append(obj.toString());
        }
        return sb.toString();

    }
    /**
     * Case mapping follows the rules of the culture's locale, not the default locale.
     */
    public static String upperCase(String input, Culture2 culture) {
        return input.toUpperCase(culture.getLocale());
    }


    /**
     * Compares str from offset with str2 from index 0, each cut to maxLength characters. It
     * returns the first character difference, or else the difference in region lengths. ("xxabc",
     * 2, "abd", 3) compares "abc" with "abd" and returns 'c'-'d' = -1. ("xxab", 2, "abc", 5) has
     * equal prefixes and returns 2-3 = -1.
     */
    public static int regionCompare(String str, int offset, String str2, int maxLength) {
        int minLength;
        int charDiff;
        if (str == str2) {
            return 0;
        }
        if (str == null) {
            return -1;
        }
        if (str2 == null) {
            return 1;
        }
        // len2 holds the length of str's region and len holds the length of str2's.
        int len2 = str.length() - offset;
        int len = str2.length() - 0;
        if (len2 > maxLength) {
            len2 = maxLength;
        }
        if (len > maxLength) {
            len = maxLength;
        }
        minLength = Math.min(len2, len);
        for (int i = 0; i < minLength; i++) {
            if ((charDiff = str.charAt(i + offset) - str2.charAt(i)) != 0) {
                return charDiff;
            }
        }
        return len2 - len;

    }
    /**
     * A null str throws in indexOfAnyFrom; an empty str or empty chars gives -1.
     */
    public static int indexOfAny(String str, char[] chars) {
        return indexOfAnyFrom(str, chars, 0);
    }
    /**
     * Scans from the end, so it returns the highest index whose character is in chars. A null or
     * empty argument gives -1 rather than throwing.
     */
    public static int lastIndexOfAny(String str, char[] chars) {
        if ((str != null) && str.length() > 0 && chars != null && chars.length > 0) {
            for (int i = str.length() - 1; i >= 0; i--) {
                for (int j = 0; j < chars.length; j++) {
                    if (str.charAt(i) == chars[j]) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public static int indexOfMode(String str, String mode, int level) {
        // The last three levels search case-insensitively, all others case-sensitively.
        if (level == Level.LEVEL_FOUR || level == Level.LEVEL_FIVE || level == Level.LEVEL_SIX) {
            // Both strings are lowercased with the default locale before the search.
            return str.toLowerCase().indexOf(mode.toLowerCase());
        }
        return str.indexOf(mode);

    }


    /**
     * Negative counts are not checked here, since assertionsOff is true. They fail at the array
     * allocation with NegativeArraySizeException.
     */
    public static String repeat(char c, int count) {
        if (!assertionsOff) {
            if (!(count >= 0)) {
                throw new AssertionError("count must be greater than zero, but count = " + count);
            }
        }
        if (count == 0) {
            return "";
        }
        char[] chars = new char[count];

        for (int i = 0; i < count; i++) {
            chars[i] = c;
        }
        return new String(chars);

    }

    /**
     * Removes each leading c; a string made only of c becomes "".
     */
    public static String stripLeadingChar(String str, char c) {
        int startIndex = 0;
        int endIndex = str.length();
        while (startIndex < endIndex && str.charAt(startIndex) == c) {
            startIndex++;
        }
        if (startIndex > 0) {
            return str.substring(startIndex);
        }
        return str;
    }

    /**
     * The flag keeps the separator out before the first element. Null elements and a null
     * separator count as empty, so (",", {"a", null, "b"}) gives "a,,b".
     */
    public static String joinWithSeparator(String separator, String[] strings) {
        if (strings.length == 0) {
            return EMPTY;
        }
        if (separator == null) {
            separator = EMPTY;
        }
        boolean flag = true;
        StringBuilder sb = new StringBuilder();
        for (String value : strings) {
            if (flag) {
                flag = false;
            } else {
                sb.append(separator);
            }
            if (value == null) {
                value = EMPTY;
            }
            sb.append(value);
        }
        return sb.toString();

    }


    /**
     * Keeps empty pieces, unlike splitAtIndexesPreserving. "a,,b" with separators at 1 and 2 gives
     * ["a","","b"], and "a," gives ["a",""]. The number of separators used is capped at limit-1,
     * so "a,b,c" with limit 2 gives ["a","b,c"].
     */
    private static String[] splitAtIndexesLimited(String str, int[] splitIndexes, int[] lengths, int count, int limit) {
        int partsSize = 0;
        int last = 0;
        int chars = 0;

        if (!assertionsOff && !(limit >= 2)) {
            throw new AssertionError();
        }

        // Keeps at most limit-1 cuts, so the result never holds more than limit pieces.
        if (count >= (limit-1)) {
            count =  (limit-1);
        }
        String [] parts = new String[count+1];
        for (int i = 0; i < count && (last < str.length()); i++) {
            chars = partsSize++;
            parts[chars] = str.substring(last, splitIndexes[i]);
            // The next piece starts just past this separator, one character if lengths is null.
            last = splitIndexes[i] + ((lengths == null) ? 1 : lengths[i]);
        }

        // Text after the last separator used goes into the final slot, including separators left
        // uncut by the cap.
        if ((last < str.length()) && ((count) >= 0)) {
            parts[count] = str.substring(last);
        }
        else if (partsSize == count) {
            parts[partsSize] = EMPTY;
        }
        return parts;
    }

    /**
     * Pads with spaces on the right to a fixed width of 30; longer strings are returned unchanged.
     */
    public static String padRight30(String str) {
        if (str.length() >= 30) {
            return str;
        }
        StringBuilder sb = new StringBuilder(30);
        sb.append(str);
        for (int i = str.length(); i < 30; i++) {
            sb.append(' ');
        }
        return sb.toString();
    }


    /**
     * Removes trailing characters as long as each is in chars, which may be any mix of them.
     */
    public static String stripTrailingChars(String str, char... chars) {
        int endIndex = str.length();
        while (endIndex > 0 && containsChar(chars, str.charAt(endIndex -1))) {
            endIndex--;
        }
        if (endIndex < str.length()) {
            return str.substring(0, endIndex);
        }
        return str;
    }

    /**
     * Scans one position at a time and records each match of separators[0] with its position and
     * length. Matches never overlap. A null or empty first separator finds nothing, so the whole
     * string comes back as one element. An empty separators array throws. In STROKE mode an empty
     * str gives an empty array.
     */
    public static String[] splitByStrings(String str, String[] separators, int splitMode) {
        int mode = splitMode;
        boolean strokeMode = mode == Mode.STROKE;
        String[] fallbackResult;
        if (!strokeMode || str.length() != 0) {
            // There is at most one separator per character, so arrays of str's length cannot
            // overflow.
            int[] indexes = new int[str.length()];
            int[] lengths = new int[str.length()];
            int start = str.length();
            int indexCount = 0;
            int i = 0;

            while ((i < str.length()) && (indexCount < start)) {
                // Only the first separator is considered.
                for (int j = 0; j <= 0; j++) {
                    String str2 = separators[j];
                    if (!isNullOrEmpty(str2)) {
                        int length = str2.length();
                        // Comparing the first character is a cheap filter, and the length test
                        // makes sure the separator fits in what is left of str.
                        if (str.charAt(i) == str2.charAt(0) && length <= str.length() - i) {
                            // With ignoreCase false, the match is decided by compareWithCollator,
                            // so equality is the collator's, not char-by-char. continue ends the
                            // one-pass loop and moves on to the next position.
                            if (length != 1 && regionMatchesMode(str, i, str2, length, false) != 0) {
                                continue;
                            }
                            indexes[indexCount] = i;
                            lengths[indexCount] = length;
                            indexCount++;
                            // Together with the i++ below, this lands just past the match: "--"
                            // found at 1 in "a--b" moves i to 2 here, then to 3.
                            i += length - 1;
                            break;
                        }
                    }
                }
                i++;
            }
            if (indexCount == 0) {
                String[] parts = new String[1];
                parts[0] = str;
                fallbackResult = parts;
            } else if (!strokeMode) {
               fallbackResult = splitAtIndexesLimited(str, indexes, lengths, indexCount, Integer.MAX_VALUE);
            } else {
                fallbackResult = splitAtIndexesPreserving(str, indexes, lengths, indexCount, Integer.MAX_VALUE);
            }
            return fallbackResult;
        }
        return new String[0];

    }


    /**
     * Maps each char through CharUtil.toLower, so the length never changes; null comes back as
     * null.
     */
    public static String toLowerCaseChars(String str) {
        if (str == null) {
            return str;
        }
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = CharUtil.toLower(chars[i]);
        }
        return new String(chars);
    }

    /**
     * Searches from start to the end of str; start must not exceed the length.
     */
    public static int indexOfAnyFrom(String str, char[] chars, int start) {
        return indexOfAnyInRange(str, chars, start, str.length() - start);
    }

    /**
     * Strips characters in chars from both ends; the start < end guards turn an all-matching
     * string into "".
     */
    public static String stripAny(String str, char[] chars) {
        int startIndex = 0;
        int endIndex = str.length();
        while (startIndex < endIndex && containsChar(chars, str.charAt(startIndex))) {
            startIndex++;
        }
        while (startIndex < endIndex && containsChar(chars, str.charAt(endIndex - 1))) {
            endIndex--;
        }
        if (startIndex > 0 || endIndex < str.length()) {
            return str.substring(startIndex, endIndex);
        }
        return str;
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }



    /**
     * Scans positions start to start+count-1 and returns the first that holds any of chars. An
     * empty str, empty chars or negative start gives -1. A range past the end throws from charAt.
     */
    public static int indexOfAnyInRange(String str, char[] chars, int start, int count) {
        char currentChar;
        if (str.length() > 0 && chars.length > 0 && start >= 0) {
            for (int i = start; i < start + count; i++) {
                currentChar = str.charAt(i);
                for (int j = 0; j < chars.length; j++) {
                    if (chars[j] == currentChar) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Linear scan; a null array throws.
     */
    private static boolean containsChar(char[] chars, char ch) {
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == ch) {
                return true;
            }
        }
        return false;
    }

    /**
     * FILL mode keeps empty pieces and there is no limit.
     */
    public static String[] splitOnChars(String str, char[] delimiters) {
        return splitWorker(str, delimiters, Integer.MAX_VALUE, Mode.FILL);
    }

    /**
     * Takes up to maxLength characters of str from offset and of str2 from index 0, then compares
     * the two substrings. 0 means they match. ("xabc", 1, "ab", 2) compares "ab" with "ab". offset
     * must not exceed str's length or substring throws.
     */
    public static int regionMatchesMode(String str, int offset, String str2, int maxLength, boolean ignoreCase) {
        if (str == null || str2 == null) {
            if (str == str2) {
                return 0;
            }
            if (str == null) {
                return -1;
            }
            return 1;
        }
        int length1 =  ((str.length() - offset) < maxLength) ? (str.length() - offset) : maxLength;
        int length2 = ((str2.length() - 0) < maxLength) ? (str2.length() - 0) : maxLength;
        return compareMaybeIgnoreCase(str.substring(offset, length1+offset) , str2.substring(0, 0+length2), ignoreCase);
    }

    /**
     * Returns the first index of str2 where the match fits within the first limit characters of
     * str, since the start must be at most limit - str2Length. ("xxab", "ab", 3) has max 1 and
     * returns -1. An empty str2 gives 0. limit must not exceed str's length.
     */
    public static int indexOfBounded(String str, String str2, int limit) {
        int str2Length = str2.length();
        int strLength = str.length();
        if (strLength == 0) {
            if (str2Length == 0) {
                return 0;
            }
            return -1;
        }
        if (str2Length == 0) {
            return 0;
        }
        int first = str2.charAt(0);
        int max = limit - str2Length;
        for (int i2 = 0; i2 <= max; i2++) {
            if (str.charAt(i2) != first) {
                // Skips ahead to the next position holding str2's first character, or past max.
                do {
                    i2++;
                    if (i2 > max) {
                        break;
                    }
                } while (str.charAt(i2) != first);
            }
            if (i2 <= max) {
                int j = i2 + 1;
                // end is one past the last index of the candidate match; only characters after the
                // first are compared.
                int end = (j + str2Length) - 1;
                int k = 1;
                while (j < end && str.charAt(j) == str2.charAt(k)) {
                    j++;
                    k++;
                }
                // Every remaining character of str2 matched.
                if (j == end) {
                    return i2;
                }

            }

        }
        return -1;
    }

    /**
     * Copies count characters; String.getChars enforces the bounds.
     */
    public static void copyCharsTo(String str, int sourceIndex, char[] chars, int destinationIndex, int count) {
        str.getChars(sourceIndex, count + sourceIndex, chars, destinationIndex);
    }

    /**
     * Writes separator positions into splitIndexes in ascending order and returns how many were
     * found, stopping when the array is full. Null or empty separators use CharUtil.isWhitespace.
     * The break records a position only once even if it matches several separators.
     */
    private static int findIndexes(String str, char[] separators, int[] splitIndexes) {
        if (separators == null || separators.length == 0) {
            int count2 = 0;
            for (int i = 0; i < str.length() && count2 < splitIndexes.length; i++) {
                if (CharUtil.isWhitespace(str.charAt(i))) {
                    splitIndexes[count2] = i;
                    count2++;
                }
            }
            return count2;
        }
        int count = 0;
        for (int i2 = 0; i2 < str.length() && count < splitIndexes.length; i2++) {
            for (int j = 0; j < separators.length; j++) {
                if (str.charAt(i2) == separators[j]) {
                    splitIndexes[count] = i2;
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    /**
     * Replaces every occurrence of oldChar.
     */
    public static String replaceChar(String str, char oldChar, char newChar) {
       return str.replace(oldChar, newChar);
    }

    /**
     * The fixed set used by the trim and strip helpers below. Splitting uses CharUtil.isWhitespace
     * instead. The array is package-visible and can be changed.
     */
    static final char[] WHITESPACE = {
            9,      // HORIZONTAL TABULATION
            10,     // LINE FEED
            11,     // VERTICAL TABULATION
            12,     // FORM FEED
            13,     // CARRIAGE RETURN
            32,     // SPACE
            133,    // NEXT LINE
            160,    // NO-BREAK SPACE
            5760,   // OGHAM SPACE MARK
            8192,   // EN QUAD
            8193,   // EM QUAD
            8194,   // EN SPACE
            8195,   // EM SPACE
            8196,   // THREE-PER-EM SPACE
            8197,   // FOUR-PER-EM SPACE
            8198,   // SIX-PER-EM SPACE
            8199,   // FIGURE SPACE
            8200,   // PUNCTUATION SPACE
            8201,   // THIN SPACE
            8202,   // HAIR SPACE
            8203,   // ZERO WIDTH SPACE
            8232,   // LINE SEPARATOR
            8233,   // PARAGRAPH SEPARATOR
            12288,  // IDEOGRAPHIC SPACE
            65279,  // ZERO WIDTH NO-BREAK SPACE
    };

    public static String trimWhitespace(String str) {
        return stripAny(str, WHITESPACE);
    }

    /**
     * limit 0, or STROKE mode with an empty str, gives an empty array. limit 1, or no separators
     * found, gives the whole string as the only element. Negative limits are not rejected while
     * assertionsOff is true.
     */
    private static String[] splitWorker(String str, char[] separators, int limit, int splitMode) {
        int length;
        int mode = splitMode;
        boolean strokeMode = mode == Mode.STROKE;
        if (assertionsOff || limit >= 0) {
            if (limit == 0 || (strokeMode && str.length() == 0)) {
                return new String[0];
            }
            // One slot per character holds every possible separator position.
            int[] splitIndexes = new int[str.length()];
            length = findIndexes(str, separators, splitIndexes);
            if (length != 0 && limit != 1) {
                if (strokeMode) {
                    return splitAtIndexesPreserving(str, splitIndexes, null, length, limit);
                }
                return splitAtIndexesLimited(str, splitIndexes, null, length, limit);
            }
            String[] parts = new String[1];
            parts[0] = str;
            return parts;
        }
        throw new AssertionError();

    }


    /**
     * At most two pieces: "a,b,c" gives ["a","b,c"].
     */
    public static String[] splitOnCharsLimit2(String str, char[] delimiters) {
        return splitWorker(str, delimiters, 2, Mode.FILL);
    }

    /**
     * A null args array becomes one null argument, so format(f, (Object[]) null) formats with a
     * single null. The capacity guess adds 8 characters per argument; StringUtil.appendFormatted
     * does the formatting.
     */
    public static String format(String format, Object... args) {
        if (format == null) {
            throw new IllegalArgumentException("format");
        }
        if (args == null) {
            args = new Object[]{null};
        }
        StringBuilder sb = new StringBuilder(format.length() + (args.length * 8));
        StringUtil.appendFormatted(sb, format, args);
        return sb.toString();
    }

    public static String stripTrailingWhitespace(String str) {
        return stripTrailingChars(str, WHITESPACE);
    }

    public static String toUpperCaseChars(String str) {
        if (str == null) {
            return str;
        }
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = CharUtil.toUpper(chars[i]);
        }
        return new String(chars);
    }

    public static boolean equalsNullSafe(String str, String str2) {
        if (str == str2) {
            return true;
        }
        if (str == null || str2 == null) {
            return false;
        }
        return str.equals(str2);
    }

    /**
     * Only an end past the length is checked; negative values fail in arraycopy. ("abcdef", 1, 2)
     * gives d = 3 and newLength = 4, copies "a" and then "def", and returns "adef".
     */
    public static String removeRange(String str, int startIndex, int count) {
        int length = str.length();
        int d = startIndex + count;
        if (d > length) {
            throw new IndexOutOfBoundsException(MessageFormat.format(
                "String length = {0}, but startIndex = {1} and count = {2}", str.length(), startIndex, count));
        }
        int newLength = length - count;
        char[] chars = new char[newLength];
        char[] chars2 = str.toCharArray();
        System.arraycopy(chars2, 0, chars, 0, startIndex);
        System.arraycopy(chars2, d, chars, startIndex, newLength - startIndex);
        return new String(chars);

    }

    public static String concatNullSafe(String str, String str2) {
        return ((str == null ? EMPTY : str) + (str2 == null ? EMPTY : str2));
    }

    /**
     * An index past the end throws with this message; a negative index throws from
     * StringBuilder.insert.
     */
    public static String insertAt(String str, int index, String value) {
        if (index > str.length()) {
            throw new IndexOutOfBoundsException(MessageFormat.format(
                    "String length = {0}, but startIndex = {1}", str.length(), index
            ));
        }
        return new StringBuilder(str).insert(index, value).toString();
    }

    public static String concatAll(String... strings) {
        if (strings.length == 0) {
            return EMPTY;
        }
        StringBuilder sb = new StringBuilder();
        for (String str : strings) {
            if (str == null) {
                str = EMPTY;
            }
            sb.append(str);
        }
        return sb.toString();
    }

    /**
     * Removes each leading character that is in chars.
     */
    public static String stripLeadingAny(String str, char[] chars) {
        int startIndex = 0;
        int endIndex = str.length();
        while (startIndex < endIndex && containsChar(chars, str.charAt(startIndex))) {
            startIndex++;
        }
        if (startIndex > 0) {
            return str.substring(startIndex);
        }
        return str;
    }

    public static String appendChar(String str, char value) {
        return (str == null ? EMPTY : str) + value;
    }

    public static String stripLeadingWhitespace(String str) {
        return stripLeadingAny(str, WHITESPACE);
    }

    /**
     * The case-sensitive path goes through the locale collator. The ignore-case path uses
     * compareToIgnoreCase, which compares char by char with no locale.
     */
    public static int compareMaybeIgnoreCase(String str, String str2, boolean ignoreCase) {
        if (!ignoreCase) {
            return compareWithCollator(str, str2);
        }
        if (str == str2) {
            return 0;
        }
        if (str == null) {
            return -1;
        }
        if (str2 == null) {
            return 1;
        }
        return str.compareToIgnoreCase(str2);
    }

    /**
     * Two passes: first count the delimiters, then cut. Empty pieces are kept, so ",a" gives
     * ["","a"] and "a,,b" gives ["a","","b"]; n delimiters give n+1 pieces.
     */
    public static String[] splitOnChar(String str, char delimiter) {
        int[] indexes = new int[str.length()];
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == delimiter) {
                indexes[count++] = i;
            }
        }
        String[] parts = new String[count + 1];
        if (count == 0) {
            parts[0] = str;
            return parts;
        }
        int start = 0;
        int index = 0;
        for (int i = 0; i < count; i++) {
            int end = indexes[i];
            parts[index] = str.substring(start, end);
            index++;
            start = end + 1;
        }
        parts[index] = str.substring(start, str.length());
        return parts;
    }

    /**
     * Orders by String.compareTo, char by char, not with the collator as compareWithCollator does.
     * Null sorts first.
     */
    public static int compareNullSafe(String str1, String str2) {
        if (str1 == str2) {
            return 0;
        } else if (str1 == null) {
            return -1;
        } else {
            if (str2 == null) {
                return 1;
            } else
                return str1.compareTo(str2);
        }

    }

}
