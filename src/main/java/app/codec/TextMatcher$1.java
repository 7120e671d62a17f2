/*
 * Orders two strings with the given Collator; arguments that are not Strings throw
 * ClassCastException.
 */
package app.codec;

import java.text.Collator;
import java.util.Comparator;

final class TextMatcher$1 implements Comparator
{
    /**
     * The collator is used exactly as passed in, so its strength and locale decide the order.
     */
    final Collator collator;

    TextMatcher$1(Collator collator)
    {
        this.collator = collator;
    }

    @Override
    public final int compare(Object first,Object second)
    {
        String left = (String) first;
        String right = (String) second;
        return this.collator.compare(left, right);
    }
}
