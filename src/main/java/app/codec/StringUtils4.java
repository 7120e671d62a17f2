/*
 * Collects static string and char helpers: case conversion chosen by a mode number,
 * case-insensitive comparison, whitespace and character-class tests, substring removal, hex
 * encoding and decoding, truncation and a reflective field dump. compareObjects,
 * startsWithIgnoreCase and equalsIgnoreCase all reach the same per-char loop in
 * compareIgnoreCaseChars, so changing its folding changes all three. Hex decoding runs through
 * fromHex, isHexDigit, hexDigitValue and hexLetterValue, while encoding runs through toHex,
 * toHexString and byteToHexChars over HEX_DIGITS. HEX_DIGITS, filled once by the static
 * initializer, is the only static state.
 */
package app.codec;

import java.lang.reflect.Field;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public final class StringUtils4 {
    /**
     * Holds upper-case digit chars indexed by nibble value 0 to 15; the letter case of all hex
     * output comes from this table.
     */
    private static char[] HEX_DIGITS;

    static {
        char[] cArr = new char[16];
        cArr[0] = '0';
        cArr[1] = '1';
        cArr[2] = '2';
        cArr[3] = '3';
        cArr[4] = '4';
        cArr[5] = '5';
        cArr[6] = '6';
        cArr[7] = '7';
        cArr[8] = '8';
        cArr[9] = '9';
        cArr[10] = 'A';
        cArr[11] = 'B';
        cArr[12] = 'C';
        cArr[13] = 'D';
        cArr[14] = 'E';
        cArr[15] = 'F';
        HEX_DIGITS = cArr;
    }

    /**
     * Upper-cases only the first letter or digit and leaves every other char, so "  hello world"
     * becomes "  Hello world". A string with no letter or digit comes back unchanged, and null
     * throws NullPointerException with message "s".
     */
    public static String capitalizeFirst(String str) {
        Objects.requireNonNull(str, "s");
        StringBuilder sb = new StringBuilder(str);
        for (int i = 0; i < sb.length(); i++) {
            char charAt = sb.charAt(i);
            if (!isWordBreak(charAt)) {
                sb.setCharAt(i, Character.toUpperCase(charAt));
                return sb.toString();
            }
        }
        return sb.toString();
    }

    /**
     * Mode 0 returns str as is. Modes 1 and 2 use String.toUpperCase and toLowerCase with the
     * default locale, 3 title-cases, 4 calls capitalizeFirst and 5 calls toFullWidth; any other
     * mode throws IllegalStateException. Mode 0 passes null through, while modes 1 and 2 throw on
     * it.
     */
    public static String changeCase(String str, int mode) {
        if (mode == 0) {
            return str;
        }
        if (mode == 1) {
            return str.toUpperCase();
        }
        if (mode == 2) {
            return str.toLowerCase();
        }
        if (mode == 3) {
            Objects.requireNonNull(str, "s");
            StringBuilder sb = new StringBuilder(str);
            // Example for mode 3: "hELLO wORLD-2x" gives "Hello World-2x". The digit 2 opens a
            // word, so the x after it is lower-cased.
            boolean inWord = false;
            // Title case: inWord is true inside a run of letters or digits, so the run's first char is
            // upper-cased and the rest lower-cased.
            for (int index = 0; index < sb.length(); index++) {
                char charAt = sb.charAt(index);
                if (isWordBreak(charAt)) {
                    inWord = false;
                } else if (inWord) {
                    sb.setCharAt(index, Character.toLowerCase(charAt));
                } else {
                    sb.setCharAt(index, Character.toUpperCase(charAt));
                    inWord = true;
                }
            }
            return sb.toString();
        } else if (mode == 4) {
            return capitalizeFirst(str);
        } else {
            if (mode == 5) {
                return toFullWidth(str);
            }
            throw new IllegalStateException("Unknown char case specified.");
        }
    }

    public static boolean isNullOrWhitespace(String str) {
        // True for null, for the empty string and for text made only of chars that
        // CharUtil.isWhitespace accepts.
        return indexOfFirstNonWhitespace(str) == -1;
    }

    /**
     * Returns the index of the first char that CharUtil.isWhitespace rejects, or -1 when str is
     * null, empty or all whitespace.
     */
    public static int indexOfFirstNonWhitespace(String str) {
        if (str == null) {
            return -1;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!CharUtil.isWhitespace(str.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Orders strings case-insensitively. A null sorts first, then the first differing char decides
     * as folded by compareIgnoreCaseChars, then the shorter string comes first, so "ab" sorts
     * before "ABC" (2 - 3 = -1). Non-null arguments must be Strings or the casts throw
     * ClassCastException.
     */
    public static int compareObjects(Object first, Object second) {
        if (IdentityUtils.isSame(first, second)) {
            return 0;
        }
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        String str = (String) first;
        String str2 = (String) second;
        int length = str.length();
        int length2 = str2.length();
        int compareIgnoreCaseChars = compareIgnoreCaseChars(str, str2, Math.min(length, length2));
        if (compareIgnoreCaseChars != 0) {
            return compareIgnoreCaseChars;
        }
        return length - length2;
    }

    private static boolean isWordBreak(char c) {
        return !Character.isLetterOrDigit(c);
    }

    /**
     * With prefixOnly, this is true when str is at least as long as str2 and its first
     * str2.length() chars match str2 ignoring case. Without it, the lengths must be equal and all
     * chars must match. Past the isSame check, a null on either side gives false.
     */
    private static boolean compareStrings(String str, String str2, boolean prefixOnly) {
        if (IdentityUtils.isSame(str, str2)) {
            return true;
        }
        if (str == null || str2 == null) {
            return false;
        }
        int length = str.length();
        int length2 = str2.length();
        if (!(!prefixOnly || length >= length2)) {
            return false;
        }
        if (prefixOnly || length == length2) {
            return compareIgnoreCaseChars(str, str2, length2) == 0;
        }
        return false;
    }

    /**
     * Returns the difference of the first unequal pair after folding, or 0 when the first length
     * chars match. When both chars are ASCII, lower-case letters become upper by XOR with 32, so
     * 'a' against 'B' gives 65 - 66 = -1, and '_' (95) sorts after every letter. Other chars are
     * compared by their CharUtil upper case and then by the lower case of those; only a difference
     * there ends the loop. length must not exceed either string.
     */
    private static int compareIgnoreCaseChars(String str, String str2, int length) {
        for (int index = 0; index < length; index++) {
            int charAt = str.charAt(index);
            int charAt2 = str2.charAt(index);
            if (charAt != charAt2) {
                // The OR of two chars is at most 127 only when both are, since OR never clears
                // bits.
                if ((charAt | charAt2) <= 127) {
                    if (charAt >= 97 && charAt <= 122) {
                        charAt ^= 32;
                    }
                    if (charAt2 >= 97 && charAt2 <= 122) {
                        charAt2 ^= 32;
                    }
                    if (charAt != charAt2) {
                        return charAt - charAt2;
                    }
                } else {
                    char upper = CharUtil.toUpper((char) charAt);
                    char upper2 = CharUtil.toUpper((char) charAt2);
                    if (upper != upper2) {
                        char lower = CharUtil.toLower(upper);
                        char lower2 = CharUtil.toLower(upper2);
                        if (lower != lower2) {
                            return lower - lower2;
                        }
                    } else {
                        continue;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * True when str begins with str2 ignoring case; an empty str2 matches any non-null str.
     */
    public static boolean startsWithIgnoreCase(String str, String str2) {
        return compareStrings(str, str2, true);
    }

    public static boolean equalsIgnoreCase(String str, String str2) {
        return compareStrings(str, str2, false);
    }

    public static boolean regionEquals(String str, int offset, String str2, int maxLength) {
        return StringUtils5.regionMatchesMode(str, offset, str2, maxLength, false) == 0;
    }

    /**
     * Accepts ASCII letters and digits only.
     */
    public static boolean isAlphanumeric(int i) {
        return isAsciiLetter(i) || isDigit(i);
    }

    /**
     * Uses CharUtil.isWhitespace, not the four-char isWhitespace(int) below; str must be non-null.
     */
    public static boolean containsWhitespace(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (CharUtil.isWhitespace(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every non-overlapping occurrence of str2, scanning left to right, in two passes. The
     * first pass counts matches so the result array is sized exactly; the second copies the chars
     * outside matches. Both passes must advance pos the same way, or the copy would not fill the
     * array exactly. Example: "aaab" without "aa" has one match at 0, skips to index 2 and gives
     * "ab". An empty str or str2 returns str unchanged.
     */
    public static String removeAll(String str, String str2) {
        int length = str.length();
        int length2 = str2.length();
        if (length == 0 || length2 == 0) {
            return str;
        }
        // lastStart is the first index where str2 no longer fits, so no match can begin there or
        // later.
        int lastStart = length - length2 + 1;
        int matchCount = 0;
        int pos = 0;
        while (pos < lastStart) {
            boolean matches = true;
            for (int j = 0; j < length2; j++) {
                if (str.charAt(pos + j) != str2.charAt(j)) {
                    matches = false;
                    break;
                }
            }
            if (matches) {
                pos += length2;
                matchCount++;
            } else {
                pos++;
            }
        }
        if (matchCount == 0) {
            return str;
        }
        char[] result = new char[length - (matchCount * length2)];
        pos = 0;
        int outPos = 0;
        while (pos < lastStart) {
            int j = 0;
            boolean matches = true;
            while (true) {
                if (j >= length2) {
                    break;
                } else if (str.charAt(pos + j) != str2.charAt(j)) {
                    matches = false;
                    break;
                } else {
                    j++;
                }
            }
            if (matches) {
                pos += length2;
            } else {
                result[outPos] = str.charAt(pos);
                pos++;
                outPos++;
            }
        }
        // Chars from lastStart on can't begin a match and are copied as they are; in the example,
        // the final "b" at index 3 is copied here.
        if (pos < length) {
            while (pos < length) {
                result[outPos] = str.charAt(pos);
                pos++;
                outPos++;
            }
        }
        return new String(result);
    }

    /**
     * Returns the index of the first char that CharUtil.isWhitespace accepts, or -1 for null or
     * when there is none.
     */
    public static int indexOfFirstWhitespace(String str) {
        if (str == null) {
            return -1;
        }
        for (int i = 0; i < str.length(); i++) {
            if (CharUtil.isWhitespace(str.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    public static int compareCollated(String str, String str2) {
        return CollatorFactory.getCollator().compare(str, str2);
    }

    /**
     * Returns str2 when str fails isNotBlank, and str when only str2 fails it; otherwise both are
     * joined through the "{0},{1}" pattern. isNotBlank only negates StringUtils5.isNullOrEmpty and
     * does not use isBlank's space test.
     */
    public static String joinWithComma(String str, String str2) {
        if (!isNotBlank(str)) {
            return str2;
        }
        return !isNotBlank(str2) ? str : StringUtils5.format("{0},{1}", str, str2);
    }

    /**
     * Without ignoreCase this is String.indexOf, so on that path an empty str2 is always found and
     * both strings must be non-null.
     */
    public static boolean containsText(String str, String str2, boolean ignoreCase) {
        return !ignoreCase ? str.indexOf(str2) >= 0 : TextMatcher.indexOfIgnoreCase(str, str2) >= 0;
    }

    /**
     * Accepts only ASCII '0' to '9'; an empty string returns true and null throws.
     */
    public static boolean isAllDigits(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (!isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String toUpperCase(String str) {
        return StringUtils5.toUpperCaseChars(str);
    }

    /**
     * Maps ASCII 33 to 126 by (c - 32) | 65280, so 'A' (65) becomes 33 | 65280 = 65313, and turns
     * the space 32 into 12288. Chars below 32 and from 127 up are kept. Returns "" when isNotBlank
     * is false.
     */
    private static String toFullWidth(String str) {
        if (!isNotBlank(str)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            int charAt = str.charAt(i);
            if (charAt <= 32 || charAt >= 127) {
                if (charAt == 32) {
                    sb.append((char) 12288);
                } else {
                    sb.append((char) charAt);
                }
            } else {
                sb.append((char) (charAt - 32 | 65280));
            }
        }
        return sb.toString();
    }

    public static int indexOfIgnoreCase(String str, String str2) {
        return TextMatcher.indexOfIgnoreCase(str, str2);
    }

    /**
     * Lists the public fields from getFields, inherited ones included. Each field shows its name
     * and its value twice, the second time through the {1:X} spec, between start and end lines
     * labelled with str. Any exception from reflection or formatting is rethrown wrapped in
     * RuntimeException.
     */
    public static String dumpFields(Object obj, String str) {
        try {
            StringBuilder sb = new StringBuilder();
            StringUtil.appendFormatted(sb, "{0} Start\n", str);
            Field[] fields = obj.getClass().getFields();
            for (Field field : fields) {
                StringUtil.appendFormatted(sb, "{0}:{1}, 0x{1:X}\n", field.getName(), field.get(obj));
            }
            StringUtil.appendFormatted(sb, "{0} End", str);
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Null passes through; a negative maxLength makes substring throw for any non-null str.
     */
    public static String truncate(String str, int maxLength) {
        if (str == null) {
            return null;
        }
        return str.length() <= maxLength ? str : str.substring(0, maxLength);
    }

    /**
     * Keeps strings of up to 10 chars. Longer ones become their first 7 chars plus "...", 10 chars
     * in all, so "abcdefghijk" becomes "abcdefg...". Returns "" when isNotBlank is false.
     */
    public static String abbreviate(String str) {
        if (!isNotBlank(str)) {
            return "";
        }
        if (10 >= str.length()) {
            return str;
        }
        return str.substring(0, 7) + "...";
    }

    public static String reverse(String str) {
        char[] charArray = str.toCharArray();
        ArrayUtils4.reverseChars(charArray);
        return new String(charArray);
    }

    /**
     * Sorts the list in place with a TextMatcher$1 comparator built around the collator from
     * CollatorFactory.
     */
    public static void sortCollated(ArrayList arrayList) {
        Collator collator = CollatorFactory.getCollator();
        Collections.sort(arrayList, new TextMatcher$1(collator));
    }

    /**
     * Maps only ASCII 'A' to 'Z', by offset from 'A' plus 97, so 'C' gives 2 + 97 = 'c'. Every
     * other char, non-ASCII capitals included, is returned unchanged.
     */
    public static char toLowerChar(char c) {
        if (c < 'A' || c > 'Z') {
            return c;
        }
        return (char) ((c - 'A') + 97);
    }

    public static char toUpperChar(char c) {
        return CharUtil.toUpper(c);
    }

    /**
     * 18 is the value of Character.PRIVATE_USE, so this tests for the private-use general
     * category.
     */
    public static boolean isPrivateUse(char c) {
        return Character.getType(c) == 18;
    }

    /**
     * Matches the ASCII double quote and six other code points listed by number.
     */
    public static boolean isQuoteChar(char c) {
        return c == '\"' || c == 171 || c == 187 || c == 8220 || c == 8221 || c == 8222 || c == 8223;
    }

    /**
     * Delegates to TextMatcher.equalsIgnoreCase, not to this class's equalsIgnoreCase.
     */
    public static boolean equalsNumeric(String str, String str2) {
        return TextMatcher.equalsIgnoreCase(str, str2);
    }

    /**
     * Only tab (9), line feed (10), carriage return (13) and space (32) count here.
     */
    public static boolean isWhitespace(int i) {
        return i == 9 || i == 10 || i == 13 || i == 32;
    }

    public static boolean isDash(char c) {
        return c == 8210 || c == 8211 || c == 8212 || c == 8213;
    }

    public static boolean isDigit(int i) {
        return i >= 48 && i <= 57;
    }

    public static boolean isAsciiLetter(int i) {
        return (i >= 97 && i <= 122) || (i >= 65 && i <= 90);
    }

    /**
     * Only the space char counts as blank, so a tab makes this false; the empty string gives true
     * and null throws.
     */
    public static boolean isBlank(String value) {
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) != ' ') {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(String str) {
        return !StringUtils5.isNullOrEmpty(str);
    }

    /**
     * Chars up to '9' map through c - '0'. Anything above '9' goes through hexLetterValue plus 10,
     * so 'f' gives 5 + 10 = 15, while 'G' gives 16, which is out of range and throws. A char
     * between '9' and 'A', such as ':', already fails inside hexLetterValue with its own message.
     */
    public static int hexDigitValue(char c) {
        int hexLetterValue;
        if (c > '9') {
            hexLetterValue = hexLetterValue(c) + 10;
        } else {
            hexLetterValue = c - '0';
        }
        if (hexLetterValue >= 0) {
            if (hexLetterValue <= 15) {
                return hexLetterValue;
            }
        }
        throw new IllegalArgumentException("Parameter name: digit");
    }

    /**
     * Chars above 'Z' are measured from 'a', and all others from 'A'. The result must fall in 0 to
     * 25, so 'z' gives 25, while '[' (91) gives 91 - 97 = -6 and throws.
     */
    public static int hexLetterValue(char c) {
        int i;
        if (c > 'Z') {
            i = c - 'a';
        } else {
            i = c - 'A';
        }
        if (i >= 0) {
            if (i <= 25) {
                return i;
            }
        }
        throw new IllegalArgumentException("Parameter name: letter");
    }

    /**
     * Non-hex chars are skipped, so "0A:FF" gives {0x0A, 0xFF}. An unpaired last digit is dropped.
     * high == 0 marks no pending high nibble, which no hex char can equal.
     */
    public static byte[] fromHex(String str) {
        int maxLength = str.length() / 2;
        byte[] bytes = new byte[maxLength];
        char high = 0;
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            if (isHexDigit(charAt)) {
                if (high == 0) {
                    high = charAt;
                } else {
                    // The pending char is the high nibble, so "A0" gives (10 << 4) | 0 = 160,
                    // stored as the byte -96.
                    bytes[count] = (byte) ((hexDigitValue(charAt) | (hexDigitValue(high) << 4)) & 255);
                    high = 0;
                    count++;
                }
            }
        }
        // str.length() / 2 is only an upper bound on the pairs. Skipped chars or an odd digit
        // count leave fewer pairs, so the array is cut down to count.
        if (count < maxLength) {
            byte[] trimmed = new byte[count];
            System.arraycopy(bytes, 0, trimmed, 0, count);
            return trimmed;
        }
        return bytes;
    }

    public static boolean isHexDigit(char c) {
        return (c >= '0' && c <= '9') || (c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f');
    }

    public static String toHex(byte[] bytes) {
        return toHexString(bytes, 0, bytes.length, false);
    }

    public static char[] byteToHexChars(byte b) {
        // Masking with 255 turns the signed byte into 0 to 255, so (byte) -1 gives 255 and the
        // chars 'F', 'F'.
        int i = b & 255;
        return new char[]{HEX_DIGITS[i >>> 4 & 15], HEX_DIGITS[i & 15]};
    }

    /**
     * When reversed is true the bytes are written from the last to the first, so {0x01, 0x2F} gives
     * "2F01". Digits are upper case.
     */
    public static String toHexString(byte[] bytes, int offset, int count, boolean reversed) {
        // The capacity count * 2 matches the two chars each byte adds; offset plus count must stay
        // within bytes.
        StringBuilder sb = new StringBuilder(count * 2);
        int step = 1;
        if (reversed) {
            // In reverse, offset starts at the last byte of the range, so offset 0 with count 2
            // starts at index 1 and steps down to 0.
            offset += count - 1;
            step = -1;
        }
        for (int n = 0; n < count; n++) {
            sb.append(byteToHexChars(bytes[offset]));
            offset += step;
        }
        return sb.toString();
    }

    /**
     * Drops every char after the last char that Character.isDigit accepts, so "v12.3beta" gives
     * "v12.3". Text with no digit, the empty string included, comes back unchanged.
     */
    public static String trimAfterLastDigit(String value) {
        for (int i = value.length() - 1; i >= 0; i--) {
            if (Character.isDigit(value.charAt(i))) {
                return value.substring(0, i + 1);
            }
        }
        return value;
    }
}
