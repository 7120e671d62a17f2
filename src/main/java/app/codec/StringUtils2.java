/*
 * Static text helpers. They cover blank checks, comparisons that skip chars at or below space as
 * well as '_' and '-' and fold case, and joining with a distinct final separator. They also cover
 * camel-casing, trimming with collapse of repeated spaces, and a lazily cached line separator.
 */
package app.codec;

import java.util.Collection;
import java.util.Iterator;

public final class StringUtils2
{

    /**
     * Any char at or below ' ' counts as blank, so an empty string is blank; a null string throws.
     */
    public static boolean isBlank(String text)
    {
        boolean isBlank = true;
        int length = text.length();

        for (int i = 0; i < length; ++i)
        {
            if (text.charAt(i) > ' ')
            {
                isBlank = false;
                break;
            }
        }
        return isBlank;
    }

    /**
     * True only when str has exactly length chars and they equal chars[offset] through
     * chars[offset + length - 1].
     */
    public static boolean regionMatches(String str, char[] chars, int offset, int length)
    {
        if (str.length() != length)
        {
            return false;
        }
        for (int i = 0; i < length; ++i)
        {
            if (str.charAt(i) != chars[offset + i])
            {
                return false;
            }
        }
        return true;
    }

    /**
     * The last separator goes only before the final element: [a, b, c] with ", " and " and " gives
     * "a, b and c", and two values give "a and b". A null last falls back to separator.
     */
    public static String join(Collection<?> values, String separator, String last)
    {
        if (last == null)
        {
            last = separator;
        }
        final int numValues = values.size();
        final StringBuilder result = new StringBuilder((numValues * 8) + 16);
        int count = 0;
        Iterator<?> iter = values.iterator();
        while (iter.hasNext())
        {
            if (count != 0)
            {
                // count is the number of values already appended, so this test is true just before
                // the final value.
                if (count == numValues - 1)
                {
                    result.append(last);
                }
                else
                {
                    result.append(separator);
                }
            }
            ++count;
            result.append(iter.next());
        }
        return result.toString();
    }

