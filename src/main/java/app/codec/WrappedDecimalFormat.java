package app.codec;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;

/**
 * A {@link DecimalFormat} that copies the settings of another instance and
 * parses numbers with its own implementation.
 */
public final class WrappedDecimalFormat extends DecimalFormat {

	private final DecimalFormat delegate;

	/**
	 * Copies the formatting and parsing settings of the given instance onto this one; parse below
	 * reads them only through this object's getters.
	 */
	public WrappedDecimalFormat(final DecimalFormat instance) {

		this.delegate = instance;

		this.setCurrency(instance.getCurrency());
		this.setDecimalFormatSymbols(instance.getDecimalFormatSymbols());
		this.setDecimalSeparatorAlwaysShown(instance.isDecimalSeparatorAlwaysShown());
		this.setGroupingSize(instance.getGroupingSize());
		this.setGroupingUsed(instance.isGroupingUsed());
		this.setMaximumFractionDigits(instance.getMaximumFractionDigits());
		this.setMaximumIntegerDigits(instance.getMaximumIntegerDigits());
		this.setRoundingMode(instance.getRoundingMode());

		this.setPositiveSuffix(instance.getPositiveSuffix());
		this.setPositivePrefix(instance.getPositivePrefix());
		this.setMinimumFractionDigits(instance.getMinimumFractionDigits());
		this.setMinimumIntegerDigits(instance.getMinimumIntegerDigits());
		this.setMultiplier(instance.getMultiplier());
		this.setNegativePrefix(instance.getNegativePrefix());
		this.setNegativeSuffix(instance.getNegativeSuffix());
		this.setParseBigDecimal(instance.isParseBigDecimal());
		this.setParseIntegerOnly(instance.isParseIntegerOnly());

	}

