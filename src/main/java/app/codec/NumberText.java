/*
 * Converts between text and numbers, booleans and dates, and exposes culture-dependent symbols,
 * separators and date patterns. Many methods go through a per-thread DecimalFormatter held in a
 * ThreadLocal. Others call static DecimalFormatter methods, DoubleFormatter, or CalendarDate with
 * the current LocaleCacheEntry or the invariant culture. Pattern formatting runs from
 * formatWithPattern, which maps culture symbols to invariant pattern symbols, through
 * applyPattern, which quotes percent signs and patches group separators, before a formatter
 * applies the pattern. The en-US and en-NZ entries built in the static initializer are fallbacks
 * for parseDateAnyLocale.
 */
package app.codec;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class NumberText
{
    /**
     * Guards the digits range check in formatDoubleDigits; because this constant is true, that
     * check never throws.
     */
    private static final boolean assertionsOff = true;
    /**
     * Created lazily by ThreadLocal.get on each thread's first call, so instance methods of
     * DecimalFormatter are never shared between threads through this field.
     */
    private static final ThreadLocal<DecimalFormatter> formatters;
    /**
     * Tried against the invariant culture by parseDateTimeFlexible.
     */
    private static final String[] datePatterns;
    /**
     * Built once at class initialization and used only as the second candidate in
     * parseDateAnyLocale; nzLocaleValues is the third.
     */
    private static LocaleCacheEntry usLocaleValues;
    private static LocaleCacheEntry nzLocaleValues;
    
    /**
     * Has two paths: with allowNegatives it configures a DecimalFormat directly; otherwise it
     * builds a pattern string and hands it to DecimalFormatter.formatWithPattern.
     */
    public static String formatNumber(double value, boolean allowNegatives, boolean showThousandsSeparator, int precision, boolean beginDataOffset) {
        // Clamps the fraction digits, so a precision of 20 is treated as 15.
        if (precision > 15) {
            precision = 15;
        }
        if (allowNegatives) {
            final DecimalFormat format = DecimalFormatter.defaultFormat();
            if (precision > 0) {
                format.setMinimumFractionDigits(precision);
                format.setMaximumFractionDigits(precision);
            }
            else {
                // With precision zero or below, only the minimum is set, so at least two fraction
                // digits appear and the maximum stays at the default format's value.
                format.setMinimumFractionDigits(2);
            }
            if (!showThousandsSeparator) {
                format.setGroupingUsed(false);
            }
            // Prefix is "(" followed by the currency symbol of the default locale, for example
            // "($" with suffix ")". It is applied only when beginDataOffset is set and the value
            // is negative.
            String negativePattern = "(" + format.getCurrency().getSymbol(LocaleProvider.getDefault().getLocale());
            final boolean useParentheses = beginDataOffset && value < 0.0;
            if (useParentheses) {
                format.setNegativePrefix(negativePattern);
                negativePattern = ")";
                format.setNegativeSuffix(negativePattern);
            }
            return format.format(value);
        }
        // Example: precision 2 and value 3.25 with separators gives "#,##0.##", which drops
        // trailing zeros.
        String text = (showThousandsSeparator ? "#,##0" : "0");
        if (precision > 0) {
            text += ".";
        }
        for (int i = 0; i < precision; ++i) {
            // For values with a magnitude below 1, the cast gives 0, so the first fraction digit
            // is forced with '0': precision 3 and value 0.5 give "#,##0.0##", while 2.5 gives
            // "#,##0.###".
            if (i == 0 && (int)value == 0) {
                text += "0";
            }
            else {
                text += "#";
            }
        }
        return DecimalFormatter.formatWithPattern(value, text, false, beginDataOffset);
    }
    
    public static String formatHex8(final int n) {
        return NumberText.formatters.get().toHex(n, 8, true);
    }
    
    /**
     * Changes text in two cultures only, and replace rewrites every occurrence: under fr-CH "12.50
     * fr." becomes "12.50 SFr.", and under ru-RU "р." becomes "руб.".
     */
    public static String localizeAbbreviation(String s) {
        final String country = FontResources.getCultureName();
        if ("fr-CH".equals(country) && s.contains("fr.")) {
            s = s.replace("fr.", "SFr.");
        }
        else if ("ru-RU".equals(country) && s.contains("р.")) {
            s = s.replace("р.", "руб.");
        }
        return s;
    }
    
    /**
     * True only for an optional sign followed by decimal digits, after skipping whitespace at both
     * ends, whose value fits in an int. Leading zeros are accepted, and null, empty, blank, "+"
     * and "-" give false.
     */
    public static boolean isIntegerString(final String s) {
        if (s == null) {
            return false;
        }
        int start;
        for (start = 0; start < s.length() && CharUtil.isWhitespace(s.charAt(start)); ++start) {
            // skip leading whitespace
        }
        int end;
        // The end > start bound stops at start; for an all-whitespace string start reaches the
        // length, end ends one below it, and the check below returns false.
        for (end = s.length() - 1; end > start && CharUtil.isWhitespace(s.charAt(end)); --end) {
            // skip trailing whitespace
        }
        if (end < start) {
            return false;
        }
        final char sign = s.charAt(start);
        if (sign == '-' || sign == '+') {
            if (start == end) {
                return false;
            }
            ++start;
        }
        long total = 0L;
        // The range check runs after every digit, so total never exceeds about 21 billion and the
        // long cannot overflow. "-2147483648" passes but "2147483648" fails.
        for (int k = start; k <= end; ++k) {
            int digit = s.charAt(k);
            // 48 and 57 are the character codes of '0' and '9'; any other character rejects the
            // string.
            if (digit < 48) {
                return false;
            }
            if (digit > 57) {
                return false;
            }
            digit -= 48;
            total = total * 10L + digit;
            if (sign == '-') {
                if (-total < -2147483648L) {
                    return false;
                }
            }
            else if (total > 2147483647L) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * When invariantPattern is set the pattern goes straight to applyPattern. Otherwise each
     * character matching the culture's decimal, grouping, percent or per-mille symbol is rewritten
     * to '.', ',', '%' or '‰'. Example: with ',' as decimal and '.' as grouping, "#.##0,00"
     * becomes "#,##0.00". The decimal separator is tested first, so it wins if both symbols are
     * the same character.
     */
    public static String formatWithPattern(final double n, final String s, final boolean allowPercent, final boolean useCultureFormatter, final boolean invariantPattern) {
        if (invariantPattern) {
            return applyPattern(n, s, allowPercent, useCultureFormatter);
        }
        String text;
        // A null or blank pattern becomes the empty string rather than being rejected.
        if (!StringUtils4.isNotBlank(s)) {
            text = "";
        }
        else {
            // translate the culture's separators into invariant pattern symbols
            final DecimalFormatSymbols symbols = DecimalFormatFactory.symbols();
            final StringBuffer sb = new StringBuffer();
            for (int i = 0; i < s.length(); ++i) {
                if (charMatchesAt(s, i, symbols.getDecimalSeparator())) {
                    sb.append('.');
                }
                else if (charMatchesAt(s, i, DecimalFormatFactory.groupingSeparator())) {
                    sb.append(',');
                }
                else if (charMatchesAt(s, i, symbols.getPercent())) {
                    sb.append('%');
                }
                else if (charMatchesAt(s, i, symbols.getPerMill())) {
                    sb.append('‰');
                }
                else {
                    sb.append(s.charAt(i));
                }
            }
            // Counts apostrophes not preceded by a backslash. An odd count replaces the apostrophe
            // in the first "#'##" with a comma, so "#'##0.00" becomes "#,##0.00"; later
            // occurrences are left as they are.
            int quoteCount = 0;
            for (int j = 0; j < sb.length(); ++j) {
                if (sb.charAt(j) == '\'') {
                    if (j == 0 || sb.charAt(j - 1) != '\\') {
                        ++quoteCount;
                    }
                }
            }
            // an unbalanced quote is an apostrophe used as group separator
            if (quoteCount % 2 == 1) {
                final int index = sb.indexOf("#'##");
                if (index >= 0) {
                    sb.setCharAt(index + 1, ',');
                }
            }
            text = sb.toString();
        }
        return applyPattern(n, text, allowPercent, useCultureFormatter);
    }
    
    public static String intToString(final int n) {
        return Integer.toString(n);
    }
    
    /**
     * parseDoubleLocale signals failure with NaN, which is mapped to 0.0 here, so "abc" and "0"
     * both give 0.0.
     */
    public static double parseDoubleOrZero(final String s) {
        final double plain = parseDoubleLocale(s);
        double n;
        if (Double.isNaN(plain)) {
            n = 0.0;
        }
        else {
            n = plain;
        }
        return n;
    }
    
    public static CalendarDate parseDate(final String text) {
        return CalendarDate.parse(text, LocaleCacheEntry.getCurrent());
    }
    
    /**
     * The get call only creates this thread's formatter if none exists; its result is discarded
     * and parsing uses the static parseAny.
     */
    public static double parseDoubleFormatted(final String s) {
        NumberText.formatters.get();
        return DecimalFormatter.parseAny(s);
    }
    
    public static CalendarDate parseDateInvariant(final String s) {
        return CalendarDate.parse(s, Culture2.getInvariant());
    }
    
    public static String formatFloat(final float n) {
        return NumberText.formatters.get().formatFloatFine(n);
    }
    
    /**
     * Parses at double precision, then narrows to float, so precision beyond float's range is
     * lost.
     */
    public static float parseFloat(final String s) {
        return (float)NumberText.formatters.get().parseDecimal8(s);
    }
    
    public static String formatIntFourDigits(final int n) {
        return NumberText.formatters.get().formatFourDigits(n);
    }
    
    public static String formatRfc1123Date(final CalendarDate dateTime) {
        // Only the last colon in the output is deleted: if the zone text ends with an offset such
        // as +01:00, it becomes +0100.
        final StringBuilder s = new StringBuilder(dateTime.formatWith("ddd, d MMM yyyy HH':'mm':'ss zzzz", LocaleCacheEntry.getCurrent()));
        final int last = s.lastIndexOf(":");
        if (last > 0) {
            s.deleteCharAt(last);
        }
        return s.toString();
    }
    
    /**
     * Spaces are skipped anywhere and any other non-hex character throws IllegalStateException.
     * Each digit shifts in four bits, so "1 0" gives 16, an empty string gives 0, and digits
     * beyond sixteen push the high bits out.
     */
    public static long parseHexLong(final String s) {
        long n = 0L;
        for (int i = 0; i < s.length(); ++i) {
            final char c = s.charAt(i);
            if (c != ' ') {
                if (!StringUtils4.isHexDigit(c)) {
                    throw new IllegalStateException("Invalid hex string.");
                }
                n = (n << 4 | (long)StringUtils4.hexDigitValue(c));
            }
        }
        return n;
    }
    
    public static String formatHexLower(final int n) {
        return NumberText.formatters.get().toHex(n, 0, false);
    }
    
    public static String getLocaleName(final Culture2 culture) {
        final LocaleCacheEntry cachedInstance = resolveLocale(culture);
        return cachedInstance.getLocaleTag();
    }
    
    /**
     * Tries the current entry, then en-US, then en-NZ, and returns the first result not equal to
     * CalendarDate.minValue. A date that really is minValue cannot be told apart from a failure
     * and falls through to the end.
     */
    public static CalendarDate parseDateAnyLocale(final String s) {
        final LocaleCacheEntry[] array = { LocaleCacheEntry.getCurrent(), NumberText.usLocaleValues, NumberText.nzLocaleValues };
        for (int length = array.length, i = 0; i < length; ++i) {
            final CalendarDate parsed = CalendarDate.parse(s, array[i]);
            if (!CalendarDate.areEqual(parsed, CalendarDate.minValue)) {
                return parsed;
            }
        }
        return CalendarDate.minValue;
    }
    
    public static String formatDateCompact(final CalendarDate dateTime) {
        // A null date is formatted as CalendarDate.minValue, not rejected.
        final CalendarDate value = (dateTime == null) ? CalendarDate.minValue : dateTime;
        return value.formatWith("yyyyMMddHHmmssZ", Culture2.getInvariant());
    }
    
    private static boolean charMatchesAt(final String s, final int n, final char c) {
        return s.charAt(n) == c;
    }
    
    /**
     * Rounds to two digits before formatting; NaN returns the literal "NaN" without reaching the
     * formatter, as in the other double formatters here.
     */
    public static String formatDoubleTwoDecimals(final double n) {
        if (Double.isNaN(n)) {
            return "NaN";
        }
        final double roundToDigits = MathUtil.roundToDigits(n, 2);
        return NumberText.formatters.get().formatTwoDecimals(roundToDigits);
    }
    
    public static String formatDateIso(final CalendarDate dateTime) {
        final CalendarDate value = (dateTime == null) ? CalendarDate.minValue : dateTime;
        return value.formatWith("yyyy-MM-ddTHH:mm:ss", Culture2.getInvariant());
    }
    
    public static String formatDoubleAsString(final double n) {
        if (Double.isNaN(n)) {
            return "NaN";
        }
        return NumberText.formatters.get().formatExponent(n);
    }
    
    public static String getCurrencySymbol() {
        return DecimalFormatFactory.currencySymbol();
    }
    
    public static String formatHex4(final int n) {
        return NumberText.formatters.get().toHex(n, 4, true);
    }
    
    /**
     * Uses only the first character of the culture's list separator and falls back to ',' when it
     * is null or blank.
     */
    public static char getListSeparatorChar() {
        final String name = Culture2.getDefault().getTextInfo().getListSeparator();
        char first;
        if (StringUtils4.isNotBlank(name)) {
            first = name.charAt(0);
        }
        else {
            first = ',';
        }
        return first;
    }
    
    /**
     * Compares case-insensitively with "true" and "false", first as given, then after trimming
     * whitespace and NUL characters, so "  TRUE\0" gives true. Null or any other text throws
     * IllegalArgumentException; isBooleanString tests the same inputs without throwing.
     */
    public static boolean parseBoolean(final String s) {
        if (s == null) {
            throw new IllegalArgumentException("Cannot parse a string into boolean.");
        }
        if (TextMatcher.equalsIgnoreCase("true", s)) {
            return true;
        }
        if (TextMatcher.equalsIgnoreCase("false", s)) {
            return false;
        }
        final String trimChar = StringUtils5.trimChar(StringUtils5.trimWhitespace(s), '\0');
        if (TextMatcher.equalsIgnoreCase("true", trimChar)) {
            return true;
        }
        if (TextMatcher.equalsIgnoreCase("false", trimChar)) {
            return false;
        }
        throw new IllegalArgumentException("Cannot parse a string into boolean.");
    }
    
    public static String formatFloatString(final float n) {
        return NumberText.formatters.get().formatFloat(n);
    }
    
    public static String formatIntPlainAlt(final int n) {
        return Integer.toString(n);
    }
    
    public static String getTimePattern() {
        // Turns the culture's "tt" marker into literal text, so "h:mm tt" becomes "h:mm am/pm".
        return LocaleCacheEntry.getCurrent().getTimePattern().replace("tt", "am/pm");
    }
    
    public static String formatHex(final int n) {
        return NumberText.formatters.get().toHex(n, 0, true);
    }
    
    public static String formatDoubleNineDigits(final double n) {
        if (Double.isNaN(n)) {
            return "NaN";
        }
        final double roundToDigits = MathUtil.roundToDigits(n, 9);
        return NumberText.formatters.get().formatPrecise(roundToDigits);
    }
    
    /**
     * Parses the text as hexadecimal, not decimal, so "10" gives 16. Blank input or any exception
     * gives Integer.MIN_VALUE, as does the valid input "80000000", which callers cannot
     * distinguish from a failure.
     */
    public static int parseIntOrMin(final String s) {
        int n;
        if (!StringUtils4.isNotBlank(s)) {
            n = Integer.MIN_VALUE;
        }
        else {
            try {
                n = parseHexInt(s);
            }
            catch (Exception ex) {
                n = Integer.MIN_VALUE;
            }
        }
        return n;
    }
    
    public static String getDatePattern() {
        return LocaleCacheEntry.getCurrent().getDatePattern();
    }
    
    public static String intToStringOrEmpty(final int n) {
        String text;
        // Zero maps to an empty string, so 0 and an empty field print the same.
        if (n == 0) {
            text = "";
        }
        else {
            text = Integer.toString(n);
        }
        return text;
    }
    
    public static long parseLong(final String s) {
        return Long.parseLong(s.trim());
    }
    
    /**
     * NaN becomes 0, then only the low 16 bits of the integer are kept, so 65 gives 65 and 65601
     * also gives 65.
     */
    public static int parseCharCode(final String s) {
        return MathUtils.toIntViaLong(parseDoubleOrZero(s)) & 0xFFFF;
    }
    
    public static String formatIntTwoDigits(final int n) {
        return NumberText.formatters.get().formatTwoDigits(n);
    }
    
    public static String formatDoubleG(final double n) {
        if (Double.isNaN(n)) {
            return "NaN";
        }
        return NumberText.formatters.get().formatCompactSci(n);
    }
    
    /**
     * Returns whatever tryParseExact stores in the holder, which starts as null.
     */
    public static CalendarDate parseDateTimeFlexible(final String s) {
        final ParseResultHolder holder = new ParseResultHolder((CalendarDate)null);
        CalendarDate.tryParseExact(s, NumberText.datePatterns, Culture2.getInvariant(), holder);
        return (CalendarDate)holder.getValue();
    }
    
    public static String formatDoubleRoundTrip(final double n) {
        if (Double.isNaN(n)) {
            return "NaN";
        }
        try {
            // The "R" format is tried with the default locale first; only a NumberFormatException
            // triggers the retry with the invariant culture.
            return DoubleFormatter.format("R", n, LocaleProvider.getDefault());
        }
        catch (NumberFormatException ex) {
            return DoubleFormatter.format("R", n, Culture2.getInvariant());
        }
    }
    
    public static String formatHex2(final int n) {
        return NumberText.formatters.get().toHex(n, 2, true);
    }
    
    /**
     * Rounds to the given number of digits before formatFixed; the range check expects 0 to 9 but
     * is disabled by assertionsOff.
     */
    public static String formatDoubleDigits(final double n, final int digits) {
        if (Double.isNaN(n)) {
            return "NaN";
        }
        if (!NumberText.assertionsOff && (digits < 0 || digits > 9)) {
            throw new AssertionError();
        }
        final double roundToDigits = MathUtil.roundToDigits(n, digits);
        return NumberText.formatters.get().formatFixed(roundToDigits, digits);
    }
    
    public static String formatIntThreeDigits(final int n) {
        return NumberText.formatters.get().formatThreeDigits(n);
    }
    
    public static String formatIntTenDigits(final int n) {
        return NumberText.formatters.get().formatTenDigits(n);
    }
    
    public static String formatIntFiveDigits(final int n) {
        return NumberText.formatters.get().formatFiveDigits(n);
    }
    
    public static int getFirstDayOfWeek() {
        return DecimalFormatFactory.getFirstDayOfWeek();
    }
    
    public static String formatHex6(final int n) {
        return NumberText.formatters.get().toHex(n, 6, true);
    }
    
    public static double parseDoubleLocale(final String s) {
        return NumberText.formatters.get().parsePlain(s);
    }
    
    /**
     * Drops the last character until parseIntSafe succeeds, so "123abc" tries "123abc", "123ab",
     * "123a" and then returns 123. An empty string gives Integer.MIN_VALUE. Because that value
     * also marks failure, "-2147483648" is shortened and gives -214748364.
     */
    public static int parseIntWithFallback(final String s) {
        int n = Integer.MIN_VALUE;
        String substring = s;
        while (substring.length() > 0) {
            n = parseIntSafe(substring);
            if (n != Integer.MIN_VALUE) {
                break;
            }
            substring = substring.substring(0, substring.length() - 1 + 0);
        }
        return n;
    }
    
    public static char getGroupingSeparator() {
        return DecimalFormatFactory.groupingSeparator();
    }
    
    public static String formatHex2Lower(final int n) {
        return NumberText.formatters.get().toHex(n, 2, false);
    }
    
    public static int parseIntTrim(final String s) {
        return Integer.parseInt(s.trim());
    }
    
    public static String formatDateUtcIso(final CalendarDate dateTime) {
        final CalendarDate value = (dateTime == null) ? CalendarDate.minValue : dateTime;
        return value.formatWith("yyyy-MM-ddTHH:mm:ssZ", Culture2.getInvariant());
    }
    
    /**
     * Same digit handling as parseHexLong but in 32 bits: "FFFFFFFF" gives -1, and digits beyond
     * eight push the high bits out.
     */
    public static int parseHexInt(final String s) {
        int i = 0;
        int n = 0;
        while (i < s.length()) {
            final char c = s.charAt(i);
            if (c != ' ') {
                if (!StringUtils4.isHexDigit(c)) {
                    throw new IllegalStateException("Invalid hex string.");
                }
                n = (n << 4 | StringUtils4.hexDigitValue(c));
            }
            ++i;
        }
        return n;
    }
    
    public static boolean isBooleanString(final String s) {
        boolean b;
        if (s == null) {
            b = false;
        }
        else if (TextMatcher.equalsIgnoreCase("true", s)) {
            b = true;
        }
        else if (TextMatcher.equalsIgnoreCase("false", s)) {
            b = true;
        }
        else {
            final String trimChar = StringUtils5.trimChar(StringUtils5.trimWhitespace(s), '\0');
            if (TextMatcher.equalsIgnoreCase("true", trimChar)) {
                b = true;
            }
            else if (TextMatcher.equalsIgnoreCase("false", trimChar)) {
                b = true;
            }
            else {
                b = false;
            }
        }
        return b;
    }
    
    public static String formatIntAsString(final int n) {
        return Integer.toString(n);
    }
    
    /**
     * A null culture falls back to the current entry; getLocaleName and getDatePatternFor rely on
     * this.
     */
    private static LocaleCacheEntry resolveLocale(final Culture2 culture) {
        LocaleCacheEntry locale;
        if (culture != null) {
            locale = culture.getCachedInstance();
        }
        else {
            locale = LocaleCacheEntry.getCurrent();
        }
        return locale;
    }
    
    /**
     * Trims, strips one leading '+', and parses as decimal. Any exception, including charAt on an
     * empty trimmed string, is turned into Integer.MIN_VALUE.
     */
    public static int parseIntSafe(final String s) {
        try {
            String substring = s.trim();
            if (substring.charAt(0) == '+') {
                substring = substring.substring(1);
            }
            return Integer.parseInt(substring);
        }
        catch (Exception ex) {
            return Integer.MIN_VALUE;
        }
    }
    
    public static String getSymbolName(final Culture2 culture) {
        resolveLocale(culture);
        return LocaleCacheEntry.getCurrentSymbol();
    }
    
    public static double parseDoubleOr(final String s) {
        // As in parseDoubleFormatted, get only makes sure this thread's formatter exists; the
        // static parseDouble does the work.
        NumberText.formatters.get();
        return DecimalFormatter.parseDouble(s);
    }
    
    public static char getDecimalChar() {
        return DecimalFormatFactory.decimalSeparator();
    }
    
    public static String getDatePatternFor(final Culture2 culture) {
        return resolveLocale(culture).getDatePattern();
    }
    
    public static double parseDoubleDirect(final String s) {
        return Double.parseDouble(s);
    }
    
    public static String formatDoubleGeneral(final double n) {
        if (Double.isNaN(n)) {
            return "NaN";
        }
        return DoubleFormatter.format("G", n, LocaleProvider.getDefault());
    }
    
    public static int parseIntLocale(final String s) {
        // NaN from the locale parse becomes 0 before the conversion to int through long.
        return MathUtils.toIntViaLong(parseDoubleOrZero(s));
    }
    
    public static String formatDoubleDefault(final double n) {
        if (Double.isNaN(n)) {
            return "NaN";
        }
        return NumberText.formatters.get().formatDouble(n);
    }
    
    public static String boolToString(final boolean b) {
        String s;
        if (b) {
            s = "true";
        }
        else {
            s = "false";
        }
        return s;
    }
    
    public static String formatLongHex8(final long n) {
        // Only the low 32 bits are formatted, so 0x1000000FFL prints the same as 0xFF.
        return NumberText.formatters.get().toHex((int)n, 8, true);
    }
    
    /**
     * Works in two stages: percent handling, then, for magnitudes of 1000 or more, group-separator
     * handling, before one of two formatters applies the pattern.
     */
    private static String applyPattern(final double n, String s, final boolean allowPercent, final boolean useCultureFormatter) {
        // A pattern already containing the quoted "'%'" counts as having no percent, so it is
        // never quoted twice.
        final boolean hasPercent = s.contains("%") && !s.contains("'%'");
        if (!allowPercent && hasPercent) {
            // With percent not allowed, every '%' becomes the quoted literal, so "0%" prints the
            // value followed by a percent sign.
            s = s.replace("%", "'%'");
        }
        if (Math.abs(n) >= 1000.0) {
            // a group separator before any digit placeholder of a section gets a leading '#'
            StringBuilder sb = null;
            boolean seenDigit = false;
            // Within each section, split by ';', a comma before the first '#', '0' or 'x' gets a
            // '#' inserted ahead of it: ",0.00" becomes "#,0.00" and "0;,0" becomes "0;#,0". The
            // loop reads from the builder once it exists, so indexes stay aligned after insertion.
            for (int i = 0; i < ((sb != null) ? sb.length() : s.length()); ++i) {
                final char c = (sb != null) ? sb.charAt(i) : s.charAt(i);
                switch (c) {
                    case 44: {
                        if (!seenDigit) {
                            if (sb == null) {
                                sb = new StringBuilder(s);
                            }
                            sb.insert(i, '#');
                            // Together with the loop increment, this steps past both the inserted
                            // '#' and the comma, so the comma is not examined again.
                            ++i;
                            seenDigit = true;
                        }
                        break;
                    }
                    case 35:
                    case 48:
                    case 120: {
                        seenDigit = true;
                        break;
                    }
                    case 59: {
                        seenDigit = false;
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
            if (sb != null) {
                s = sb.toString();
            }
        }
        String result;
        // useCultureFormatter selects the static DecimalFormatter path, which receives hasPercent;
        // otherwise DoubleFormatter applies the pattern with the default locale.
        if (useCultureFormatter) {
            result = DecimalFormatter.formatWithPattern(n, s, hasPercent, false);
        }
        else {
            result = DoubleFormatter.format(s, n, LocaleProvider.getDefault());
        }
        return result;
    }
    
    static {
        // Each thread gets its own DecimalFormatter, so the instance calls below never share one
        // formatter between threads.
        formatters = new ThreadLocal<DecimalFormatter>() {
            @Override
            protected final DecimalFormatter initialValue() {
                return new DecimalFormatter();
            }
        };
        datePatterns = new String[] { "yyyy-MM-ddTHH:mm:ss.FFFFFFFzzz", "yyyy-MM-ddTHH:mm:ss.FFFFFFFK", "yyyy-MM-ddTHH:mm:ss.FFFFFFF", "yyyy-MM-ddTHH:mm:ss", "yyyy-MM-ddTHH:mm:ss%K" };
        NumberText.usLocaleValues = new LocaleCacheEntry(new Culture2("en-US"));
        NumberText.nzLocaleValues = new LocaleCacheEntry(new Culture2("en-NZ"));
    }
}
