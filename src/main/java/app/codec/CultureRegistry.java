/*
 * Resolves culture names and LCIDs to Culture2 objects. getByName turns a name into a platform
 * Locale and checks that the date-format data knows its language (and its country, if one is
 * given). build then reads day and month names, AM/PM and era strings, number patterns and the
 * decimal separator from that locale, converts its date patterns with datePattern, and passes
 * everything to Culture2.fromData. The invariant culture is built separately from literal data.
 * The class lock of the two synchronized getters guards both cached values.
 */
package app.codec;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.time.Month;
import java.time.format.TextStyle;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The table of cultures by name and LCID. Entries are built on first use from the platform's
 * locale data and kept. The data strings handed to Culture2.fromData are: day names (7 full
 * names from Sunday, then 7 abbreviated), month names (12 full standalone, 12 abbreviated,
 * 12 genitive), AM/PM designators and era names, each list separated by ';'. The date format is the month-day
 * pattern and the time format the year-month pattern; the delimiter is the list separator.
 */
final class CultureRegistry {
    /**
     * Name of the invariant culture; getByName matches it ignoring case, and getNameForLcid
     * returns it for 0x007F and for every LCID not in the table.
     */
    private static final String INVARIANT = "Invariant";

    /** LCID and name pairs of the cultures known by number. */
    private static final String[] LCIDS = {
        "0401", "ar-SA", "0402", "bg-BG", "0403", "ca-ES", "0404", "zh-TW", "0405", "cs-CZ",
        "0406", "da-DK", "0407", "de-DE", "0408", "el-GR", "0409", "en-US", "040B", "fi-FI",
        "040C", "fr-FR", "040D", "he-IL", "040E", "hu-HU", "040F", "is-IS", "0410", "it-IT",
        "0411", "ja-JP", "0412", "ko-KR", "0413", "nl-NL", "0414", "nb-NO", "0415", "pl-PL",
        "0416", "pt-BR", "0418", "ro-RO", "0419", "ru-RU", "041A", "hr-HR", "041B", "sk-SK",
        "041C", "sq-AL", "041D", "sv-SE", "041E", "th-TH", "041F", "tr-TR", "0420", "ur-PK",
        "0421", "id-ID", "0422", "uk-UA", "0423", "be-BY", "0424", "sl-SI", "0425", "et-EE",
        "0426", "lv-LV", "0427", "lt-LT", "0429", "fa-IR", "042A", "vi-VN", "042D", "eu-ES",
        "042F", "mk-MK", "0436", "af-ZA", "0439", "hi-IN", "043E", "ms-MY", "0441", "sw-KE",
        "0456", "gl-ES", "0804", "zh-CN", "0807", "de-CH", "0809", "en-GB", "080A", "es-MX",
        "080C", "fr-BE", "0810", "it-CH", "0813", "nl-BE", "0816", "pt-PT", "081A", "sr-Latn-CS",
        "0C04", "zh-HK", "0C07", "de-AT", "0C09", "en-AU", "0C0A", "es-ES", "0C0C", "fr-CA",
        "1004", "zh-SG", "1009", "en-CA", "100C", "fr-CH", "1409", "en-NZ", "1809", "en-IE",
        "1C09", "en-ZA", "2C0A", "es-AR", "007F", INVARIANT,
    };

    /**
     * Keyed by the requested name lower-cased, not by the canonical name, so "DE-at" and "de-AT"
     * share an entry but "de_AT" gets its own separately built Culture2. Only names that pass
     * isKnown are stored, so an unknown name is scanned again on every call. It is read and
     * written only inside the synchronized getByName.
     */
    private static final Map<String, Culture2> CACHE = new HashMap<String, Culture2>();
    /**
     * Built once by getInvariant; the empty name and "Invariant" resolve here and never go through
     * CACHE.
     */
    private static Culture2 invariant;

    private CultureRegistry() {
    }

    /** The culture of a name such as "de-AT" or "de"; null when the platform has no such locale. */
    static synchronized Culture2 getByName(String name) {
        if (name == null) {
            return null;
        }
        if (name.length() == 0 || INVARIANT.equalsIgnoreCase(name)) {
            return getInvariant();
        }
        // Lower-casing with Locale.ROOT keeps the key the same whatever the default locale is,
        // e.g. under Turkish rules.
        String key = name.toLowerCase(Locale.ROOT);
        Culture2 culture = CACHE.get(key);
        if (culture == null) {
            // Underscores work like hyphens, so "pt_BR" gives the language pt and the country BR.
            Locale locale = toLocale(name);
            if (!isKnown(locale)) {
                return null;
            }
            // The Culture2 carries the canonical form, e.g. "DE-at" is built as "de-AT", which is
            // also the form lcidOf looks up.
            culture = build(canonicalName(locale), locale);
            CACHE.put(key, culture);
        }
        return culture;
    }