	/**
	 * Reads an optional sign prefix, a number and the suffix matching that sign from pos.
	 * gotPositive[0] is set when infinity was read, gotPositive[1] when the positive affixes
	 * matched. On failure returns false with the error index set. With parsingExponent it reads
	 * digits only and no suffix.
	 */
	private boolean parseAffixes(
		final String text,
		final ParsePosition pos,
		final String pp,
		final String np,
		final DigitBuffer buffer,
		final boolean parsingExponent,
		final boolean[] gotPositive) {

		final String ns = this.getNegativeSuffix();
		final String ps = this.getPositiveSuffix();

		final DecimalFormatSymbols symbols = this.getDecimalFormatSymbols();
		int position = pos.getIndex();
		final int oldStart = pos.getIndex();

		boolean gotPos = text.regionMatches(position, pp, 0, pp.length());
		boolean gotNeg = text.regionMatches(position, np, 0, np.length());
		// When both prefixes match, the longer one wins; at equal length both stay possible and
		// the suffix decides.
		if (gotPos && gotNeg) {
			if (pp.length() > np.length()) {
				gotNeg = false;
			} else if (pp.length() < np.length()) {
				gotPos = false;
			}
		}
		if (gotPos) {
			position += pp.length();
		} else if (gotNeg) {
			position += np.length();
		} else {
			pos.setErrorIndex(position);
			return false;
		}
		gotPositive[0] = false;

		// Infinity is accepted only in the mantissa, never after an exponent separator.
		if (!parsingExponent && text.regionMatches(position, symbols.getInfinity(), 0, symbols.getInfinity().length())) {
			position += symbols.getInfinity().length();
			gotPositive[0] = true;
		} else {
			buffer.digitCount = 0;
			buffer.decimalExponent = 0;
			final char zero = symbols.getZeroDigit();
			final char decimal = symbols.getDecimalSeparator();
			final char group = symbols.getGroupingSeparator();
			final String exponentString = symbols.getExponentSeparator();
			int digitCount = 0; // Number of digits stored in the buffer
			boolean sawDecimal = false;
			boolean sawDigit = false;
			// Position of the last grouping separator not yet followed by a digit, or -1
			int lastGroupSeparator = -1;
			int exponent = 0; // Set to the exponent value, if any, and then
			// added to buffer.decimalExponent at the end.

			iter: for (; position < text.length(); ++position) {
				final char ch = text.charAt(position);

				// We recognize all digit ranges, not only the Latin digit range
				// '0'..'9'.  We do so by using the Character.digit() method,
				// which converts a valid Unicode digit to the range 0..9.
				//
				// The character 'ch' may be a digit.  If so, place its value
				// from 0 to 9 in 'digit'.  First try using the locale digit,
				// which may or MAY NOT be a standard Unicode digit range.  If
				// this fails, try using the standard Unicode digit ranges by
				// calling Character.digit().  If this also fails, digit will
				// have a value outside the range 0..9.

				int digit = ch - zero;
				if (digit < 0 || digit > 9) {
					digit = Character.digit(ch, 10);
				}

				if (digit == 0) {
					sawDigit = true;
					lastGroupSeparator = -1;
					if (buffer.digitCount == 0) {
						// Leading zeros are not stored (the value is kept as a
						// normalized fraction); after the decimal separator they
						// shift the exponent instead.
						if (sawDecimal) {
							// Example: "0.005" stores only "5" with decimalExponent -2, that is
							// 0.5 x 10^-2.
							buffer.decimalExponent--;
						}
					} else {
						++digitCount;
						buffer.appendDigit((char) (digit + '0'));
					}
				} else if (digit > 0 && digit <= 9) {
					sawDigit = true;
					++digitCount;
					buffer.appendDigit((char) (digit + '0'));
					lastGroupSeparator = -1;
				} else if (!parsingExponent && ch == decimal) {
					// A second decimal separator, or one in integer-only mode, ends the number
					if (isParseIntegerOnly() || sawDecimal) {
						break iter;
					}
					sawDecimal = true;
					// The digits so far are the integer part: "12.5" ends as digits "125" with
					// decimalExponent 2, that is 0.125 x 10^2.
					buffer.decimalExponent = digitCount;
				} else if (!parsingExponent && ch == group && isGroupingUsed()) {
					// Grouping separators after the decimal separator end the number
					if (sawDecimal) {
						break iter;
					}
					lastGroupSeparator = position;
				} else if (!parsingExponent && text.regionMatches(position, exponentString, 0, exponentString.length())) {
					// The exponent is parsed recursively with an empty positive prefix and the
					// minus sign as negative prefix. If that fails or does not fit a long,
					// position stays on the separator and the exponent stays 0, so the separator
					// is not consumed.
					final ParsePosition subPos = new ParsePosition(position + exponentString.length());
					final boolean[] subGotPositive = new boolean[2];
					final DigitBuffer subExpBuffer = new DigitBuffer();
					if (parseAffixes(text, subPos, "", Character.toString(symbols.getMinusSign()), subExpBuffer, true, subGotPositive)
						&& subExpBuffer.isRepresentable(subGotPositive[1], true)) {
						position = subPos.getIndex();
						exponent = (int) subExpBuffer.toLong();
						if (!subGotPositive[1]) {
							exponent = -exponent;
						}
					}
					break iter;
				} else {
					break iter;
				}
			}
			// A trailing grouping separator is not part of the number
			if (lastGroupSeparator != -1) {
				// Backing up lets the suffix match start at the separator.
				position = lastGroupSeparator;
			}
			if (!sawDecimal) {
				// Without a separator every stored digit is integral: "1200" gives digits "1200"
				// and decimalExponent 4. Leading zeros are not counted: "007" gives "7" and 1.
				buffer.decimalExponent = digitCount;
			}
			buffer.decimalExponent += exponent;
			// A lone "0" passes: sawDigit is set though nothing is stored.
			if (!sawDigit && digitCount == 0) { // Errant sign, or no digits.
				pos.setIndex(oldStart);
				pos.setErrorIndex(oldStart);
				return false;
			}
		}
		// Only a sign whose prefix matched is checked against its suffix; if neither or both
		// remain, parsing fails.
		if (!parsingExponent) {
			if (gotPos) {
				gotPos = text.regionMatches(position, ps, 0, ps.length());
			}
			if (gotNeg) {
				gotNeg = text.regionMatches(position, ns, 0, ns.length());
			}
			if (gotPos && gotNeg) {
				// Disambiguate on "short" trailing suffixes
				if (ps.length() > ns.length()) {
					gotNeg = false;
				} else if (ps.length() < ns.length()) {
					gotPos = false;
				}
			}
			if (gotPos == gotNeg) {
				pos.setErrorIndex(position);
				return false;
			}
			pos.setIndex(position + (gotPos ? ps.length() : ns.length()));
		} else {
			pos.setIndex(position);
		}
		gotPositive[1] = gotPos;
		// Consuming nothing counts as failure even when the affixes matched.
		if (pos.getIndex() == oldStart) {
			pos.setErrorIndex(position);
			return false;
		}
		return true;
	}

