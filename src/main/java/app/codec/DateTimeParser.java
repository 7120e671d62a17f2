/*
 * Turns text into a CalendarDate by walking a format string token by token: each run of a field
 * letter is matched against the input at the current position and its value is stored in a Fields
 * record, while literals and separators are consumed, and the whole input must be used up. build
 * then fills unset fields from today's date or zero, applies the AM/PM designator, the era and any
 * offset, and returns null rather than throwing when the values do not form a date. Every match
 * helper returns the new input position or -1, and -1 stops the walk at once. parseFree reads
 * tokens in any order and places the bare numbers by the culture's short date pattern before
 * calling the same build.
 */
package app.codec;

/**
 * Parses date and time strings with a culture's format data, as CalendarDate.parse, parseExact,
 * parseInvariant and their try forms need. parseDateTimeArray matches the string against each
 * given format ("yyyy-MM-dd", or a standard letter such as "d" or "G"); parseDateTime tries the
 * culture's standard patterns, ISO 8601 and then a free order of numbers and month names. Style
 * bits 8 and 32 ask for CalendarDate.minValue instead of an exception when nothing matches.
 */
final class DateTimeParser {
    private static final long TICKS_PER_DAY = 864000000000L;
    /**
     * The single-letter standard formats, tried by parseDateTime in this order with the first
     * match winning; parseExact maps s and u to the culture's sortable patterns and any other
     * letter to the first pattern the culture lists for it.
     */
    private static final String STANDARD = "GgFfDdTtMmYysu";

    private DateTimeParser() {
    }

    static CalendarDate parseDateTime(String s, LocaleCacheEntry info, int styles) {
        if (s != null) {
            // The input is trimmed once, so leading and trailing blanks never stop a format from
            // matching.
            String text = s.trim();
            for (int i = 0; i < STANDARD.length(); i++) {
                CalendarDate d = parseExact(text, String.valueOf(STANDARD.charAt(i)), info);
                if (d != null) {
                    return d;
                }
            }
            // After the standard letters, an ISO 8601 form with a literal T is tried; its fraction
            // and offset may both be left out, because the F field and its dot are skipped when no
            // digit follows and K accepts no offset.
            CalendarDate d = parseExact(text, "yyyy-MM-dd'T'HH:mm:ss.FFFFFFFK", info);
            if (d == null) {
                // The order-free reading is tried only when neither the standard patterns nor the
                // ISO form match.
                d = parseFree(text, info);
            }
            if (d != null) {
                return d;
            }
        }
        return fail(s, styles);
    }

    static CalendarDate parseDateTimeArray(String s, String[] formats, LocaleCacheEntry info, int styles) {
        if (s != null && formats != null) {
            for (String format : formats) {
                // Null and empty formats are skipped rather than failed; the formats are tried in
                // array order and the first full match is returned.
                CalendarDate d = format == null || format.isEmpty() ? null : parseExact(s.trim(), format, info);
                if (d != null) {
                    return d;
                }
            }
        }
        return fail(s, styles);
    }

    private static CalendarDate fail(String s, int styles) {
        // Either of the two style bits turns a failed parse into CalendarDate.minValue; with
        // neither set, the exception carries the untrimmed input.
        if ((styles & (8 | 32)) != 0) {
            return CalendarDate.minValue;
        }
        throw new IllegalArgumentException("String was not recognized as a valid DateTime: " + s);
    }

    /** The fields read so far; -1 is unset. */
    private static final class Fields {
        /**
         * -1 marks a field the input did not give, which build replaces; era 0 is passed on
         * unchanged when no era name matched.
         */
        int year = -1, month = -1, day = -1, hour = -1, minute = -1, second = -1, pm = -1, era = 0;
        long fraction;
        int yearDigits;
        /**
         * Long.MIN_VALUE marks that no numeric offset was read; a Z sets utc instead and leaves
         * this unset.
         */
        long offsetTicks = Long.MIN_VALUE;
        boolean utc;
    }

