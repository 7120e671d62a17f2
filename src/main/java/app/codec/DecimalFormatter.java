/*
 * Formats numbers as text and parses text back to doubles, always with US number symbols. Instance
 * methods reuse DecimalFormat objects that the constructor builds once, each fixed to one pattern,
 * while the static methods build a fresh format on each call. Several format methods first round
 * half away from zero to a fixed number of decimals with roundHalfUp, then to 15 significant
 * digits with roundSignificant, and they return "NaN" for NaN input. Every parse path goes through
 * parseWithFormat, which trims the text and returns NaN instead of throwing.
 */
package app.codec;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.util.Locale;

public class DecimalFormatter
{
  private DecimalFormat plainFormat;
  private DecimalFormat sciFormat;
  private DecimalFormat compactSciFormat;
  /**
   * fixedFormats[i] shows at most i fraction digits: index 0 holds "0", index 1 holds "0.#", index
   * 2 holds "0.##", and so on up to index 9.
   */
  private DecimalFormat[] fixedFormats;
  private DecimalFormat twoDecimalFormat;
  private DecimalFormat preciseFormat;
  private DecimalFormat exponentFormat;
  private DecimalFormat exponentPaddedFormat;
  private DecimalFormat decimal8Format;
  private DecimalFormat floatFormat;
  private DecimalFormat twoDigitFormat;
  private DecimalFormat threeDigitFormat;
  private DecimalFormat fourDigitFormat;
  private DecimalFormat fiveDigitFormat;
  private DecimalFormat tenDigitFormat;
  /**
   * Scratch space for toHex with one char per nibble of a 32-bit int; each call overwrites it.
   */
  private char[] hexBuffer = new char[8];

  private static final boolean assertionsOff;
  private static final char[] hexUpperDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
  private static final char[] hexLowerDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

  DecimalFormatter() {
    final Locale locale = Locale.US;
    this.plainFormat = DecimalFormatFactory.plainInstance(locale);
    this.plainFormat.applyPattern("0.##################");
    this.sciFormat = DecimalFormatFactory.plainInstance(locale);
    this.sciFormat.applyPattern("0.##############E00");
    this.compactSciFormat = DecimalFormatFactory.plainInstance(locale);
    this.compactSciFormat.applyPattern("0.#E0");
    this.fixedFormats = new DecimalFormat[10];
    String pattern = "0";
    // Each pass stores the current pattern and then widens it by one optional fraction digit; the
    // first pass also adds the decimal point.
    for (int i = 0; i < 10; ++i) {
      this.fixedFormats[i] = DecimalFormatFactory.plainInstance(Locale.US);
      this.fixedFormats[i].applyPattern(pattern);
      if (i == 0) {
        pattern += ".#";
      } else {
        pattern += "#";
      }
    }
    final Locale locale2 = Locale.US;
    this.twoDecimalFormat = DecimalFormatFactory.plainInstance(locale2);
    this.twoDecimalFormat.applyPattern("0.##");
    this.preciseFormat = DecimalFormatFactory.plainInstance(locale2);
    this.preciseFormat.applyPattern("0.#########");
    this.exponentFormat = DecimalFormatFactory.plainInstance(locale2);
    this.exponentFormat.applyPattern("0E0");
    this.exponentFormat.setMinimumIntegerDigits(2);
    this.exponentPaddedFormat = DecimalFormatFactory.plainInstance(locale2);
    this.exponentPaddedFormat.applyPattern("0E0");
    this.exponentPaddedFormat.setMinimumIntegerDigits(11);
    this.decimal8Format = DecimalFormatFactory.plainInstance(locale2);
    this.decimal8Format.applyPattern("0.########");
    this.floatFormat = DecimalFormatFactory.plainInstance(locale2);
    this.floatFormat.applyPattern("0.#########");
    this.twoDigitFormat = DecimalFormatFactory.plainInstance(locale2);
    this.twoDigitFormat.applyPattern("00");
    this.threeDigitFormat = DecimalFormatFactory.plainInstance(locale2);
    this.threeDigitFormat.applyPattern("000");
    this.fourDigitFormat = DecimalFormatFactory.plainInstance(locale2);
    this.fourDigitFormat.applyPattern("0000");
    this.fiveDigitFormat = DecimalFormatFactory.plainInstance(locale2);
    this.fiveDigitFormat.applyPattern("00000");
    this.tenDigitFormat = DecimalFormatFactory.plainInstance(locale2);
    this.tenDigitFormat.applyPattern("0000000000");
  }