	@Override
	public final Number parse(final String text, final ParsePosition pos) {
		// Digits are collected into a buffer together with the position of
		// the decimal point, then converted to a BigDecimal, a long or a double.

		final int currentMult = this.getMultiplier();
		final BigDecimal bigDecimalMultiplier = new BigDecimal(currentMult);
		final DecimalFormatSymbols symbols = this.getDecimalFormatSymbols();
		final String pp = this.getPositivePrefix();
		final String np = this.getNegativePrefix();
		final DigitBuffer buffer = new DigitBuffer();

		// NaN is matched before any prefix, so it never carries a sign or affixes.
		if (text.regionMatches(pos.getIndex(), symbols.getNaN(), 0, symbols.getNaN().length())) {
			pos.setIndex(pos.getIndex() + symbols.getNaN().length());
			return new Double(Double.NaN);
		}

		final boolean[] gotPositive = new boolean[2];
		if (!parseAffixes(text, pos, pp, np, buffer, false, gotPositive)) {
			return null;
		}
		// A negative multiplier flips the sign of infinity.
		if (gotPositive[0]) {
			if (gotPositive[1] == (currentMult >= 0)) {
				return new Double(Double.POSITIVE_INFINITY);
			} else {
				return new Double(Double.NEGATIVE_INFINITY);
			}
		}

		// A zero multiplier acts as division by zero: zero digits give NaN, anything else an
		// infinity of the parsed sign.
		if (currentMult == 0) {
			if (buffer.isZero()) {
				return new Double(Double.NaN);
			} else {
				// sign is being used
				if (gotPositive[1]) {
					return new Double(Double.POSITIVE_INFINITY);
				} else {
					return new Double(Double.NEGATIVE_INFINITY);
				}
			}
		}

		if (this.isParseBigDecimal()) {
			BigDecimal result;
			if (buffer.digitCount == 0) {
				if (buffer.decimalExponent == 0) {
					result = BigDecimal.ZERO;
				} else {

					// A zero keeps its scale: "0.00" leaves decimalExponent -2 and gives 0E-2,
					// which is 0.00.
					result = new BigDecimal("0E" + buffer.decimalExponent);
				}
			} else {
				// The digits are read as an integer and then scaled: digits "125" with
				// decimalExponent 2 give 125 x 10^-1 = 12.5.
				if (buffer.decimalExponent == buffer.digitCount) {
					result = new BigDecimal(buffer.digits, 0, buffer.digitCount);
				} else {
					result = new BigDecimal(buffer.digits, 0, buffer.digitCount)
						.scaleByPowerOfTen(
							buffer.decimalExponent - buffer.digitCount);
				}
			}
			if (currentMult != 1) {
				try {
					// Exact division first; a non-terminating quotient, such as 1 divided by 3,
					// falls back to the format's rounding mode at the scale of result.
					result = result.divide(bigDecimalMultiplier);
				} catch (final ArithmeticException e) { // non-terminating decimal expansion
					result = result.divide(bigDecimalMultiplier, this.getRoundingMode());
				}
			}
			if (!gotPositive[1]) {
				result = result.negate();
			}
			return result;
		}
		// long/double parsing code path begins here
		long longResult = 0;
		double doubleResult = 0.0;
		boolean gotDouble = false;
		boolean gotLongMinimum = false;

		if (buffer.isRepresentable(gotPositive[1], this.isParseIntegerOnly())) {
			longResult = buffer.toLong();
			// The magnitude of Long.MIN_VALUE passes the check only when negative, and toLong
			// returns it already negated; this flag stops a second negation below.
			gotLongMinimum = (longResult < 0);
		} else {
			doubleResult = buffer.toDouble();
			gotDouble = true;
		}

		if (currentMult != 1) {
			if (gotDouble) {
				doubleResult /= currentMult;
			} else { // if the long number is divisible by
				// multiplier, we can return a long result
				final long multiplier = currentMult;
				// Example with multiplier 100: "200" stays a long, 2; "150" becomes the double
				// 1.5.
				if (longResult % multiplier == 0) {
					longResult /= multiplier;
				} else {
					// If it's not divisible, we have the proper result value in
					// longResult, but we have to return a double result
					doubleResult = longResult;
					doubleResult /= currentMult;
					gotDouble = true;
				}
			}
		}
		if (!gotPositive[1] && !gotLongMinimum) {
			// Long.MIN_VALUE is already negative
			doubleResult = -doubleResult;
			longResult = -longResult;
		}
		if (currentMult != 1 && gotDouble) {
			// Beware of losing the integer/float distinction
			longResult = (long) doubleResult;
			gotDouble = !(doubleResult == longResult && (doubleResult != 0.0 || 1 / doubleResult > 0.0)) && !this.isParseIntegerOnly();
		}

		if (gotDouble) {
			return new Double(doubleResult);
		} else {
			return new Long(longResult);
		}
	}

