/*
 * Turns an int into a string of Hebrew letters in one of two ways. The counting form writes one
 * U+05EA per full 22 and then one letter for the remainder. The place-value form writes one letter
 * per nonzero decimal digit, taken from the units, tens or hundreds row.
 */
package app.codec;

final class HebrewNumerals2 {
	private static char[][] hebrewLetters = { { '\u05D0', '\u05D1', '\u05D2', '\u05D3', '\u05D4', '\u05D5', '\u05D6',
			'\u05D7', '\u05D8' }, { '\u05D9', '\u05DB', '\u05DC', '\u05DE', '\u05E0', '\u05E1', '\u05E2', '\u05E4',
					'\u05E6' }, { '\u05E7', '\u05E8', '\u05E9' } };

	static String toHebrewNumeral(int i) {
		i = NumeralText.wrapIndex(i);
		StringBuilder buf = new StringBuilder();
		// One U+05EA per full 22, so 47 gives two of them and leaves a remainder of 3.
		StringUtil.appendIfNotNull(buf, StringUtils5.repeat('\u05EA', i / 22));
		int mod = i % 22;
		if (mod > 0) {
			// Remainders 1 to 21 become indexes 0 to 20 of the 21-letter string, so 47 ends with
			// its third letter. A remainder of 0 adds nothing.
			mod--;
			buf.append("\u05D0\u05D1\u05D2\u05D3\u05D4\u05D5\u05D6\u05D7\u05D8\u05D9\u05DB\u05DC\u05DE\u05E0\u05E1\u05E2\u05E4\u05E6\u05E7\u05E8\u05E9"
					.charAt(mod));
		}
		return buf.toString();
	}

	static String toHebrewNumeralSpecial(int number) {
		if (number == 0) {
			return "";
		}
		number = NumeralText.wrapIndex(number);
		IntList digits = DigitSplitter.toDigits(number, 1);
		StringBuilder text = new StringBuilder();
		// Digit index 0 is the units, so walking down from the top index writes hundreds, then
		// tens, then units. Each index also picks the matching row of hebrewLetters.
		for (int i = digits.size() - 1; i >= 0; i--) {
			String special = null;
			// A tens digit of 1 followed by 5 or 6 writes a fixed pair for the last two places and
			// stops, so 115 gives the hundreds letter and then that pair.
			if (i == 1 && digits.get(i) == 1) {
				int digit = digits.get(i - 1);
				if (digit == 5) {
					special = "\u05D8\u05D5"; // 15
				} else if (digit == 6) {
					special = "\u05D8\u05D6"; // 16
				}
			}
			if (special != null) {
				StringUtil.appendIfNotNull(text, special);
				break;
			}
			int d = digits.get(i);
			if (d != 0) {
				text.append(hebrewLetters[i][d - 1]);
			}
		}
		return text.toString();
	}
}