  static double parseDouble(final String str) {
    // Uses a fresh default plain format, so no instance state is touched.
    return parseWithFormat(str, DecimalFormatFactory.plainInstance());
  }

  /**
   * The pattern comes from NumberFormatter.buildPattern. If applyPattern rejects it, the exception
   * message is returned in place of a number. The value is rounded to the pattern's maximum
   * fraction digits, plus two more when advancedPrecision is set.
   */
  static String formatWithPattern(double value, final String formatString, boolean advancedPrecision, final boolean negativeWithBrackets) {
    final DecimalFormat format = DecimalFormatFactory.plainInstance();
    final String normalizedPattern = NumberFormatter.buildPattern(formatString, value);
    try {
      format.applyPattern(normalizedPattern);
      // A grouping size of 1 is replaced with the usual 3.
      if (format.getGroupingSize() == 1) {
        format.setGroupingSize(3);
      }
    }
    catch (Exception ex) {
      return ex.getMessage();
    }
    int fractionDigits = format.getMaximumFractionDigits();
    if (advancedPrecision) {
      fractionDigits += 2;
    }
    value = roundSignificant(roundHalfUp(value, fractionDigits));
    // The sign is tested after rounding, so a value that rounds to zero gets no brackets: -0.004
    // at two decimals becomes -0.0 in roundHalfUp, and roundSignificant turns that into 0.0.
    if (negativeWithBrackets && value < 0.0) {
      format.setNegativePrefix("(");
      format.setNegativeSuffix(")");
    }
    return format.format(value);
  }

  /**
   * Returns NaN for blank text, for a lone '+', and for text that neither the format nor
   * BigDecimal can read; any exception inside the try also yields NaN.
   */
  private static double parseWithFormat(final String str, final DecimalFormat format) {
    if (!StringUtils4.isNotBlank(str)) {
      return Double.NaN;
    }
    final char[] source = str.toCharArray();
    int startIndex = 0;
    int endIndex = source.length - 1;
    // Trim surrounding whitespace and a leading '+'
    while (startIndex < endIndex && CharUtil.isWhitespace(source[startIndex])) {
      ++startIndex;
    }
    while (startIndex < endIndex && CharUtil.isWhitespace(source[endIndex])) {
      --endIndex;
    }
    // A lone '+' pushes startIndex past endIndex, and the next check turns that into NaN.
    if (source[startIndex] == '+') {
      ++startIndex;
    }
    if (startIndex > endIndex) {
      return Double.NaN;
    }
    // Upper-case the exponent marker and remember a '+' right after it, which is dropped below
    int plusAfterE = 0;
    // The loop stops before endIndex, so an 'e' in the last position stays lower-case; when
    // several "e+" occur, only the last '+' is recorded.
    for (int i = startIndex; i < endIndex; ++i) {
      if (source[i] == 'e') {
        source[i] = 'E';
        ++i;
        if (i < endIndex && source[i] == '+') {
          plusAfterE = i;
        }
      }
    }
    final int contentLength = endIndex - startIndex + 1;
    try {
      String content;
      // Example: "1.5e+3" becomes "1.5E3", because the parts before and after the '+' are copied
      // into a buffer one char shorter.
      if (plusAfterE > 0) {
        final char[] buffer = new char[contentLength - 1];
        final int firstPartLength = plusAfterE - startIndex;
        System.arraycopy(source, startIndex, buffer, 0, firstPartLength);
        System.arraycopy(source, plusAfterE + 1, buffer, firstPartLength, endIndex - plusAfterE);
        content = new String(buffer);
      }
      else {
        content = new String(source, startIndex, contentLength);
      }
      final ParsePosition position = new ParsePosition(0);
      final Number number = format.parse(content, position);
      // The format's result counts only if it consumed the whole text without error; otherwise
      // BigDecimal tries, and its NumberFormatException falls to the catch.
      if (position.getErrorIndex() == -1 && position.getIndex() == content.length()) {
        return number.doubleValue();
      }
      return new BigDecimal(content).doubleValue();
    }
    catch (Exception ex) {
      return Double.NaN;
    }
  }

