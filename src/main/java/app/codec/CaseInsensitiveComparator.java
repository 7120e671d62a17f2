package app.codec;

import java.util.Comparator;

/**
 * Orders strings by length first and only then character by character after toUpperChar.
 * Non-String arguments fail the cast, and null ones fail on length.
 */
final class CaseInsensitiveComparator implements Comparator
{
    @Override
    public final int compare(Object left, Object right)
    {
        String lhs = (String) left;
        String rhs = (String) right;
        // Any shorter string sorts first whatever its content, so "zz" comes before "aaa".
        int lengthDiff = IntComparer.compare(lhs.length(), rhs.length());
        if (lengthDiff == 0)
        {
            int lhsRemaining;
            int lengthRhs = rhs.length();
            int maxCompareCount = Math.min(lhsRemaining = lhs.length(), lengthRhs);
            int i = 0;
            while (maxCompareCount-- != 0)
            {
                char charLhs = StringUtils4.toUpperChar(lhs.charAt(i));
                char charRhs = StringUtils4.toUpperChar(rhs.charAt(i));
                if (charLhs != charRhs)
                {
                    return charLhs - charRhs;
                }
                i++;
            }
            // Only equal lengths reach here, so this returns 0.
            return lhsRemaining - lengthRhs;
        }
        else
        {
            return lengthDiff;
        }
    }

}
