/*
 * Turns values into text and pattern strings into Format objects. parsePattern decides between a
 * locale-aware SimpleDateFormat and a DecimalFormat, and formatValue applies such a format
 * according to the value's type.
 */
package app.codec;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class FormatHelper {

	/**
	 * A null value gives an empty string and a null format gives toString. A numeric value meeting
	 * a date format is first converted to long.
	 */
	static String formatValue(Object value, Object metadata) {
		if (value == null) {
			return "";
		}
		if (metadata == null) {
			return value.toString();
		}
		Format format = (Format) metadata;
		if (NumberFormatter.isNumeric(value)) {
			if (metadata instanceof SimpleDateFormat) {
				return format.format(NumberFormatter.toLong(value));
			}
			assert (metadata instanceof DecimalFormat);
			return format.format(value);
		}
		if (value instanceof Date) {
			assert (metadata instanceof SimpleDateFormat);
			return format.format(value);
		}
		if (value instanceof CalendarDate) {
			assert (metadata instanceof SimpleDateFormat);
			return format.format(((CalendarDate) value).toJavaDateValue());
		}
		return value.toString();
	}

	/**
	 * A blank pattern yields null and no format. Quoted text is removed before classifying, but
	 * the full pattern, quotes included, is passed to the chosen format.
	 */
	static Format parsePattern(String pattern) {
		if (!StringUtils4.isNotBlank(pattern)) {
			return null;
		}
		boolean flag = false;
		StringBuilder builder = new StringBuilder();
		boolean flag1 = false;
		for (int index = 0; index < pattern.length(); index++) {
			char ch = pattern.charAt(index);
			// Each quote toggles the in-quote state, so text between a pair of quotes is skipped,
			// e.g. "'at' HH" classifies as " HH".
			if (ch == '\'') {
				flag = !flag;
				continue;
			}
			if (!flag) {
				builder.append(ch);
			}
		}
		String stripped = builder.toString();

		// A pattern containing E0 is treated as a scientific number pattern and is never made a
		// date format.
		if (!stripped.contains("E0")) {
			Locale locale = LocaleProvider.current().getLocale();
			DateFormatSymbols symbols = DateFormatSymbols.getInstance(locale);
			String chars = symbols.getLocalPatternChars();
			int num = 0;
			// This gives a date format only if at least one letter is present and every letter is
			// a local pattern char. "yyyy-MM-dd" becomes a date format, while "#,##0.00" has no
			// letters, so num stays 0 and it falls to DecimalFormat.
			label0: {
				for (int index = 0; index < stripped.length(); index++) {
					if (Character.isLetter(stripped.charAt(index))) {
						num++;
						if (!chars.contains(String.valueOf(stripped.charAt(index)))) {
							break label0;
						}
					}
				}
				if (num != 0) {
					flag1 = true;
				}
			}
		}
		if (flag1) {
			return new SimpleDateFormat(pattern, LocaleProvider.current().getLocale());
		}
		DecimalFormat format = DecimalFormatFactory.numberFormat();
		format.applyPattern(pattern);
		return format;
	}

}