  // Rounds to 15 significant digits
  private static double roundSignificant(double value) {
    // Both zeros compare equal here, so -0.0 also comes back as positive 0.0.
    if (value == 0.0 || value == -0.0) {
      return 0.0;
    }
    if (Double.isNaN(value) || Double.isInfinite(value)) {
      return value;
    }
    // The factor keeps 15 digits counted from the leading one: for 123.456, log10 is about 2.09
    // and ceil gives 3, so the factor is 1e12 and rounding happens at the twelfth decimal.
    final double factor = Math.pow(10.0, 15 - (int)Math.ceil(Math.log10((value < 0.0) ? (-value) : value)));
    return Math.round(value * factor) / factor;
  }

  static DecimalFormat defaultFormat() {
    return DecimalFormatFactory.wrappedInstance();
  }

  /**
   * Tries the default format, then a new format, and finally the same text with the first
   * occurrence of NumberText.getCurrencySymbol() removed.
   */
  static double parseAny(final String str) {
    // Only a NaN from one attempt moves on to the next, so a valid parse by the wrapped format
    // wins.
    final double result = parseWithFormat(str, DecimalFormatFactory.wrappedInstance());
    if (!Double.isNaN(result)) {
      return result;
    }
    final double result2 = parseDouble(str);
    if (!Double.isNaN(result2)) {
      return result2;
    }
    final String currencySymbol = NumberText.getCurrencySymbol();
    // When the symbol is absent, index is -1 and the unchanged text is parsed once more by the
    // last call.
    final int index = str.indexOf(currencySymbol);
    String cleanedStr = str;
    if (index == 0) {
      cleanedStr = str.substring(currencySymbol.length());
    }
    else if (index > 0) {
      cleanedStr = StringUtils5.removeRange(str, index, currencySymbol.length());
    }
    return parseDouble(cleanedStr);
  }

  final String formatFourDigits(final int value) {
    return this.fourDigitFormat.format(value);
  }

  final String formatFloat(float value) {
    if (Float.isNaN(value)) {
      return "NaN";
    }
    // The float is widened to double and rounded to 8 decimals, matching the 8 optional fraction
    // digits of decimal8Format.
    final double roundedValue = roundSignificant(roundHalfUp(value, 8));
    return this.decimal8Format.format(roundedValue);
  }

  final String formatDouble(final double value) {
    if (Double.isNaN(value)) {
      return "NaN";
    }
    double absValue = value;
    if (absValue < 0.0) {
      absValue = -absValue;
    }
    // Non-zero magnitudes below 1e-4 switch to scientific form with a two-digit exponent, so
    // 0.00005 gives "5E-05", and that output is not pre-rounded. Zero and larger values are
    // rounded to 15 significant digits and printed with up to 18 fraction digits.
    final boolean useSci = absValue > 0.0 && absValue < 1.0E-4;
    if (useSci) {
      return this.sciFormat.format(value);
    }
    return this.plainFormat.format(roundSignificant(value));
  }

  final String formatFiveDigits(final int value) {
    return this.fiveDigitFormat.format(value);
  }

  final String formatTwoDigits(final int value) {
    return this.twoDigitFormat.format(value);
  }

  final String formatThreeDigits(final int value) {
    return this.threeDigitFormat.format(value);
  }

