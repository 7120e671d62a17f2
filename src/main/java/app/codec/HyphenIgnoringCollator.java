package app.codec;

import java.text.CollationKey;
import java.text.Collator;

public final class HyphenIgnoringCollator extends Collator
{
	private final Collator delegate;

	@Override
	public final int compare(String x, String y)
	{
		// Spaces and dash-like characters are removed before comparing, so "co-op" and "co op" are
		// compared as "coop".
		return delegate.compare(stripHyphens(x), stripHyphens(y));
	}

	@Override
	public final CollationKey getCollationKey(String source)
	{
		// Collation keys are built from the text with spaces and dashes stripped, as in compare.
		return delegate.getCollationKey(stripHyphens(source));
	}

	@Override
	public final int hashCode()
	{
		return delegate.hashCode();
	}

	private static String stripHyphens(String text)
	{
		// Null or empty text is returned unchanged.
		if (StringUtils5.isNullOrEmpty(text)) return text;
		char[] chars = text.toCharArray();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < chars.length; i++)
		{
			switch (chars[i])
			{
			// Spaces are skipped just like the dashes below.
			case ' ': continue;
			case '-':
			case '\u00AD':// soft hyphen
			case '\u2010':// hyphen
			case '\u2011':// non-breaking hyphen
			case '\u2012':// figure dash
			case '\u2013':// en-dash
			case '\u2014':// em-dash
			case '\u2015':// horizontal bar
			case '\u2212':// minus sign (considered a dash)
				continue;
			}
			s.append(chars[i]);
		}
		return s.toString();
	}

	public HyphenIgnoringCollator(Collator real)
	{
		delegate = real;
	}

}
