package app.codec;

/** Formatting of numbers for French. */
final class FrenchTextualNumber extends NumberWordWriter
{
	@Override
	final boolean writesOneBeforeGroup()
	{
		return false;
	}

	// The word for zero.
	@Override
	final String getZeroWord(boolean cardinal)
	{
		return "z\u00E9ro";
	}

	// The conjunction word.
	@Override
	final String getConjunction()
	{
		return "et";
	}

	// The ordinal ending.
	@Override
	protected final String getOrdinalSuffix()
	{
		return "i\u00E8me";
    }
	
	// Definitions of integers.
	static private String[] UNITS=
	{
		"un",
		"deux",
		"trois",
		"quatre",
		"cinq",
		"six",
		"sept",
		"huit",
		"neuf",
		"dix",
		"onze",
		"douze",
		"treize",
		"quatorze",
		"quinze",
		"seize",
	};
	
	// Definitions of ordinal endings for integers.
	static private String[] ORDINAL_UNITS=
	{
		"uni\u00E8me",
		"deuxi\u00E8me",
		"troisi\u00E8me",
		"quatri\u00E8me",
		"cinqui\u00E8me",
		"sixi\u00E8me",
		"septi\u00E8me",
		"huiti\u00E8me",
		"neuvi\u00E8me",
		"dixi\u00E8me",
		"onzi\u00E8me",
		"douzi\u00E8me",
		"treizi\u00E8me",
		"quatorzi\u00E8me",
		"quinzi\u00E8me",
		"seizi\u00E8me",
	};
	
	// Definitions of tens.
	static private String[] TENS=
	{
		"dix",
		"vingt",
		"trente",
		"quarante",
		"cinquante",
		"soixante",
	};
	
	// Definition of ordinal tens.
	static private String[] ORDINAL_TENS=
	{
		"dixi\u00E8me",
		"vingti\u00E8me",
		"trenti\u00E8me",
		"quaranti\u00E8me",
		"cinquanti\u00E8me",
		"soixanti\u00E8me",
	};
	
	static private String[] LARGE_UNITS=
	{
		"mille",
		"million",
		"milliard",
	};
	
	// @param tens the tens digit, from 1 to 6
	// @param inflected true for the cardinal form
	// @return the tens in words.
	static private String tensWord(int tens, boolean inflected)
	{
		// The arrays start at dix, so tens digit 1 maps to index 0. For example, 4 gives index 3,
		// quarante. Digits outside 1 to 6 throw.
		tens--;
		if(inflected)
		{
			return TENS[tens];
		}
		else
		{
			return ORDINAL_TENS[tens];
		}
	}
	
	// @param n a number less than 70
	// @param inflected true for the cardinal form
	// @return the number in words.
	static private String toWords(int n, boolean inflected)
	{
		// Zero and negative values give an empty string, and so do values of 70 or more.
		if(n <= 0)
			return "";
		
		// 1 to 16 have their own words. From 17 on, a tens word is joined to a unit word.
		if(n < 17)
			return unitWord(n, inflected);
		
		if(n < 70)
		{
			// For example, 21 gives tens 2 and units 1, so vingt et un. 17 gives dix-sept and 35
			// gives trente-cinq.
			int tens= n / 10;
			int units= n - 10 * tens;
			if(units == 0)
				return tensWord(tens, inflected);
			// The tens part is always cardinal. Only the last word takes the ordinal form.
			return tensWord(tens, true) + getJoiner(tens, units) + unitWord(units, inflected);
		}
		
		return "";
	}
	
	// @param count a number less than 17.
	// @return the text form of this number.
	static private String unitWord(int count, boolean cardinal)
	{
		// Counts 1 to 16 map to indices 0 to 15. A count of 0 or above 16 throws.
		count--;
		if(cardinal)
		{
			return UNITS[count];
		}
		else
		{
			return ORDINAL_UNITS[count];
		}
	}

	// @return the word for the given power of a thousand.
	@Override
	final String formatGroup(int exponent, boolean cardinal, int count, IntList groups)
	{
		// Exponent 1 is mille, 2 is million and 3 is milliard. Any other exponent throws.
		return LARGE_UNITS[exponent - 1];
	}