  final String formatCompactSci(final double value) {
    if (Double.isNaN(value)) {
      return "NaN";
    }
    return this.compactSciFormat.format(value);
  }

  final String formatTenDigits(final int value) {
    return this.tenDigitFormat.format(value);
  }

  final String formatExponent(final double value) {
    if (Double.isNaN(value)) {
      return "NaN";
    }
    // DecimalFormat writes the exponent marker as 'E', and it is lowered to 'e' here.
    return this.exponentPaddedFormat.format(value).replace('E', 'e');
  }

  final String formatFixed(final double value, final int decimals) {
    // decimals indexes fixedFormats, so it must be 0 through 9; for example, 2 selects the pattern
    // "0.##".
    if (!DecimalFormatter.assertionsOff && (decimals < 0 || decimals > 9)) {
      throw new AssertionError();
    }
    if (Double.isNaN(value)) {
      return "NaN";
    }
    return this.fixedFormats[decimals].format(value);
  }

  final String formatPrecise(final double value) {
    if (Double.isNaN(value)) {
      return "NaN";
    }
    // Rounds to 9 decimals to match the 9 optional fraction digits of preciseFormat.
    final double roundedValue = roundSignificant(roundHalfUp(value, 9));
    return this.preciseFormat.format(roundedValue);
  }

  final double parsePlain(final String str) {
    return parseWithFormat(str, this.plainFormat);
  }

  final String formatTwoDecimals(final double value) {
    if (Double.isNaN(value)) {
      return "NaN";
    }
    // Example: -0.125 times 100 is -12.5, which rounds away from zero to -13, giving "-0.13".
    final double roundedValue = roundSignificant(roundHalfUp(value, 2));
    return this.twoDecimalFormat.format(roundedValue);
  }

  final String formatFloatFine(final float value) {
    if (Float.isNaN(value)) {
      return "NaN";
    }
    // Same rounding as formatPrecise, applied to a float widened to double.
    final double roundedValue = roundSignificant(roundHalfUp(value, 9));
    return this.floatFormat.format(roundedValue);
  }

  final double parseDecimal8(final String str) {
    return parseWithFormat(str, this.decimal8Format);
  }

  final String toHex(int value, final int digits, final boolean uppercase) {
    final char[] digitChars = uppercase ? DecimalFormatter.hexUpperDigits : DecimalFormatter.hexLowerDigits;
    int firstNonZero = 7;
    // Walks the buffer from its last slot, taking the lowest nibble each time. firstNonZero ends
    // at the most significant non-zero nibble and stays 7 for zero, so 0 prints as "0".
    for (int i = 7; i >= 0; --i) {
      final int nibble = value & 0xF;
      if (nibble != 0) {
        firstNonZero = i;
      }
      this.hexBuffer[i] = digitChars[nibble];
      // Eight shifts consume all 32 bits, so negative inputs print their two's-complement form; -1
      // gives "FFFFFFFF".
      value >>= 4;
    }
    if (digits <= 0) {
      return new String(this.hexBuffer, firstNonZero, this.hexBuffer.length - firstNonZero);
    }
    // digits sets a minimum width and never truncates: 0x1A with 4 gives start = min(4, 6) = 4 and
    // "001A", while 0x12345 with 2 keeps all five digits.
    final int start = Math.min(8 - digits, firstNonZero);
    return new String(this.hexBuffer, start, this.hexBuffer.length - start);
  }

  private static double roundHalfUp(final double value, final int decimals) {
    if (value == 0.0 || value == -0.0) {
      return 0.0;
    }
    if (Double.isNaN(value)) {
      return value;
    }
    final double factor = Math.pow(10.0, decimals);
    final double scaled = value * factor;
    // Rounds the magnitude and restores the sign, so halves go away from zero: -1.25 at one
    // decimal scales to -12.5, becomes -13 and returns -1.3.
    final double result = Math.floor(Math.abs(scaled) + 0.5) * Math.signum(scaled);
    return result / factor;
  }

  static {
    assertionsOff = true;
  }
}
