/*
 * Case-insensitive text matching. indexOfIgnoreCase finds the target's first char, then checks the
 * rest with the same per-char rule. equalsIgnoreCase delegates to StringUtils5.
 */
package app.codec;

final class TextMatcher
{
    private static boolean charsEqualIgnoreCase(int c1, int c2)
    {
        boolean equals = true;
        // Both chars are ASCII exactly when their OR is at most 127. In that case lowercase a-z
        // flip bit 32 to become uppercase, so 'a' and 'A' match.
        if ((c1 | c2) <= 127)
        {
            if (c1 >= 97 && c1 <= 122)
            {
                c1 ^= 32;
            }
            if (c2 >= 97 && c2 <= 122)
            {
                c2 ^= 32;
            }
            if (c1 != c2)
            {
                equals = false;
            }
        }
        else if (c1 != c2)
        {
            char u1 = CharUtil.toUpper((char)c1);
            char u2 = CharUtil.toUpper((char)c2);
            // Outside ASCII, two chars match if their upper forms agree or if the lower forms of
            // those upper forms agree.
            if (u1 != u2 && CharUtil.toLower(u1) != CharUtil.toLower(u2))
            {
                equals = false;
            }
        }
        return equals;
    }

    public static int indexOfIgnoreCase(String source, String target)
    {
        int sourceCount = source.length();
        int targetCount = target.length();
        // An empty target is found at 0, even in an empty source; a non-empty target in an empty
        // source gives -1.
        if (sourceCount == 0 || targetCount == 0)
        {
            if (targetCount == 0)
            {
                return 0;
            }
            return -1;
        }
        char targetFirst = target.charAt(0);
        // max is the last start position that leaves room for the whole target. A longer target
        // makes it negative, so the loop never runs and -1 is returned.
        int max = sourceCount - targetCount;
        int i = 0;
    findLoop:
        while (i <= max)
        {
            boolean matched = charsEqualIgnoreCase(source.charAt(i), targetFirst);
            if (!matched)
            {
                ++i;
                if (i > max)
                {
                    break;
                }
                while (!charsEqualIgnoreCase(source.charAt(i), targetFirst))
                {
                    ++i;
                    if (i > max)
                    {
                        break findLoop;
                    }
                }
            }
            if (i <= max)
            {
                int j = i + 1;
                int end = j + targetCount - 1;
                int k = 1;
                while (j < end && charsEqualIgnoreCase(source.charAt(j), target.charAt(k)))
                {
                    ++j;
                    ++k;
                }
                // Example: for source "xAbc" and target "ab", i stops at 1 and j runs from 2 to
                // end 3, so 1 is returned.
                if (j == end)
                {
                    return i;
                }
            }
            ++i;
        }
        return -1;
    }

    public static boolean equalsIgnoreCase(String str, String other)
    {
        return StringUtils5.compareMaybeIgnoreCase(str, other, true) == 0;
    }
}
