/*
 * Gathers the literal words and separators that a locale's date and time patterns place between
 * fields, and offers helpers that classify or compare pattern arrays as bit flags.
 * parseDatePatterns resets a static token list, runs scanPattern over each pattern group and
 * copies the list out. scanPattern sends quoted text to skipQuotedLiteral, which splits it into
 * words for addToken, and sends a '.' that closes a full year, month and numeric-day group to
 * addLiteral. Because the list and the flag state are static, scans must run through the
 * synchronized parseDatePatterns.
 */
package app.codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class DatePatternParser {
    private static String monthMarkerA = "月";
    private static String monthMarkerB = "월";
    private static String yearMarkerA = "年";
    private static String yearMarkerB = "년";
    private static String dayMarkerA = "日";
    private static String dayMarkerB = "일";
    private static String hourMarkerA = "시";
    private static String minuteMarkerA = "분";
    private static String secondMarkerA = "초";
    private static String hourMarkerB = "時";
    private static String hourMarkerC = "时";
    private static String minuteMarkerB = "分";
    private static String secondMarkerB = "秒";
    /**
     * Shared result list, kept in first-seen order without duplicates; parseDatePatterns replaces
     * it on every call.
     */
    private static List<String> collectedTokens = new ArrayList(100);
    /**
     * Field bits seen in the current pattern since the last reset; scanPattern clears it at the
     * start of each pattern.
     */
    private static int currentFlags = PatternFlags.flagNone;
    private static String emptyString = "";
    /**
     * Only presence matters here: every value is emptyString, so a null from get() means the token
     * is not listed.
     */
    private static Map<String, String> ignoredTokens = new HashMap();

    static {
        // separators and date/time unit markers that are never collected as tokens
        Map<String, String> map = new HashMap<>();
        map.put("/", emptyString);
        map.put("-", emptyString);
        map.put(".", emptyString);
        map.put(yearMarkerA, emptyString);
        map.put(monthMarkerA, emptyString);
        map.put(dayMarkerA, emptyString);
        map.put(yearMarkerB, emptyString);
        map.put(monthMarkerB, emptyString);
        map.put(dayMarkerB, emptyString);
        map.put(hourMarkerA, emptyString);
        map.put(minuteMarkerA, emptyString);
        map.put(secondMarkerA, emptyString);
        map.put(hourMarkerB, emptyString);
        map.put(hourMarkerC, emptyString);
        map.put(minuteMarkerB, emptyString);
        map.put(secondMarkerB, emptyString);
        ignoredTokens = map;
    }

    /**
     * Only the first element that starts with a digit decides. That element gives false when it is
     * all digits, or digits plus exactly one trailing character equal to either code tested below,
     * and true otherwise: "12" gives false, while "3x" and "1a2" give true. If no element starts
     * with a digit, the result is false.
     */
    private static boolean isNumericDate(String[] strArr) {
        for (int i = 0; i < strArr.length; i++) {
            if (strArr[i].length() > 0 && strArr[i].charAt(0) >= '0' && strArr[i].charAt(0) <= '9') {
                int i2 = 1;
                while (i2 < strArr[i].length() && strArr[i].charAt(i2) >= '0' && strArr[i].charAt(i2) <= '9') {
                    i2++;
                }
                if (i2 == strArr[i].length()) {
                    return false;
                }
                if (i2 == strArr[i].length() - 1) {
                    char charAt = strArr[i].charAt(i2);
                    if (charAt == 26376 || charAt == 50900) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 0 only when both pairs match element by element (same lengths, equal strings in
     * order), else 1.
     */
    static int comparePatternPairs(String[] strArr, String[] strArr2, String[] strArr3, String[] strArr4) {
        return (arraysEqual(strArr, strArr2) && arraysEqual(strArr3, strArr4)) ? 0 : 1;
    }

    private static void addLiteral(String s) {
        if (collectedTokens == null) {
            collectedTokens = new ArrayList();
        }
        // private-use prefix marks a literal separator
        String str = "\ue001" + s;
        if (collectedTokens.contains(str)) {
            return;
        }
        collectedTokens.add(str);
    }

    /**
     * Starts just after an opening quote. It first skips leading characters that are not letters,
     * quotes or '.', honouring backslash escapes. If anything was skipped, the field link is
     * dropped, so a literal counts as following MMMM only when its text starts right after the
     * quote. The text is then split at whitespace into words for addToken, with escaped characters
     * taken as they are; only the first word keeps the field link. Words are passed on only at
     * whitespace or at the closing quote. Returns the index just past that quote, or the string
     * length.
     */
    private static int skipQuotedLiteral(String s, int pos, String pendingToken) {
        int index = pos;
        while (index < s.length()) {
            char ch2 = s.charAt(index);
            if (ch2 == '\\') {
                index++;
                if (index >= s.length()) {
                    break;
                }
                ch2 = s.charAt(index);
                // An escaped quote leaves index on the quote without advancing, so the next pass
                // reads it and ends the skip.
                if (ch2 == '\'') {
                    continue;
                }
            }
            if (Character.isLetter(ch2) || ch2 == '\'' || ch2 == '.') {
                break;
            }
            index++;
        }
        if (index != pos) {
            pendingToken = null;
        }
        StringBuilder sb = new StringBuilder();
        while (index < s.length()) {
            char ch3 = s.charAt(index);
            if (ch3 == '\'') {
                addToken(pendingToken, sb.toString());
                index++;
                break;
            }
            if (ch3 == '\\') {
                index++;
                if (index >= s.length()) {
                    continue;
                }
                sb.append(s.charAt(index));
            } else if (CharUtil.isWhitespace(ch3)) {
                addToken(pendingToken, sb.toString());
                if (pendingToken != null) {
                    pendingToken = null;
                }
                sb.delete(0, sb.length());
            } else {
                sb.append(ch3);
            }
            index++;
        }
        return index;
    }

    /**
     * precedingField is the field the token follows, or null. A token ending in '.' is also
     * stored without the dot, so "abc." adds "abc." and "abc".
     */
    private static void addToken(String precedingField, String token) {
        if (token.length() > 0) {
            if (".".equals(token)) {
                addLiteral(".");
            } else if (ignoredTokens.get(token) == null) {
                if (collectedTokens == null) {
                    collectedTokens = new ArrayList();
                }
                // A word after a long month field is stored only in its prefixed form and returns
                // early, so the dot-stripped variant below is never added for it.
                if ("MMMM".equals(precedingField)) {
                    // private-use prefix marks a token that follows a long month field
                    String unicodeValue = "\ue000" + token;
                    if (!collectedTokens.contains(unicodeValue)) {
                        collectedTokens.add(unicodeValue);
                    }
                    return;
                }
                if (!collectedTokens.contains(token)) {
                    collectedTokens.add(token);
                }
                if (token.charAt(token.length() - 1) == '.') {
                    String str = token.substring(0, token.length() - 1);
                    if (!collectedTokens.contains(str)) {
                        collectedTokens.add(str);
                    }
                }
            }
        }
    }

    public static synchronized String[] parseDatePatterns(LocaleCacheEntry localeEntry) {
        String[] localFormatPattern = null;
        collectedTokens = new ArrayList(100);
        try {
            String[] patterns = localeEntry.getPatterns('D');
            for (int i = 0; i < patterns.length; i++) {
                scanPattern(patterns[i]);
            }
            String[] patterns2 = localeEntry.getPatterns('d');
            for (int i2 = 0; i2 < patterns2.length; i2++) {
                scanPattern(patterns2[i2]);
            }
            String[] patterns3 = localeEntry.getPatterns('y');
            for (int i3 = 0; i3 < patterns3.length; i3++) {
                scanPattern(patterns3[i3]);
            }
            scanPattern(localeEntry.getMonthPattern());
            String[] patterns4 = localeEntry.getPatterns('T');
            for (int i4 = 0; i4 < patterns4.length; i4++) {
                scanPattern(patterns4[i4]);
            }
            String[] patterns5 = localeEntry.getPatterns('t');
            for (int i5 = 0; i5 < patterns5.length; i5++) {
                scanPattern(patterns5[i5]);
            }
            if (collectedTokens != null && collectedTokens.size() > 0) {
                localFormatPattern = new String[collectedTokens.size()];
                for (int i6 = 0; i6 < collectedTokens.size(); i6++) {
                    localFormatPattern[i6] = (String)collectedTokens.get(i6);
                }
            }
        } catch (Exception unused) {
        }
        return localFormatPattern;
    }

    /**
     * Field bits OR-ed into currentFlags; flagLiteral is year, month and day together (1|2|4 = 7),
     * the only state in which a following '.' is kept.
     */
    private static final class PatternFlags {
        static int flagNone = 0;
        static int flagYear = 1;
        static int flagMonth = 2;
        static int flagDay = 4;
        static int flagLiteral = 7;
    }

    /**
     * Stores in counts[0] how often c repeats from pos and returns the index after the run:
     * "yyyy-MM" at 0 gives 4 and returns 4.
     */
    private static int countRun(String str, char c, int pos, int[] counts) {
        int index = pos + 1;
        counts[0] = 1;
        while (index < str.length() && str.charAt(index) == c) {
            index++;
            counts[0] = counts[0] + 1;
        }
        return index;
    }

    /**
     * Only d or dd sets the day bit, so a long day name does not. Once all three bits are set, a
     * '.' is recorded and the bits reset; any other non-whitespace character also resets them. So
     * in "dd.MM.yyyy." only the final dot is recorded.
     */
    private static void scanPattern(String pattern) {
        currentFlags = 0;
        int pos = 0;
        while (pos < pattern.length()) {
            char ch = pattern.charAt(pos);
            int[] counts = new int[1];
            if (ch != '.') {
                if (ch != 'M') {
                    if (ch == '\'') {
                        pos = skipQuotedLiteral(pattern, pos + 1, null);
                    } else if (ch == '\\') {
                        pos += 2;
                    } else if (ch != 'd') {
                        if (ch != 'y') {
                            if (currentFlags == PatternFlags.flagLiteral && !CharUtil.isWhitespace(ch)) {
                                currentFlags = 0;
                            }
                            pos++;
                        } else {
                            pos = countRun(pattern, ch, pos, counts);
                            currentFlags |= PatternFlags.flagYear;
                        }
                    } else {
                        pos = countRun(pattern, ch, pos, counts);
                        if (counts[0] <= 2) {
                            currentFlags |= PatternFlags.flagDay;
                        }
                    }
                } else {
                    pos = countRun(pattern, ch, pos, counts);
                    // A month of four or more M directly followed by a quoted literal passes
                    // "MMMM", so the literal's first word is tagged as following the month name.
                    if (counts[0] >= 4 && pos < pattern.length() && pattern.charAt(pos) == '\'') {
                        int skipped = skipQuotedLiteral(pattern, pos + 1, "MMMM");
                        currentFlags |= PatternFlags.flagMonth;
                        pos = skipped;
                    } else {
                        currentFlags |= PatternFlags.flagMonth;
                    }
                }
            } else {
                if (currentFlags == PatternFlags.flagLiteral) {
                    addLiteral(".");
                    currentFlags = 0;
                }
                pos++;
            }
        }
    }

    static int compareSeparatorFlags(String[] left, String[] right) {
        return (containsSeparator(left) || containsSeparator(right)) ? 16 : 0;
    }

    /**
     * Builds a bit set: 32 when any array passes isNumericDate, and 4 when any array contains
     * whitespace; both can be set, giving 36.
     */
    static int classifyPatterns(String[] full, String[] quarter, String[] monthName, String[] day) {
        int flags = 0;
        if (isNumericDate(full) || isNumericDate(quarter) || isNumericDate(monthName) || isNumericDate(day)) {
            flags = 0 | 32;
        }
        if (containsSeparator(full) || containsSeparator(quarter) || containsSeparator(monthName) || containsSeparator(day)) {
            flags |= 4;
        }
        return flags;
    }

    /**
     * Exact, case-sensitive match: only "he-IL" yields 10.
     */
    static int localeFlagFor(String localeTag) {
        return "he-IL".equals(localeTag) ? 10 : 0;
    }

    private static boolean containsSeparator(String[] patterns) {
        for (int p = 0; p < patterns.length; p++) {
            for (int i = 0; i < patterns[p].length(); i++) {
                if (CharUtil.isWhitespace(patterns[p].charAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean arraysEqual(String[] a, String[] b) {
        if (a.length != b.length) {
            return false;
        }
        for (int i = 0; i < a.length; i++) {
            if (!a[i].equals(b[i])) {
                return false;
            }
        }
        return true;
    }
}
