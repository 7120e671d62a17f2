package app.codec;

import java.util.Iterator;
import java.util.Objects;

/**
 * Static helpers for UTF-16 surrogate pairs and for converting code points to and from chars.
 */
public final class CodePoints {

    /**
     * Gets the Unicode code point at the specified position in a string.
     *
     * @param s
     *      The string containing the character for which to get the code point.
     * @param position
     *      The position in <b>s</b> at which to get the code point.
     * @return
     *      The code point of the character at position <b>position</b>.
     *
     * @remarks
     *      This method combines a UTF-16 surrogate pair at position <b>position</b>
     *      into a single 32-bit value. If the character at position <b>position</b>
     *      is not a surrogate pair, the UTF-16 value is returned as a 32-bit value.
     *
     */
    public static int codePointAt(String s, int position) {
        Objects.requireNonNull(s, "s");
        // The position must index a char of s. A position that lands on a low surrogate returns
        // that surrogate on its own.
        if (position < 0 || position >= s.length()) {
            throw new IllegalArgumentException("Parameter name: position");
        }

        // Now that we know the position is valid, get the UTF-32 code point value
        if (position < 0 || position >= s.length()) {
            throw new IllegalArgumentException("Parameter name: position");
        }
        // A high surrogate at the end of s, or one not followed by a low surrogate, is returned as
        // its own char value and is not combined.
        boolean twoChars = (isHighSurrogate(s.charAt(position)) && position + 1 < s.length()
                && isLowSurrogate(s.charAt(position + 1)));

        return twoChars
                ? toCodePoint(s.charAt(position), s.charAt(position + 1))
                : ((int) s.charAt(position));
    }

    /**
     * Combines a surrogate pair into a single 32-bit Unicode code point.
     *
     * @param leadSurrogate
     *      The high-surrogate character of the pair.
     * @param tailSurrogate
     *      The low-surrogate character of the pair.
     *
     * @return
     *      The Unicode code point representation of the surrogate pair.
     *
     */
    public static int toCodePoint(char leadSurrogate, char tailSurrogate) {
        if (!isHighSurrogate(leadSurrogate)) {
            throw new IllegalArgumentException("Parameter name: leadSurrogate");
        }
        if (!isLowSurrogate(tailSurrogate)) {
            throw new IllegalArgumentException("Parameter name: tailSurrogate");
        }

        // Worked example: U+1F600 is stored as D83D DE00. That gives (0x3D * 0x400) + 0x200 +
        // 0x10000 = 0xF400 + 0x200 + 0x10000 = 0x1F600.
        return ((((int) (leadSurrogate - 0xD800) * 0x400)
                + (int) (tailSurrogate - 0xDC00)) + 0x10000);
    }

    /**
     * Appends a Unicode code point to the end of a {@link StringBuilder} object.
     *
     * @param builder
     *      The {@link StringBuilder} object to which to add the character.
     * @param utf32Char
     *      The character to append to <b>builder</b>.
     */
    public static void appendCodePoint(StringBuilder builder, int utf32Char) {
        if (!isValidCodePoint(utf32Char)) {
            throw new IllegalArgumentException("Parameter name: utf32Char");
        }

        // This is the inverse of toCodePoint. For 0x1F600, rem is 0xF600. Then 0xF600 / 0x400 =
        // 0x3D gives D83D, and the remainder 0x200 gives DE00.
        if (isSupplementary(utf32Char)) {
            int rem = utf32Char - 0x10000;
            char h = (char) ((int) (rem / 0x400) + 0xD800);
            char l = (char) (rem % 0x400 + 0xDC00);

            builder
                    .append(h)
                    .append(l);
        } else {
            // Values below 0x10000 are appended as one char. This includes surrogate values, which
            // isValidCodePoint does not reject.
            builder.append((char) utf32Char);
        }
    }

    /**
     * Gets a string representing the character represented by the
     * specified code point.
     *
     * @param utf32Char
     *      The code point for which to get a representative string.
     * @return
     *      A {@link String} object representing the specified character.
     */
    public static String codePointToString(int utf32Char) {
        String result;
        if (!isValidCodePoint(utf32Char)) {
            throw new IllegalArgumentException("Parameter name: utf32Char");
        }

        if (isSupplementary(utf32Char)) {
            int rem = utf32Char - 0x10000;
            char h = (char) ((int) (rem / 0x400) + 0xD800);
            char l = (char) (rem % 0x400 + 0xDC00);

            result = new String(new char[]{h, l});
        } else {
            // A BMP value becomes a one-char string.
            result = StringUtils5.repeat((char) utf32Char, 1);
        }
        return result;
    }