    /** Matches the whole string against one format; null when it does not match. */
    static CalendarDate parseExact(String s, String format, LocaleCacheEntry info) {
        // A one-character format is a standard letter and is swapped for a full pattern first;
        // only the first pattern the culture lists for a letter is tried, and a letter the culture
        // rejects with IllegalArgumentException makes the match return null.
        if (format.length() == 1) {
            char c = format.charAt(0);
            switch (c) {
            case 'o':
            case 'O':
                format = "yyyy'-'MM'-'dd'T'HH':'mm':'ss.FFFFFFFK";
                break;
            case 'r':
            case 'R':
                format = info.getRfc1123Pattern();
                break;
            case 's':
                format = info.getSortableDateTimePattern();
                break;
            case 'u':
                format = info.getUniversalSortablePattern();
                break;
            default:
                try {
                    format = info.getPatterns(c)[0];
                } catch (IllegalArgumentException e) {
                    return null;
                }
            }
        }
        Fields f = new Fields();
        int pos = 0;
        int i = 0;
        while (i < format.length()) {
            char c = format.charAt(i);
            int n = 1;
            // Only field letters are counted as runs, so "yyyy" is one token with n = 4, while a
            // literal such as "--" is matched one character at a time.
            while (i + n < format.length() && format.charAt(i + n) == c && "dMyhHmsfFtzgK".indexOf(c) >= 0) {
                n++;
            }
            i += n;
            if (c == '\'' || c == '"') {
                // A quoted literal runs to the matching quote, or to the end of the format when it
                // is never closed, and is matched as one string.
                int end = format.indexOf(c, i);
                String literal = format.substring(i, end < 0 ? format.length() : end);
                i = end < 0 ? format.length() : end + 1;
                pos = matchLiteral(s, pos, literal);
            } else if (c == '\\' || c == '%') {
                // A backslash makes the next format character literal; a lone '%' matches nothing,
                // so "%d" reads as the field d.
                if (c == '\\' && i < format.length()) {
                    pos = matchLiteral(s, pos, String.valueOf(format.charAt(i++)));
                }
            } else if (c == '/') {
                // The culture's date separator is tried first, then '/', '-' and '.' in turn, so
                // "15-03-2024" matches "dd/MM/yyyy" whatever the culture's separator is.
                int p = matchLiteral(s, pos, LocaleCacheEntry.getDateSeparator());
                for (int k = 0; k < 3 && p < 0; k++) {
                    p = matchLiteral(s, pos, "/-.".substring(k, k + 1));
                }
                pos = p;
            } else if (c == ':') {
                pos = matchLiteral(s, pos, LocaleCacheEntry.getTimeSeparator());
            } else if ("dMyhHmsfFtzgK".indexOf(c) >= 0) {
                pos = matchField(s, pos, c, n, f, info);
            } else if (Character.isWhitespace(c)) {
                // A whitespace character in the format consumes any run of whitespace in the
                // input, including none.
                while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
                    pos++;
                }
            } else if (c == '.' && i < format.length() && format.charAt(i) == 'F'
                    && (pos >= s.length() || s.charAt(pos) != '.')) {
                // The separator of a fraction left out goes with it.
                continue;
            } else {
                pos = matchLiteral(s, pos, String.valueOf(c));
            }
            // A failed token ends the attempt at once; every matcher returns -1 on failure, and
            // matchLiteral passes a -1 through.
            if (pos < 0) {
                return null;
            }
        }
        // Trailing unread input fails the match, so "2024-03-15x" does not match "yyyy-MM-dd".
        return pos == s.length() ? build(f, info) : null;
    }

    private static int matchLiteral(String s, int pos, String literal) {
        // A negative position is returned unchanged, so calls can be chained without checks.
        if (pos < 0) {
            return -1;
        }
        String trimmed = literal.trim();
        // Input whitespace is skipped first only for a literal that has its own blanks; an empty
        // literal matches without consuming anything, and an all-blank literal consumes only
        // whitespace.
        while (pos < s.length() && Character.isWhitespace(s.charAt(pos)) && !trimmed.equals(literal)) {
            pos++;
        }
        if (trimmed.isEmpty()) {
            return pos;
        }
        while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
            pos++;
        }
        // Whitespace before the literal's text is always skipped, then the text is compared
        // ignoring case, so "T" also matches "t".
        return s.regionMatches(true, pos, trimmed, 0, trimmed.length()) ? pos + trimmed.length() : -1;
    }

    /** Reads 1..max digits (at least min); the value goes to out[0], the new position is returned. */
    private static int digits(String s, int pos, int min, int max, long[] out) {
        int start = pos;
        long v = 0;
        // Reading stops at max digits even when more follow, so "20240315" read as yyyy, MM, dd
        // splits into 2024, 03 and 15; fewer than min digits returns -1, with whatever was read
        // still stored in out[0].
        while (pos < s.length() && pos - start < max && Character.isDigit(s.charAt(pos))) {
            v = v * 10 + Character.digit(s.charAt(pos), 10);
            pos++;
        }
        out[0] = v;
        return pos - start < min ? -1 : pos;
    }

    private static int matchField(String s, int pos, char c, int n, Fields f, LocaleCacheEntry info) {
        long[] v = new long[1];
        switch (c) {
        case 'd':
            // One or two letters read up to two digits and require n of them, so "d" takes "5" or
            // "15" while "dd" needs "05".
            if (n <= 2) {
                pos = digits(s, pos, n, 2, v);
                f.day = (int) v[0];
                return pos;
            }
            // Three letters match an abbreviated day name and more letters the full name; the
            // weekday only has to be present and is neither stored nor checked against the date.
            for (int k = 0; k < 7; k++) {
                int end = matchName(s, pos, n == 3 ? info.getAbbreviatedDayName(k) : info.getDayName(k));
                if (end > 0) {
                    return end;
                }
            }
            return -1;
        case 'M':
            if (n <= 2) {
                pos = digits(s, pos, n, 2, v);
                f.month = (int) v[0];
                return pos;
            }
            for (int k = 1; k <= 12; k++) {
                int end = n == 3 ? matchName(s, pos, info.getAbbreviatedMonthName(k))
                        : Math.max(matchName(s, pos, info.getMonthName(k)), matchName(s, pos, info.getMonthGenitiveName(k)));
                if (end > 0) {
                    f.month = k;
                    return end;
                }
            }
            return -1;
        case 'y':
            int start = pos;
            // "y" and "yy" read one or two digits, while three or more letters read between two
            // and max(n, 4) digits, so "yyyy" also accepts "24"; yearDigits keeps the count so
            // build can widen a short year to a century.
            pos = digits(s, pos, Math.min(n, 2), n <= 2 ? 2 : Math.max(n, 4), v);
            f.year = (int) v[0];
            f.yearDigits = pos - start;
            return pos;
        case 'h':
        case 'H':
            // h and H are stored alike; the 12-hour adjustment happens in build, and only when a
            // designator was read.
            pos = digits(s, pos, n, 2, v);
            f.hour = (int) v[0];
            return pos;
        case 'm':
            pos = digits(s, pos, n, 2, v);
            f.minute = (int) v[0];
            return pos;
        case 's':
            pos = digits(s, pos, n, 2, v);
            f.second = (int) v[0];
            return pos;
        case 'f':
        case 'F':
            if (c == 'F' && (pos >= s.length() || !Character.isDigit(s.charAt(pos)))) {
                // An F field may be left out, with the separator before it.
                return pos;
            }
            int first = pos;
            // f needs exactly n digits, and F takes one to n.
            pos = digits(s, pos, c == 'f' ? n : 1, n, v);
            if (pos > 0) {
                long scale = 1;
                // The digits are scaled to seven decimal places, the unit addTicks takes: "5"
                // becomes 5,000,000 and "123" becomes 1,230,000.
                for (int k = pos - first; k < 7; k++) {
                    scale *= 10;
                }
                f.fraction = v[0] * scale;
            }
            return pos;
        case 't':
            String am = info.getAmDesignator();
            String pm = info.getPmDesignator();
            // A single t compares only the first character of each designator.
            if (n == 1) {
                am = am.isEmpty() ? am : am.substring(0, 1);
                pm = pm.isEmpty() ? pm : pm.substring(0, 1);
            }
            int end = matchName(s, pos, am);
            if (end > 0) {
                f.pm = 0;
                return end;
            }
            end = matchName(s, pos, pm);
            if (end > 0) {
                f.pm = 1;
                return end;
            }
            // When the culture has no designators at all, the field matches nothing and succeeds;
            // otherwise an absent designator fails the format.
            return am.isEmpty() && pm.isEmpty() ? pos : -1;
        case 'g':
            // Era names 1 to 5 are tried; no match is not an error and leaves era at 0.
            for (int era = 1; era <= 5; era++) {
                end = matchName(s, pos, info.getEraName(era));
                if (end > 0) {
                    f.era = era;
                    return end;
                }
            }
            return pos;
        default:
            // z, zz, zzz and K: an offset (+hh, +hh:mm) or Z.
            if (pos < s.length() && (s.charAt(pos) == 'Z' || s.charAt(pos) == 'z')) {
                f.utc = true;
                return pos + 1;
            }
            // With no sign, K is optional and consumes nothing, while any z run fails.
            if (pos >= s.length() || (s.charAt(pos) != '+' && s.charAt(pos) != '-')) {
                return c == 'K' ? pos : -1;
            }
            int sign = s.charAt(pos) == '-' ? -1 : 1;
            pos = digits(s, pos + 1, 1, 2, v);
            if (pos < 0) {
                return -1;
            }
            long hours = v[0];
            long minutes = 0;
            // After the hours, a colon requires two minute digits; without a colon, only zzz and K
            // take two more digits as minutes, so "+0530" gives five hours thirty.
            if (pos < s.length() && s.charAt(pos) == ':') {
                pos = digits(s, pos + 1, 2, 2, v);
                minutes = v[0];
            } else if (n >= 3 || c == 'K') {
                int p = digits(s, pos, 2, 2, v);
                if (p > 0) {
                    pos = p;
                    minutes = v[0];
                }
            }
            // Minutes are converted at 600,000,000 ticks each (60 seconds of 10,000,000 ticks):
            // "-05:30" gives -330 × 600,000,000 = -198,000,000,000.
            f.offsetTicks = sign * (hours * 60 + minutes) * 600000000L;
            return pos;
        }
    }

    private static int matchName(String s, int pos, String name) {
        // A null or empty name never matches, so an empty designator or name cannot match at every
        // position; regionMatches is false when the name runs past the input's end.
        if (name == null || name.isEmpty()) {
            return -1;
        }
        return s.regionMatches(true, pos, name, 0, name.length()) ? pos + name.length() : -1;
    }

    /** Builds the date from the fields; unset date fields take today's, unset time fields zero. */
    private static CalendarDate build(Fields f, LocaleCacheEntry info) {
        // Without a culture calendar, the Gregorian one is used.
        AbstractCalendar calendar = info.getChronology() == null ? GregorianCalendar.getInstance() : info.getChronology();
        try {
            CalendarDate today = CalendarDate.now();
            int year = f.year;
            if (year < 0) {
                year = calendar.getYear(today);
            } else if (f.yearDigits <= 2 && calendar.getIdValue() != 3 && calendar.getIdValue() != 4) {
                // Two-digit years fall in the 100 years ending with 2029.
                int twoDigitMax = 2029;
                // For example, "25" becomes 2000 + 25 = 2025, which is kept because it is not
                // above 2029, while "45" becomes 2045 and drops to 1945; calendars with ids 3 and
                // 4 keep the year as read.
                year += twoDigitMax / 100 * 100;
                if (year > twoDigitMax) {
                    year -= 100;
                }
            }
            // An unset month is today's only when the year is also unset, otherwise January; an
            // unset day is today's only when month and year are both unset, otherwise the first.
            // So "March" gives 1 March of this year and "10:30" gives today.
            int month = f.month < 0 ? (f.year < 0 ? calendar.getMonth(today) : 1) : f.month;
            int day = f.day < 0 ? (f.month < 0 && f.year < 0 ? calendar.getDayOfMonth(today) : 1) : f.day;
            int hour = f.hour < 0 ? 0 : f.hour;
            if (f.pm >= 0) {
                // With a designator, hours above 12 fail; hour % 12 maps 12 AM to 0, 12 PM to 12
                // and 3 PM to 15.
                if (hour > 12) {
                    return null;
                }
                hour = hour % 12 + (f.pm == 1 ? 12 : 0);
            }
            // Unset minute and second become 0 through Math.max with -1.
            CalendarDate d = calendar.toDateTime(year, month, day, hour, Math.max(f.minute, 0), Math.max(f.second, 0), f.era);
            d = d.addTicks(f.fraction);
            if (f.utc || f.offsetTicks != Long.MIN_VALUE) {
                // The offset is removed to get UTC ticks, so 10:00 at +02:00 becomes 08:00, while
                // a Z leaves the ticks as they are; the result is then returned in local time.
                long utc = d.getTicksValue() - (f.utc ? 0 : f.offsetTicks);
                return new CalendarDate(utc, 1L).toLocalTime();
            }
            return d;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Free-form parse: numbers, month names, AM/PM and an offset in any order. Numbers before a
     * time separator are time fields; the date numbers are ordered as in the short date pattern.
     */
    private static CalendarDate parseFree(String s, LocaleCacheEntry info) {
        Fields f = new Fields();
        // Each unplaced number is kept as {value, digit count}; the count later tells a long year
        // from a day or month.
        java.util.ArrayList<long[]> numbers = new java.util.ArrayList<>();
        int timeCount = 0;
        int pos = 0;
        while (pos < s.length()) {
            char c = s.charAt(pos);
            if (Character.isDigit(c)) {
                long[] v = new long[2];
                int start = pos;
                // At most nine digits form one number, so a longer run is split into several.
                pos = digits(s, pos, 1, 9, v);
                v[1] = pos - start;
                // Once an hour is known, numbers right after a colon become minute and then
                // second; a third colon-led number falls through to the date numbers.
                if (timeCount > 0 && timeCount < 3 && start > 0 && s.charAt(start - 1) == ':') {
                    if (timeCount == 1) {
                        f.minute = (int) v[0];
                    } else {
                        f.second = (int) v[0];
                    }
                    timeCount++;
                    // After the seconds, a '.' or ',' introduces a fraction of up to seven digits.
                    if (timeCount == 3 && pos < s.length() && (s.charAt(pos) == '.' || s.charAt(pos) == ',')) {
                        pos = matchField(s, pos + 1, 'F', 7, f, info);
                    }
                } else if (pos < s.length() && s.charAt(pos) == ':' && timeCount == 0) {
                    f.hour = (int) v[0];
                    timeCount = 1;
                } else {
                    numbers.add(v);
                }
                continue;
            }
            // Separators and blanks are skipped; 'T' counts as one only directly after a digit, so
            // a name starting with T is still read.
            if (c == ':' || c == '/' || c == '-' || c == '.' || c == ',' || c == 'T' && pos > 0 && Character.isDigit(s.charAt(pos - 1)) || Character.isWhitespace(c)) {
                // Once a time has been read, a '-' before a digit is a negative offset rather than
                // a date separator, as in "10:30-05:00".
                if (c == '-' && timeCount > 0 && pos + 1 < s.length() && Character.isDigit(s.charAt(pos + 1))) {
                    pos = matchField(s, pos, 'z', 3, f, info);
                    if (pos < 0) {
                        return null;
                    }
                } else {
                    pos++;
                }
                continue;
            }
            int end = -1;
            // A '+' or 'Z' is read as an offset first; if that fails, the names are tried.
            if (c == '+' || c == 'Z') {
                end = matchField(s, pos, 'z', 3, f, info);
            }
            // Full, genitive and abbreviated month names are tried, and the furthest match end
            // wins; a matched name sets the month.
            for (int k = 1; k <= 12 && end < 0; k++) {
                end = Math.max(Math.max(matchName(s, pos, info.getMonthName(k)), matchName(s, pos, info.getMonthGenitiveName(k))),
                        matchName(s, pos, info.getAbbreviatedMonthName(k)));
                if (end > 0) {
                    f.month = k;
                }
            }
            // Day names are consumed but set nothing.
            for (int k = 0; k < 7 && end < 0; k++) {
                end = Math.max(matchName(s, pos, info.getDayName(k)), matchName(s, pos, info.getAbbreviatedDayName(k)));
            }
            if (end < 0) {
                // Designators are matched in full; an end equal to pos means the culture has none,
                // which counts as no match here.
                end = matchField(s, pos, 't', 2, f, info);
                if (end == pos) {
                    end = -1;
                }
            }
            // Any other text fails the free parse.
            if (end < 0) {
                return null;
            }
            pos = end;
        }
        String order = dateOrder(info.getShortDatePattern());
        // A month read as a name takes its letter out of the order, so with "Mdy", "15 March 2024"
        // fills day 15 and year 2024.
        if (f.month >= 0) {
            order = order.replace("M", "");
        }
        // More numbers than places left in the order fail.
        if (numbers.size() > order.length()) {
            return null;
        }
        if (!numbers.isEmpty() && numbers.get(0)[1] >= 3) {
            // A leading year of three or more digits means year, month, day.
            order = f.month >= 0 ? "yd" : "yMd";
        }
        for (int k = 0; k < numbers.size(); k++) {
            int value = (int) numbers.get(k)[0];
            // With exactly two short numbers and a three-letter year-first order, the year letter
            // is skipped: with "yMd", "3/15" gives month 3 and day 15 in this year.
            switch (order.charAt(numbers.size() == 2 && order.length() == 3 && order.charAt(0) == 'y' && numbers.get(0)[1] < 3 ? k + 1 : k)) {
            case 'y':
                f.year = value;
                f.yearDigits = (int) numbers.get(k)[1];
                break;
            case 'M':
                f.month = value;
                break;
            default:
                f.day = value;
            }
        }
        // Text with no number, month name or time, such as a lone weekday, fails.
        if (numbers.isEmpty() && f.month < 0 && timeCount == 0) {
            return null;
        }
        return build(f, info);
    }

    /** The order of d, M and y in a pattern, e.g. "Mdy" for "M/d/yyyy". */
    private static String dateOrder(String pattern) {
        StringBuilder order = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            // Only the first d, M and y count, so "dd.MM.yyyy" gives "dMy".
            if ((c == 'd' || c == 'M' || c == 'y') && order.indexOf(String.valueOf(c)) < 0) {
                order.append(c);
            }
        }
        // A pattern lacking one of the three letters falls back to "Mdy".
        return order.length() == 3 ? order.toString() : "Mdy";
    }
}
