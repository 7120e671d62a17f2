/*
 * Supplies German word tables and settings to NumberWordWriter for writing numbers as cardinal or
 * ordinal words. It provides base words for 1 to 19 and for the tens 20 to 90, names for thousand
 * and up, empty spaces and separators, and "und" as both hyphen and conjunction. appendGroup
 * builds a hundreds group from these tables.
 */
package app.codec;

final class GermanOrdinal extends NumberWordWriter
{
	/**
	 * Index n - 1 holds the word for n, from 1 to 19, so units[0] is "ein". The tens table starts
	 * at twenty, which leaves no gap.
	 */
	private static String[] units;
	private static String[] tens;
	/**
	 * The ordinal tables use the same layout as units and tens: ordinalUnits[2] is "dritte" and
	 * ordinalTens[0] is "zwanzigste".
	 */
	private static String[] ordinalUnits;
	private static String[] ordinalTens;
	/**
	 * Group names are indexed by triad - 1, so 1 gives "tausend" and 3 gives "millarde".
	 */
	private static String[] bigNames;

	@Override
	protected final String[] getCardinalTens()
	{
		return GermanOrdinal.tens;
	}

	@Override
	protected final String[] getOrdinalUnits()
	{
		return GermanOrdinal.ordinalUnits;
	}

	/**
	 * Only triad is used, and it must be 1 to 3. Any other value falls outside the three-name
	 * table and throws.
	 */
	@Override
	final String formatGroup(final int triad, final boolean shortScale, final int zeros, final IntList triadnums)
	{
		return GermanOrdinal.bigNames[triad - 1];
	}

	@Override
	protected final String[] getCardinalUnits()
	{
		return GermanOrdinal.units;
	}

	@Override
	protected final String[] getOrdinalTens()
	{
		return GermanOrdinal.ordinalTens;
	}

	@Override
	final void appendGroup(final StringBuilder s, final int hundreds, final boolean cardinal, final boolean hasRest, final boolean afterHigherGroup, final boolean notLowestGroup, final boolean cardinalNumber, final IntList values, final int groupIndex)
	{
		// hundreds indexes units, so it must be 1 to 9. A lone 1 after no higher group drops "ein":
		// 100 becomes "hundert", 300 becomes "dreihundert".
		if (hundreds != 1 || afterHigherGroup)
			appendWord(s, GermanOrdinal.units[hundreds - 1], false);
		appendWord(s, "hundert", false);
		// Adding "ste" makes the ordinal, as in "dreihundertste", unless the group is cardinal or a rest follows.
		if (!cardinal && !hasRest)
			appendWord(s, "ste", false);
	}

	@Override
	final String getZeroWord(final boolean cardinal)
	{
		// Zero has its own words, cardinal "null" and ordinal "nullte", rather than coming from
		// the tables.
		if (cardinal)
			return "null";
		return "nullte";
	}

	@Override
	protected final String getSpace()
	{
		return "";
	}

	@Override
	protected final String getHyphen()
	{
		return "und";
	}

	@Override
	final boolean writesOneBeforeGroup()
	{
		return true;
	}

	@Override
	final String getConjunction()
	{
		return "und";
	}

	@Override
	protected final String getOrdinalSuffix()
	{
		return "ste";
	}

	@Override
	protected final String getSeparator()
	{
		return "";
	}

	@Override
	final boolean capitalizesFirstLetter()
	{
		return true;
	}

	@Override
	protected final boolean isUnitBeforeTens()
	{
		return true;
	}

	@Override
	final boolean isSingular()
	{
		return true;
	}

	static
	{
		GermanOrdinal.units = new String[] { "ein", "zwei", "drei", "vier", "fünf", "sechs", "sieben", "acht", "neun", "zehn", "elf", "zwölf", "dreizehn", "vierzehn", "fünfzehn", "sechzehn", "siebzehn", "achtzehn", "neunzehn" };
		GermanOrdinal.tens = new String[] { "zwanzig", "dreißig", "vierzig", "fünfzig", "sechzig", "siebzig", "achtzig", "neunzig" };
		GermanOrdinal.ordinalUnits = new String[] { "erste", "zweite", "dritte", "vierte", "fünfte", "sechste", "siebente", "achte", "neunte", "zehnte", "elfte", "zwölfte", "dreizehnte", "vierzehnte", "fünfzehnte", "sechzehnte", "siebzehnte", "achtzehnte", "neunzehnte" };
		GermanOrdinal.ordinalTens = new String[] { "zwanzigste", "dreißigste", "vierzigste", "fünfzigste", "sechzigste", "siebzigste", "achtzigste", "neunzigste" };
		GermanOrdinal.bigNames = new String[] { "tausend", "million", "millarde" };
	}
}
