/*
 * Returns a Collator for the locale of Culture2.getDefault(), looked up on each call.
 */
package app.codec;

import java.text.Collator;

public final class CollatorFactory
{
    public static Collator getCollator() {
        return Collator.getInstance(Culture2.getDefault().getLocale());
    }
}
