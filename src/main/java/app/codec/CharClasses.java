/*
 * Static, stateless predicates that classify one UTF-16 char: bidi direction through BidiClass
 * lookups, right-to-left script by fixed Hebrew and Arabic ranges, number separators, ASCII digits
 * and CJK ranges.
 */
package app.codec;

public final class CharClasses {

    public static boolean isLtrClass(char ch) {
        int cls = BidiClass.classOf(ch);
        return cls == 0 || cls == 1;
    }

    public static boolean isNeutralClass(char ch) {
        return BidiClass.neutralOf(ch) == 0;
    }

    public static boolean isRtlChar(char ch) {
        return CharClasses.isHebrew(ch) || CharClasses.isArabic(ch);
    }

    public static boolean isSeparator(char ch, boolean arabicContext) {
        boolean base = ch == ',' || ch == '.' || ch == ':';
        // U+060C, U+066B and U+066C count in either context; arabicContext only widens the set
        // with %, +, - and /, so '-' is a separator there but not otherwise.
        if (CharClasses.isArabicSeparator(ch)) {
            return true;
        }
        if (arabicContext) {
            return base || ch == '%' || ch == '+' || ch == '-' || ch == '/';
        }
        return base;
    }

    public static boolean isAsciiDigit(char ch) {
        return ch >= '0' && ch <= '9';
    }

    public static boolean isArabicSeparator(char ch) {
        return ch == '\u060C' || ch == '\u066B' || ch == '\u066C';
    }

    /**
     * Each test is an inclusive range in the Basic Multilingual Plane; the range ending at U+D7FF
     * stops just below the surrogates, so half of a supplementary character never matches.
     */
    public static boolean isCjk(char ch) {
        if (ch >= '\u2E80' && ch <= '\uA4CF') {
            return true;
        }
        if (ch >= '\uA960' && ch <= '\uA97F') {
            return true;
        }
        if (ch >= '\uAC00' && ch <= '\uD7FF') {
            return true;
        }
        if (ch >= '\uF900' && ch <= '\uFAFF') {
            return true;
        }
        if (ch >= '\uFE30' && ch <= '\uFE4F') {
            return true;
        }
        return ch >= '\uFF00' && ch <= '\uFFEF';
    }

    public static boolean isHebrew(char ch) {
        return ch >= '\u0590' && ch <= '\u05FF' || ch >= '\uFB1D' && ch <= '\uFB4F';
    }

    /**
     * Takes an int so code points can be passed; the decimal bounds are U+0600–06FF, U+0750–077F,
     * U+FB50–FDFF and U+FE70–FEFF.
     */
    public static boolean isArabic(int ch) {
        return ch >= 1536 && ch <= 1791
                || ch >= 1872 && ch <= 1919
                || ch >= 64336 && ch <= 65023
                || ch >= 65136 && ch <= 65279;
    }
}