    /**
     * Returns the portion of the string (up to the first
     * null character).
     *
     * @param s
     *      The string to copy.
     *
     * @return
     *      The first part of <b>s</b> that appears before the
     *      first occurrence of the null character.
     *
     */
    public static String copyUntilNul(String s) {
        // Copying stops at the first U+0000. A string with no NUL is copied whole, and an empty
        // string gives "".
        StringBuilder sb = new StringBuilder();

        Iterator iter = new CodePointIterator(s).iterator();
        while (iter.hasNext()) {
            int point = (int) iter.next();
            if (point == 0) {
                break;
            }
            StringUtil.appendIfNotNull(sb, CodePoints.codePointToString(point));
        }

        return sb.toString();
    }

    /**
     * Maps each character of a string through {@link CaseMapper}.
     *
     * @param s
     *      The string to convert.
     *
     * @return
     *      The converted string, or <b>s</b> itself when no character changes.
     *
     */
    public static String toLowerCaseChars(String s) {
        // The first pass only looks for a char that changes, so an input that is already mapped
        // returns s itself without allocating.
        boolean diffFound = false;
        for (int i = 0; i < s.length(); i++) {
            char ch1 = s.charAt(i);
            char ch2 = CaseMapper.toLowerCase(ch1);
            if (ch2 != ch1) {
                diffFound = true;
                break;
            }
        }

        if (!diffFound) {
            return s;
        }

        // Mapping is done char by char. The result therefore always has the length of s, and each
        // half of a surrogate pair is mapped separately.
        char[] output = new char[s.length()];
        for (int i = 0; i < s.length(); i++) {
            output[i] = (char) CaseMapper.toLowerCase(s.charAt(i));
        }

        return new String(output);
    }

    /**
     * Indicates whether a Unicode character is a high surrogate or not.
     *
     * @param ch
     *      The character for which to get the surrogate status.
     * @return
     *      True if the character is a high surrogate; false otherwise.
     */
    public static boolean isHighSurrogate(char ch) {
        return ch >= 0xD800 && ch <= 0xDBFF;
    }

    /**
     * Indicates whether a Unicode character is a low surrogate or not.
     *
     * @param ch
     *      The character for which to get the surrogate status.
     * @return
     *      True if the character is a low surrogate; false otherwise.
     */
    public static boolean isLowSurrogate(char ch) {
        return ch >= 0xDC00 && ch <= 0xDFFF;
    }


    /**
     * Returns a value indicating whether the code point is in the Unicode supplementary plane.
     *
     * @param codePoint
     *      The 32-bit value of the point to test.
     *
     * @return
     *      True if the character is in fact a non-BMP; otherwise, false.
     *
     */
    public static boolean isSupplementary(int codePoint) {
        // The range is 0x10000 to 0x10FFFF inclusive. BMP values, negatives and values above
        // 0x10FFFF give false.
        return codePoint >= 0x10000 && codePoint <= 0x10ffff;
    }


    /**
     * Returns whether the point specified is part of the Thai code points.
     *
     * @param codePoint
     *      The 32-bit value of the point to test.
     *
     * @return
     *      True if the point specified is in fact thai; otherwise, false.
     *
     */
    public static boolean isThai(int codePoint) {
        // The range is U+0E00 to U+0E7F inclusive.
        return 0x0E00 <= codePoint && codePoint <= 0x0E7F;
    }


    /**
     * Returns whether the character specified corresponds to a Unicode character.
     *
     * @param codePoint
     *      The 32-bit character value to test.
     * @return
     *      True if the character represented by the value specified is a valid Unicode
     *      character; otherwise, false.
     *
     */
    public static boolean isValidCodePoint(int codePoint) {
        // Surrogate values 0xD800 to 0xDFFF also pass. Only negatives and values above 0x10FFFF
        // fail.
        return codePoint >= 0 && codePoint <= 0x10ffff;
    }
}