	// Drops a trailing 'e' before the base class finishes the ordinal.
	@Override
	final void appendOrdinalSuffix(StringBuilder recipient)
	{
		// The builder must not be empty, or charAt throws. For example, quatre becomes quatr
		// before the base class finishes it.
		if(recipient.charAt(recipient.length() - 1) == 'e')
		{
			recipient.setLength(recipient.length() - 1);
		}
		super.appendOrdinalSuffix(recipient);
	}

	// Not supported for French.
	@Override
	protected final String[] getOrdinalUnits()
	{
		throw new UnsupportedOperationException("The OrdinalFirst19 property not actual for FrenchTextualNumber");
	}

	// Not supported for French.
	@Override
	protected final String[] getCardinalUnits()
	{
		throw new UnsupportedOperationException("The CardinalFirst19 property not actual for FrenchTextualNumber");
	}

	// Not supported for French.
	@Override
	protected final String[] getOrdinalTens()
	{
		throw new UnsupportedOperationException("The OrdinalTens property not actual for FrenchTextualNumber");
	}

	// Not supported for French.
	@Override
	protected final String[] getCardinalTens()
	{
		throw new UnsupportedOperationException("The CardinalTens property not actual for FrenchTextualNumber");
	}

	// Writes the hundreds of a group.
	@Override
	final void appendGroup(StringBuilder recipient, int hundreds, boolean cardinal, boolean hasRest, boolean afterHigherGroup, boolean notLowestGroup, boolean cardinalNumber, IntList values, int groupIndex)
	{
		boolean followed= cardinal || hasRest;
		// One hundred is written as cent alone, without un in front.
		if(hundreds != 1)
		{
			appendWord(recipient, unitWord(hundreds, true), true);
		}
		// When followed, one hundred or a following rest give cent and other multiples give cents,
		// for example trois cents. Otherwise the ordinal centième is used.
		String word= followed ? (hundreds == 1 || hasRest ? "cent" : "cents") : "centi\u00E8me";
		appendWord(recipient, word, true);
	}

	// Writes a number from 1 to 99.
	@Override
	final void appendNumber(StringBuilder recipient, int number, int hundreds, boolean cardinal, boolean hasPrevious, boolean notLowestGroup, boolean cardinalNumber, IntList values, int groupIndex)
	{
		// cardinal selects the cardinal forms for all the words below.
		boolean inflected= cardinal;
		
		if(number == 0)
			return;
		// For example, 92 gives tens 9 and units 2. It is written quatre-vingt-douze because 92 -
		// 80 = 12 has its own word.
		int tens= number / 10;
		int units= number - 10 * tens;
		
		// 71 is built as soixante et onze, because 71 - 60 = 11 and getJoiner(7, 1) gives et.
		if(number < 70)
		{
			// A lone 1 with none of the three flags becomes the ordinal premier.
			if(number == 1 && !cardinal && !hasPrevious && !notLowestGroup)
			{
				appendWord(recipient, "premier", true);
				return;
			}
			appendWord(recipient, toWords(number, inflected), true);
		}
		else if(number < 80)
		{	
			// 70 to 79 are built on soixante.
			appendWord(recipient, tensWord(6, true) + getJoiner(7, units) + toWords(number - 60, inflected), true);
		}
		else if(number == 80)
		{	
			String value= "quatre-vingt";
			// Exactly 80 takes s when cardinalNumber is set, ième in the lowest group, and neither
			// otherwise.
			if(cardinalNumber)
				value += "s";
			else if(!notLowestGroup)
				value += "i\u00E8me";
			
			appendWord(recipient, value, true);
		}
		else
		{	
			// Values greater than 80 are built on quatre-vingt.
			String value= "quatre-vingt" + getJoiner(tens, units) + toWords(number - 80, inflected);
			appendWord(recipient, value, true);
		}
	}
	
	private static String getJoiner(int tens, int units)
	{
		// et is used only when units is 1 and tens is 7 or less, as in 21 or 71. 81 and 91 use a
		// hyphen.
		return tens <= 7 && units == 1 ? " et " : "-";
	}
}