	/**
	 * Holds a value as 0.d1d2...dn x 10^decimalExponent with ASCII digits and no leading zero;
	 * trailing zeros may remain until isRepresentable trims them. Zero has digitCount 0.
	 */
	private static final class DigitBuffer {

		public int decimalExponent = 0;
		/**
		 * 19 digits hold any long magnitude; appendDigit grows the array by 100 when full.
		 */
		public char[] digits = new char[19];
		public int digitCount = 0;

		private static final char[] MIN_LONG_DIGITS = "9223372036854775808".toCharArray();
		// Reused scratch buffer for string conversions
		private StringBuffer scratch;

		/**
		 * One scratch buffer per instance, cleared on each call; every user turns it into a String
		 * before the next call.
		 */
		private StringBuffer scratchBuffer() {
			if (this.scratch == null) {
				this.scratch = new StringBuffer(19);
			} else {
				this.scratch.setLength(0); // reset the values
			}
			return this.scratch;
		}

		public final void appendDigit(final char dig) {
			if (this.digitCount == this.digits.length) {
				final char[] buf = new char[this.digitCount + 100];
				System.arraycopy(this.digits, 0, buf, 0, this.digitCount);
				this.digits = buf;
			}
			this.digits[this.digitCount++] = dig;
		}

		@Override
		public final boolean equals(final Object other) {
			if (this == other) {
				return true;
			}
			if (!(other instanceof DigitBuffer)) {
				return false;
			}
			final DigitBuffer db = (DigitBuffer) other;
			if (this.digitCount != db.digitCount || this.decimalExponent != db.decimalExponent) {
				return false;
			}
			for (int x = 0; x < this.digitCount; ++x) {
				if (this.digits[x] != db.digits[x]) {
					return false;
				}
			}
			return true;
		}

		@Override
		public final int hashCode() {
			int ret = this.decimalExponent;
			for (int x = 0; x < this.digitCount; ++x) {
				ret = ret * 37 + this.digits[x];
			}
			return ret;
		}