    /** The name for an LCID; the invariant name when the LCID is unknown. */
    static String getNameForLcid(int lcid) {
        // Walks the even slots, each a hex LCID, e.g. 0x0C0A matches "0C0A" and gives "es-ES".
        // Every entry up to the match is parsed again on each call.
        for (int i = 0; i < LCIDS.length; i += 2) {
            if (Integer.parseInt(LCIDS[i], 16) == lcid) {
                return LCIDS[i + 1];
            }
        }
        return INVARIANT;
    }

    static synchronized Culture2 getInvariant() {
        if (invariant == null) {
            invariant = Culture2.fromData(INVARIANT, "Invariant Language (Invariant Country)", "",
                "MMMM dd", "yyyy MMMM", "#,##0.##", "\u00a4#,##0.00", "#,##0.##%",
                "Sunday;Monday;Tuesday;Wednesday;Thursday;Friday;Saturday;Sun;Mon;Tue;Wed;Thu;Fri;Sat",
                "January;February;March;April;May;June;July;August;September;October;November;December;"
                    + "Jan;Feb;Mar;Apr;May;Jun;Jul;Aug;Sep;Oct;Nov;Dec;"
                    + "January;February;March;April;May;June;July;August;September;October;November;December",
                "AM;PM", "A.D.", "MM/dd/yyyy", "dddd, dd MMMM yyyy", "HH:mm", "HH:mm:ss", ",",
                0x7F, 1, "1");
        }
        return invariant;
    }

    /**
     * The reverse of getNameForLcid, over the odd slots and ignoring case. A name without an
     * entry, including a bare language such as "de", yields 0x1000.
     */
    private static int lcidOf(String name) {
        for (int i = 1; i < LCIDS.length; i += 2) {
            if (LCIDS[i].equalsIgnoreCase(name)) {
                return Integer.parseInt(LCIDS[i - 1], 16);
            }
        }
        return 0x1000;
    }

