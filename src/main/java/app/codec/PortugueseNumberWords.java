/*
 * Supplies NumberWordWriter with Portuguese vocabulary: cardinal and ordinal tables for units,
 * tens and hundreds, the scale words, "zero", and the connector "e". The base class decides how
 * these pieces are combined. Only formatGroup and appendGroup choose words here; the other
 * overrides return fixed values.
 */
package app.codec;

final class PortugueseNumberWords extends NumberWordWriter {

	/**
	 * Nineteen cardinal words, from one to nineteen, with ORDINAL_UNITS as the matching ordinal
	 * list.
	 */
	private static String[] UNITS = { "um", "dois", "três", "quatro", "cinco", "seis", "sete", "oito", "nove", "dez",
			"onze", "doze", "treze", "catorze", "quinze", "dezasseis", "dezassete", "dezoito", "dezanove" };
	private static String[] ORDINAL_UNITS = { "primeiro", "segundo", "terceiro", "quarto", "quinto", "sexto",
			"sétimo", "oitavo", "nono", "décimo", "décimo primeiro", "décimo segundo", "décimo terceiro",
			"décimo quarto", "décimo quinto", "décimo sexto", "décimo sétimo", "décimo oitavo", "décimo nono" };

	private static String[] TENS = { "vinte", "trinta", "quarenta", "cinquenta", "sessenta", "setenta", "oitenta",
			"noventa" };
	private static String[] ORDINAL_TENS = { "vigésimo", "trigésimo", "quadragésimo", "quinquagésimo", "sexagésimo",
			"septuagésimo", "octagésimo", "nonagésimo" };

	private static String[] HUNDREDS = { "cento", "duzentos", "trezentos", "quatrocentos", "quinhentos", "seiscentos",
			"setecentos", "oitocentos", "novecentos" };
	private static String[] ORDINAL_HUNDREDS = { "centésimo", "ducentésimo", "tricentésimo", "quadrigentésimo",
			"quingentésimo", "seiscentésimo", "septigentésimo", "octigentésimo", "nongentésimo" };

	/**
	 * Singular scale words only, with no plural forms.
	 */
	private static String[] LARGE_SCALES = { "mil", "milhão", "bilião" };

	/**
	 * Ignores cardinal, value and digits, and indexes by group - 1. Group must therefore be 1 to
	 * 3, and group 1 gives "mil".
	 */
	@Override
	final String formatGroup(int group, boolean cardinal, int value, IntList digits) {
		String name;
		name = LARGE_SCALES[group - 1];
		return name;
	}

	/**
	 * Value must be 1 to 9, since it indexes the hundreds tables at value - 1. The remaining
	 * parameters are not used.
	 */
	@Override
	final void appendGroup(StringBuilder buffer, int value, boolean cardinal, boolean hasRest, boolean afterHigherGroup,
			boolean notLowestGroup, boolean cardinalNumber, IntList digits, int groupIndex) {
		String name;
		// A plain cardinal one hundred is "cem". Every other hundred uses the table, so 1 with
		// hasRest gives "cento".
		if (value == 1 && !hasRest && cardinal) {
			appendWord(buffer, "cem", true);
		} else {
			name = HUNDREDS[value - 1];
			// When cardinal is false, ordinal forms are used, so 3 gives "tricentésimo".
			if (!cardinal) {
				name = ORDINAL_HUNDREDS[value - 1];
			}
			appendWord(buffer, name, cardinal);
		}
	}

	@Override
	protected final String[] getCardinalUnits() {
		return UNITS;
	}

	@Override
	protected final String[] getOrdinalUnits() {
		return ORDINAL_UNITS;
	}

	@Override
	protected final String[] getCardinalTens() {
		return TENS;
	}

	@Override
	protected final String[] getOrdinalTens() {
		return ORDINAL_TENS;
	}

	/**
	 * The same word is used for cardinal and ordinal zero.
	 */
	@Override
	final String getZeroWord(boolean cardinal) {
		return "zero";
	}

	@Override
	final String getConjunction() {
		return "e";
	}

	@Override
	final boolean writesOneBeforeGroup() {
		return false;
	}

	/**
	 * The separator and the hyphen are both " e ".
	 */
	@Override
	protected final String getSeparator() {
		return " e ";
	}

	@Override
	protected final String getOrdinalSuffix() {
		return "ésimo";
	}

	@Override
	protected final String getHyphen() {
		return " e ";
	}

}