		@Override
		public final String toString() {
			if (this.isZero()) {
				return "0";
			} else {
				return this.scratchBuffer().append("0.")
					.append(this.digits, 0, this.digitCount)
					.append("x10^")
					.append(this.decimalExponent)
					.toString();
			}
		}

		public final long toLong() {
			if (this.digitCount == 0) {
				return 0;
			}

			// The digits of Long.MIN_VALUE cannot be parsed as a positive long
			boolean longMin = false;
			// Only a 19-digit integer can equal the magnitude of Long.MIN_VALUE.
			if (this.decimalExponent == this.digitCount && this.digitCount == 19) {
				longMin = true;
				for (int x = 0; x < this.digitCount; ++x) {
					if (this.digits[x] != MIN_LONG_DIGITS[x]) {
						longMin = false;
						break;
					}
				}
			}

			if (longMin) {
				return Long.MIN_VALUE;
			}

			// Precondition: decimalExponent >= digitCount, as isRepresentable checks; otherwise
			// the decimal point would be ignored. Zeros pad up to the exponent: digits "12" with
			// decimalExponent 4 parse as 1200.
			final StringBuffer sb = this.scratchBuffer();
			sb.append(this.digits, 0, this.digitCount);
			for (int m = this.digitCount; m < this.decimalExponent; ++m) {
				sb.append('0');
			}
			return Long.parseLong(sb.toString());
		}

		public final double toDouble() {
			if (this.digitCount == 0) {
				return 0.0;
			}
			// Example: digits "125" with decimalExponent 2 parse as ".125E2", which is 12.5.
			return Double.parseDouble(this.scratchBuffer().append('.')
				.append(this.digits, 0, this.digitCount).append('E').append(this.decimalExponent).toString());
		}

		final boolean isZero() {
			for (int i = 0; i < this.digitCount; ++i) {
				if (this.digits[i] != '0') {
					return false;
				}
			}
			return true;
		}

		/**
		 * Return true if the number represented by this object can fit into a long.
		 *
		 * @param isPositive true if this number should be regarded as positive
		 * @param ignoreNegativeZero true if -0 should be regarded as identical to +0; otherwise they are considered distinct
		 * @return true if this number fits into a Java long
		 */
		final boolean isRepresentable(final boolean isPositive, final boolean ignoreNegativeZero) {
			// Trims in place; the value is unchanged but digitCount shrinks, so equals and
			// hashCode may differ afterwards.
			while (this.digitCount > 0 && this.digits[this.digitCount - 1] == '0') {
				--this.digitCount;
			}

			if (this.digitCount == 0) {
				// Zero value. The representation is not uniquely determined by
				// the digit string (e.g. 0.000 x 10^3 == 0.0 x 10^0), so we
				// have to handle this specially.
				// Zero is always in-range
				// Negative zero is in-range only if we're ignoring negative zero
				return isPositive || ignoreNegativeZero;
			}

			// We can quickly rule out numbers that are too long to fit into a
			// long, but if the number of significant digits fits, we need to do
			// some more work.
			if (this.decimalExponent < this.digitCount || this.decimalExponent > MIN_LONG_DIGITS.length) {
				return false;
			}

			// Up to 18 integer digits always fit.
			if (this.decimalExponent < MIN_LONG_DIGITS.length) {
				return true;
			}

			// At this point, we have an equal number of significant digits and
			// decimal exponent digits.  We can simply do a digit-by-digit
			// comparison.
			for (int i = 0; i < this.digitCount; ++i) {
				if (this.digits[i] > MIN_LONG_DIGITS[i]) {
					return false;
				}
				if (this.digits[i] < MIN_LONG_DIGITS[i]) {
					return true;
				}
			}

			// Special handling for edge case of Long.MIN_VALUE
			return this.digitCount < this.decimalExponent || !isPositive;
		}
	}

}
