/*
 * Turns text into typed Java values and maps .NET type names to Java classes. convertValue picks a
 * parser by comparing the requested class against a fixed list, parses ISO 8601 style durations
 * into a TimeSpan by hand, and returns the text unchanged for String, null or any unlisted class.
 * resolveClass drops the part after a comma and looks the name up in the static typeNames table.
 * Its result can be passed back to convertValue, though classes it can return, such as BigDecimal,
 * URI, UUID and Date, are not parsed there and come back as the text.
 */
package app.codec;

import java.math.BigDecimal;
import java.net.URI;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class DotNetTypeConverter {
	/**
	 * Checks run in a fixed order and the first match wins. Primitive and boxed classes share a
	 * branch, so int.class and Integer.class both yield a boxed Integer.
	 */
	public static Object convertValue(Class type, String text) {
		if (type == null || type == String.class)
			return text;

		if (type == Byte.class || type == byte.class)
			return Byte.parseByte(text);

		if (type == Short.class || type == short.class)
			return Short.parseShort(text);

		if (type == Integer.class || type == int.class)
			return Integer.parseInt(text);

		if (type == Long.class || type == long.class)
			return Long.parseLong(text);

		if (type == Float.class || type == float.class)
			return Float.parseFloat(text);

		if (type == Double.class || type == double.class)
			return Double.parseDouble(text);

		// Only the first character is kept, and empty text throws StringIndexOutOfBoundsException.
		if (type == Character.class || type == char.class)
			return text.charAt(0);

		if (type == CalendarDate.class)
			return CalendarDate.parseInvariant(text);

		if (type == Boolean.class || type == boolean.class)
			return parseBoolean(text);

		// Reads PnYnMnDTnHnMnS with an optional leading sign and a fraction of a second. For
		// example, P1Y2M3DT4H5M6.5S gives 428 days, 4 hours, 5 minutes, 6 seconds and a fraction
		// part of 5000000.
		if (type == TimeSpan.class) {
			text = text.trim();
			if (text.length() == 0) {
				throw new IllegalArgumentException("Invalid format string for duration schema datatype.");
			}
			int compPos = 0;
			boolean negativeDuration = false;
			if (text.charAt(0) == '-') {
				compPos++;
				negativeDuration = true;
			}

			if (text.charAt(compPos) != 'P') {
				throw new IllegalArgumentException("Invalid format string for duration schema datatype.");
			}
			compPos++;
			int daysPart = 0;
			int hoursPart = 0;
			int minutesPart = 0;
			int secondsPart = 0;
			long milisecondsPart = 0;

			// lastIdx holds the id of the most recent component, and each case rejects a component
			// whose id is not above the previous one, which enforces left to right order.
			// ID_MSECOND is set after the final S, so anything after it fails.
			final int ID_YEAR = 1;
			final int ID_MONTH = 2;
			final int ID_DAY = 3;
			final int ID_TIMEPERIOD = 4;
			final int ID_HOUR = 5;
			final int ID_MINUTE = 6;
			final int ID_SECOND = 7;
			final int ID_MSECOND = 8;

			int lastIdx = 0;
			boolean timePart = false;
			boolean error = false;

			// iterating components of the duration string: PnYnMnDTnHnMnS
			while (compPos < text.length()) {
				if (text.charAt(compPos) == 'T') {
					timePart = true;
					compPos++;
					lastIdx = ID_TIMEPERIOD;
					continue;
				}
				int idx = compPos;
				while (idx < text.length() && ('0' <= text.charAt(idx) && '9' >= text.charAt(idx)))
					idx++;
				// After a '.', lastIdx is ID_SECOND, and the length of this digit run is the
				// number of fraction digits, leading zeros included.
				int miliseconds = 0;
				if (lastIdx == ID_SECOND) {
					miliseconds = idx - compPos;
				}
				int number = Integer.parseInt(text.substring(compPos, compPos + idx - compPos));
				// For example, .05 has two digits and number 5, which is scaled up five times to
				// 500000. More than seven digits are cut off by division.
				if (lastIdx == ID_SECOND) {
					// scale the fraction of a second to seven digits
					while (miliseconds > 7) {
						number /= 10;
						miliseconds--;
					}
					while (miliseconds < 7) {
						number *= 10;
						miliseconds++;
					}
				}
				compPos = idx;
				switch (text.charAt(compPos)) {
					case 'Y' :
						daysPart += number * 365;
						if (lastIdx <= 0) {
							lastIdx = ID_YEAR;
						}
						else {
							error = true;
						}
						break;
					case 'M' :
						// M means months in the date part and minutes only after T. It is an error
						// when lastIdx is already at least ID_MONTH outside the time part, or when
						// minutes have already passed.
						if (lastIdx >= ID_MONTH) {
							if (!timePart || lastIdx >= ID_MINUTE) {
								error = true;
							}
							else {
								lastIdx = ID_MINUTE;
								minutesPart = number;
							}
						}
						else {
							lastIdx = ID_MONTH;
							// Months count 365 days per 12 and 30 days for each remaining month,
							// so 14M gives 365 + 60 = 425 days.
							daysPart += 365 * (number / 12) + 30 * (number % 12);
						}
						break;
					case 'D' :
						daysPart += number;
						if (lastIdx <= ID_MONTH) {
							lastIdx = ID_DAY;
						}
						else {
							error = true;
						}
						break;
					case 'H' :
						if (!timePart || lastIdx > ID_TIMEPERIOD) {
							error = true;
						}
						lastIdx = ID_HOUR;
						hoursPart = number;
						break;
					// After a '.', the number before S is the scaled fraction; otherwise it is
					// whole seconds.
					case 'S' :
						if (lastIdx == ID_SECOND) {
							milisecondsPart = number;
						}
						else {
							secondsPart = number;
						}
						if (!timePart || lastIdx > ID_SECOND) {
							error = true;
						}
						else {
							lastIdx = ID_MSECOND;
						}
						break;
					// The digits before '.' are the whole seconds, and the next run is read as the
					// fraction.
					case '.' :
						if (lastIdx > ID_SECOND) {
							error = true;
						}
						lastIdx = ID_SECOND;
						secondsPart = number;
						break;
					default :
						error = true;
				}
				if (error) {
					break;
				}
				// Steps past the designator letter so the next iteration starts at a digit or a T.
				compPos++;
			}

			// Empty text or a missing P throws IllegalArgumentException above, while a misordered
			// or unknown component throws IllegalStateException here.
			if (error) {
				throw new IllegalStateException("Invalid format string for duration schema datatype.");
			}

			TimeSpan ts = new TimeSpan(daysPart, hoursPart, minutesPart, secondsPart);
			if (negativeDuration) {
				// The fraction is added before negating, so in -PT1.5S both parts are negated
				// together.
				return TimeSpan.fromTicks(-(ts.getTicks() + milisecondsPart));
			}
			return TimeSpan.fromTicks(ts.getTicks() + milisecondsPart);
		}

		if (type == Key2.class) {
			return new Key2(text);
		}

		if (type == byte[].class)
			return Base64.decode(text);

		// Any class not listed gets the text back unchanged, including the ones resolveClass
		// returns for Decimal, Uri or Guid.
		return text;
	}

	/**
	 * Trims and lowercases first, so " TRUE " is true. Any value other than 1 or true, including
	 * unknown words, returns false.
	 */
	public static boolean parseBoolean(String string) {
		string = string.trim().toLowerCase();

		if ("1".equals(string))
			return true;

		if ("true".equals(string))
			return true;

		if ("0".equals(string))
			return false;

		if ("false".equals(string))
			return false;

		return false;
	}

	/**
	 * Unsigned .NET types share the signed Java class of the same width; TimeSpan and CalendarDate
	 * both map to Date.
	 */
	private static final Map<String, Class> typeNames;

	static {
		// Filled through an anonymous HashMap subclass whose instance initializer runs the puts.
		typeNames = new HashMap<String, Class>() {
			{
				put("System.Type", Class.class);
				put("System.Boolean", Boolean.class);
				put("System.Byte", Byte.class);
				put("System.SByte", Byte.class);
				put("System.Char", Character.class);
				put("System.Decimal", BigDecimal.class);
				put("System.Double", Double.class);
				put("System.Single", Float.class);
				put("System.Int32", Integer.class);
				put("System.UInt32", Integer.class);
				put("System.Int64", Long.class);
				put("System.UInt64", Long.class);
				put("System.Object", Object.class);
				put("System.Int16", Short.class);
				put("System.UInt16", Short.class);
				put("System.String", String.class);
				put("System.Int8", Byte.class);
				put("System.UInt8", Byte.class);
				put("System.TimeSpan", Date.class);
				put("System.DateTime", Date.class);
				put("System.Uri", URI.class);
				put("System.Guid", UUID.class);
				put("System.Numerics.BigInteger", BigDecimal.class);
			}
		};
	}

	/**
	 * Returns null for null or empty input and String.class for any name not in typeNames.
	 */
	public static Class resolveClass(String qualifiedName) {
		if (qualifiedName == null || "".equals(qualifiedName))
			return null;

		// Cuts the name at the first comma, so "System.Int32, SomeAssembly" becomes "System.Int32"
		// and maps to Integer. A comma at index 0 leaves the name intact.
		int idx = qualifiedName.indexOf(",");
		if (idx > 0) {
			qualifiedName = qualifiedName.substring(0, idx);
		}

		Class type = typeNames.get(qualifiedName);
		if (type != null)
			return type;

		return String.class;
	}

}