    private static Locale toLocale(String name) {
        // Three or more parts are read as language, script and region, e.g. "sr-Latn-CS", and any
        // part after the third is dropped. Locale.Builder rejects ill-formed subtags with
        // IllformedLocaleException, which reaches the caller of getByName.
        String[] parts = name.split("[-_]");
        if (parts.length >= 3) {
            return new Locale.Builder().setLanguage(parts[0]).setScript(parts[1]).setRegion(parts[2]).build();
        }
        return parts.length == 2 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    private static String canonicalName(Locale locale) {
        // Locale has already normalised the case: lower-case language, title-case script and
        // upper-case country. The result therefore lines up with table entries such as
        // "sr-Latn-CS".
        String name = locale.getLanguage();
        if (locale.getScript().length() > 0) {
            name += "-" + locale.getScript();
        }
        if (locale.getCountry().length() > 0) {
            name += "-" + locale.getCountry();
        }
        return name;
    }

    private static boolean isKnown(Locale locale) {
        for (Locale l : DateFormat.getAvailableLocales()) {
            // The script is not compared, and a name without a country matches any locale of its
            // language, so "de" counts as known when any German locale is available.
            if (l.getLanguage().equals(locale.getLanguage())
                && (locale.getCountry().length() == 0 || l.getCountry().equals(locale.getCountry()))) {
                return true;
            }
        }
        return false;
    }

    /** Calendar ids: the default one first, then the optional ones. */
    private static String calendarsOf(Locale locale) {
        // A language-only locale gives a tag such as "de-", which falls to the default.
        String tag = locale.getLanguage() + "-" + locale.getCountry();
        switch (tag) {
            case "th-TH":
                return "7;1";
            case "ar-SA":
                return "23;6;1";
            case "fa-IR":
                return "22;1";
            case "ja-JP":
                return "1;3";
            case "he-IL":
                return "1;8";
            case "zh-TW":
                return "1;4";
            case "ko-KR":
                return "1;5";
            default:
                return "1";
        }
    }

    private static Culture2 build(String name, Locale locale) {
        DateFormatSymbols symbols = DateFormatSymbols.getInstance(locale);
        // getWeekdays is indexed from Calendar.SUNDAY (1) to SATURDAY (7) and leaves slot 0 empty,
        // so this copy holds the seven names from Sunday.
        String[] weekdays = Arrays.copyOfRange(symbols.getWeekdays(), 1, 8);
        String[] shortWeekdays = Arrays.copyOfRange(symbols.getShortWeekdays(), 1, 8);
        // getMonths has a thirteenth slot for lunar calendars; keeping only 12 drops it.
        String[] months = Arrays.copyOf(symbols.getMonths(), 12);
        String[] standaloneMonths = new String[12];
        for (int i = 0; i < 12; i++) {
            // Standalone forms come from java.time because getMonths returns the in-context forms,
            // which go last in the month list as the genitive names.
            standaloneMonths[i] = Month.of(i + 1).getDisplayName(TextStyle.FULL_STANDALONE, locale);
        }
        String[] shortMonths = Arrays.copyOf(symbols.getShortMonths(), 12);
        String dayNames = join(weekdays) + ";" + join(shortWeekdays);
        String monthNames = join(standaloneMonths) + ";" + join(shortMonths) + ";" + join(months);
        String[] ampm = symbols.getAmPmStrings();
        String[] eras = symbols.getEras();
        // Slot 1 is the current era of a Gregorian calendar; a locale with fewer eras falls back
        // to "A.D.".
        String eraNames = eras.length > 1 ? eras[1] : "A.D.";
        // Each pattern falls back to a fixed string when the platform format is not a
        // SimpleDateFormat.
        String shortDate = datePattern(DateFormat.getDateInstance(DateFormat.SHORT, locale), "MM/dd/yyyy");
        String longDate = datePattern(DateFormat.getDateInstance(DateFormat.LONG, locale), "dddd, dd MMMM yyyy");
        String shortTime = datePattern(DateFormat.getTimeInstance(DateFormat.SHORT, locale), "HH:mm");
        String longTime = datePattern(DateFormat.getTimeInstance(DateFormat.MEDIUM, locale), "HH:mm:ss");
        String number = numberPattern(NumberFormat.getNumberInstance(locale), "#,##0.##");
        String currency = numberPattern(NumberFormat.getCurrencyInstance(locale), "\u00a4#,##0.00");
        String percent = numberPattern(NumberFormat.getPercentInstance(locale), "#,##0%");
        // The decimal separator only chooses the list separator: de-DE with ',' gets ";", and
        // en-US with '.' gets ",".
        char decimal = new DecimalFormat("0.0", java.text.DecimalFormatSymbols.getInstance(locale))
            .getDecimalFormatSymbols().getDecimalSeparator();
        String listSeparator = decimal == ',' ? ";" : ",";
        // The first id becomes the default calendar passed to fromData, and the whole string, e.g.
        // "23;6;1", is passed as the list of optional calendars.
        String[] calendars = calendarsOf(locale).split(";");
        // The month-day and year-month patterns are fixed here rather than taken from the locale,
        // and the LCID is looked up by the canonical name.
        return Culture2.fromData(name, locale.getDisplayName(Locale.ENGLISH), locale.getLanguage(),
            "MMMM dd", "MMMM yyyy", number, currency, percent, dayNames, monthNames,
            ampm[0] + ";" + ampm[1], eraNames, shortDate, longDate, shortTime, longTime,
            listSeparator, lcidOf(name), Integer.parseInt(calendars[0]), calendarsOf(locale));
    }

    private static String join(String[] items) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                sb.append(';');
            }
            sb.append(items[i]);
        }
        return sb.toString();
    }

    private static String numberPattern(NumberFormat format, String fallback) {
        // toPattern writes the pattern with the neutral ',' and '.', not with the locale's own
        // symbols. Other NumberFormat kinds use the fallback.
        return format instanceof DecimalFormat ? ((DecimalFormat) format).toPattern() : fallback;
    }

    /** A Java date pattern in the .NET form: 'a' becomes "tt", 'E' runs "ddd"/"dddd", 'y' "yyyy". */
    private static String datePattern(DateFormat format, String fallback) {
        if (!(format instanceof SimpleDateFormat)) {
            return fallback;
        }
        String p = ((SimpleDateFormat) format).toPattern();
        StringBuilder sb = new StringBuilder();
        int i = 0;
        // Scans the pattern in runs of one repeated character, so "EEEE" is handled once with run
        // 4, and i then advances by the run length.
        while (i < p.length()) {
            char c = p.charAt(i);
            int run = 1;
            while (i + run < p.length() && p.charAt(i + run) == c) {
                run++;
            }
            // A quoted literal is copied unchanged up to and including its closing quote, or to
            // the end when it is unclosed. A doubled quote "''" ends at i+1 and is copied as two
            // quotes.
            if (c == '\'') {
                int end = p.indexOf('\'', i + 1);
                end = end < 0 ? p.length() - 1 : end;
                sb.append(p, i, end + 1);
                i = end + 1;
                continue;
            }
            switch (c) {
                case 'a':
                    sb.append("tt");
                    break;
                case 'E':
                    // Day-of-week text: one to three E's give the abbreviated form, four or more
                    // give the full one.
                    sb.append(run >= 4 ? "dddd" : "ddd");
                    break;
                case 'y':
                    // Only exactly two y's keep a two-digit year; "y" and "yyy" both become
                    // "yyyy".
                    sb.append(run == 2 ? "yy" : "yyyy");
                    break;
                case 'L':
                    // Standalone month: the copied L's are overwritten with as many M's, e.g.
                    // "LLLL" becomes "MMMM".
                    sb.append(p, i, i + run).replace(sb.length() - run, sb.length(), repeat('M', run));
                    break;
                default:
                    // M, d, H, h, m, s and punctuation pass through unchanged, so "EEEE, MMMM d,
                    // y" ends as "dddd, MMMM d, yyyy".
                    sb.append(p, i, i + run);
            }
            i += run;
        }
        return sb.toString();
    }

    private static String repeat(char c, int n) {
        char[] chars = new char[n];
        Arrays.fill(chars, c);
        return new String(chars);
    }
}