    // True when b, ignoring whitespace, '_', '-' and case, equals a or a prefix of a
    public static boolean equalsIgnoreSeparators(String a, String b)
    {
        boolean result = true;
        int aLen = a.length();
        int bLen = b.length();
        int i = 0;
        int j = 0;
        // 65536 marks an exhausted string. Because it is above every char value and above 32, it
        // also stops the skip loops below.
        while (i < aLen || j < bLen)
        {
            int c;
            if (i >= aLen)
            {
                c = 65536;
            }
            else
            {
                c = a.charAt(i);
                ++i;
            }
            int d;
            if (j >= bLen)
            {
                d = 65536;
            }
            else
            {
                d = b.charAt(j);
                ++j;
            }
            // Separators are skipped only after a mismatch. Both chars are then compared again,
            // and finally case-folded with Character.toLowerCase.
            if (c != d)
            {
                while (c <= 32 || c == 95 || c == 45)
                {
                    if (i >= aLen)
                    {
                        c = 65536;
                    }
                    else
                    {
                        c = a.charAt(i);
                        ++i;
                    }
                }
                while (d <= 32 || d == 95 || d == 45)
                {
                    if (j >= bLen)
                    {
                        d = 65536;
                    }
                    else
                    {
                        d = b.charAt(j);
                        ++j;
                    }
                }
                if (c != d)
                {
                    // If b runs out first the result is true, so "Font-Size" against "font"
                    // matches; if a runs out first, it is a mismatch.
                    if (d == 65536)
                    {
                        break;
                    }
                    if (c == 65536)
                    {
                        result = false;
                        break;
                    }
                    c = Character.toLowerCase((char)c);
                    d = Character.toLowerCase((char)d);
                    if (c != d)
                    {
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }

    public static void appendLineSeparator(StringBuilder builder)
    {
        builder.append(getLineSeparator());
    }

    /**
     * Keeps the leading run of letters and digits, then drops every other char and upper-cases all
     * remaining letters and digits, so "font-size" becomes "fontSIZE". A string made only of
     * letters and digits, or an empty one, is returned as is.
     */
    public static String toCamelCase(String name)
    {
        int length = name.length();
        int index = 0;
        while (index < length)
        {
            char c = name.charAt(index);
            if (c > ' ' && Character.isLetterOrDigit(c))
            {
                ++index;
                continue;
            }
            break;
        }
        if (index == length)
        {
            return name;
        }
        StringBuilder buffer = new StringBuilder();
        if (index > 0)
        {
            buffer.append(name.substring(0, index));
        }
        while (index < length)
        {
            char c = name.charAt(index);
            if (c > ' ' && Character.isLetterOrDigit(c))
            {
                buffer.append(Character.toUpperCase(c));
            }
            ++index;
        }
        return buffer.toString();
    }

    /**
     * Same rule as isBlank, applied to chars[offset] through chars[offset + length - 1].
     */
    public static boolean isBlankRegion(char[] chars, int offset, int length)
    {
        boolean isBlank = true;
        int end = offset + length;
        for (int i = offset; i < end; ++i)
        {
            if (chars[i] > ' ')
            {
                isBlank = false;
                break;
            }
        }
        return isBlank;
    }

    /**
     * Trims only ' ' (not tabs) and collapses inner runs of spaces to one. The range is
     * buffer[offset] through buffer[length - 1], so length acts as an end index. Returns "" when
     * the range is all spaces, and null when nothing needs changing.
     */
    public static String trimAndCollapseSpaces(char[] buffer, int offset, int length)
    {

        int start = offset;
        int end = length - 1;
        while (start <= end && buffer[start] == ' ')
        {
            ++start;
        }
        if (start > end)
        {
            return "";
        }
        while (end > start && buffer[end] == ' ')
        {
            --end;
        }
        int i = start;
        ++i;
        // Scans for the first pair of adjacent spaces. After a single space the next char is known
        // to be a non-space, so i skips two.
        while (i < end)
        {
            if (buffer[i] != ' ')
            {
                ++i;
                continue;
            }
            if (buffer[i + 1] == ' ')
            {
                break;
            }
            i = i + 2;
        }
        if (i >= end)
        {
            // Null means neither trimming nor collapsing changed anything, so the caller keeps its
            // own text. For example, "ab" with offset 0 and length 2 gives null, while " ab" gives
            // "ab".
            if (start == offset && end == length - 1)
            {
                return null;
            }
            return new String(buffer, start, end - start + 1);
        }
        StringBuilder builder = new StringBuilder(end - start);
        builder.append(buffer, start, i - start);
        // Example: "  a  b " with offset 0 and length 7 trims to "a  b", copies "a", then
        // collapses the two spaces, giving "a b".
        while (i <= end)
        {
            char c = buffer[i];
            ++i;
            if (c == ' ')
            {
                builder.append(' ');
                // buffer[end] is a non-space, so this loop stops at or before end.
                while (true)
                {
                    c = buffer[i];
                    ++i;
                    if (c != ' ')
                    {
                        break;
                    }
                }
            }
            builder.append(c);
        }
        return builder.toString();
    }

    /**
     * Like equalsIgnoreSeparators, but both strings must match to the end, so "abc" against "ab"
     * is false here while "Line_Height" against "lineheight" is true. ASCII A-Z is folded by
     * adding 32; chars at 127 and above use Character.toLowerCase.
     */
    public static boolean equalsIgnoreSeparatorsAndAsciiCase(String a, String b)
    {
        boolean result = true;
        int aLen = a.length();
        int bLen = b.length();
        int i = 0;
        int j = 0;
        while (i < aLen || j < bLen)
        {
            int c;
            if (i >= aLen)
            {
                c = 65536;
            }
            else
            {
                c = a.charAt(i);
                ++i;
            }
            int d;
            if (j >= bLen)
            {
                d = 65536;
            }
            else
            {
                d = b.charAt(j);
                ++j;
            }
            if (c != d)
            {
                while (c <= 32 || c == 95 || c == 45)
                {
                    if (i >= aLen)
                    {
                        c = 65536;
                    }
                    else
                    {
                        c = a.charAt(i);
                        ++i;
                    }
                }
                while (d <= 32 || d == 95 || d == 45)
                {
                    if (j >= bLen)
                    {
                        d = 65536;
                    }
                    else
                    {
                        d = b.charAt(j);
                        ++j;
                    }
                }
                if (c != d)
                {
                    // Either side running out after the skips counts as a mismatch, so neither
                    // string may be a prefix of the other.
                    if (d != 65536 && c != 65536)
                    {
                        if (c < 127)
                        {
                            if (c <= 90 && c >= 65)
                            {
                                c += 32;
                            }
                        }
                        else
                        {
                            c = Character.toLowerCase((char)c);
                        }
                        if (d < 127)
                        {
                            if (d <= 90 && d >= 65)
                            {
                                d += 32;
                            }
                        }
                        else
                        {
                            d = Character.toLowerCase((char)d);
                        }
                        if (c != d)
                        {
                            result = false;
                            break;
                        }
                    }
                    else
                    {
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * A non-null value here is returned as is, and the property is not read.
     */
    static String lineSeparator;

    /**
     * Reads the line.separator property once and caches it. If the property is null or reading it
     * throws, "\n" is used and cached instead.
     */
    private static String getLineSeparator()
    {
        String separator = lineSeparator;
        if (separator == null)
        {
            try
            {
                separator = System.getProperty("line.separator");
                if (separator == null)
                {
                    lineSeparator = "\n";
                    separator = "\n";
                }
                else
                {
                    lineSeparator = separator;
                }
            }
            catch (Throwable dontcare)
            {
                lineSeparator = "\n";
                separator = "\n";
            }
        }
        return separator;
    }
}
