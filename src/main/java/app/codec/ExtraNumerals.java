package app.codec;

/**
 * The Japanese list-number styles of NumeralText: kanji counting (type 11), kanji digits (12) and
 * the full-width katakana sequences in aiueo (21) and iroha (22) order.
 */
final class ExtraNumerals {
    private static final String KANJI_DIGITS = "\u3007\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d";
    /** 十, 百, 千 */
    private static final String KANJI_UNITS = "\u5341\u767e\u5343";
    /** 万, 億 */
    private static final String KANJI_GROUPS = "\u4e07\u5104";
    private static final String AIUEO = "\u30a2\u30a4\u30a6\u30a8\u30aa\u30ab\u30ad\u30af\u30b1\u30b3\u30b5\u30b7\u30b9"
            + "\u30bb\u30bd\u30bf\u30c1\u30c4\u30c6\u30c8\u30ca\u30cb\u30cc\u30cd\u30ce\u30cf\u30d2\u30d5\u30d8\u30db\u30de"
            + "\u30df\u30e0\u30e1\u30e2\u30e4\u30e6\u30e8\u30e9\u30ea\u30eb\u30ec\u30ed\u30ef\u30f2\u30f3";
    private static final String IROHA = "\u30a4\u30ed\u30cf\u30cb\u30db\u30d8\u30c8\u30c1\u30ea\u30cc\u30eb\u30f2\u30ef"
            + "\u30ab\u30e8\u30bf\u30ec\u30bd\u30c4\u30cd\u30ca\u30e9\u30e0\u30a6\u30f0\u30ce\u30aa\u30af\u30e4\u30de\u30b1"
            + "\u30d5\u30b3\u30a8\u30c6\u30a2\u30b5\u30ad\u30e6\u30e1\u30df\u30b7\u30f1\u30d2\u30e2\u30bb\u30b9";

    private ExtraNumerals() {
    }

    /**
     * Kanji counting: 1234 gives 千二百三十四. A flag other than 0 also writes the 一 before 十,
     * 百 and 千 (一千二百三十四). Zero gives 〇.
     */
    static String formatWithFlag(int number, int flag) {
        if (number <= 0) {
            return String.valueOf(KANJI_DIGITS.charAt(0));
        }
        StringBuilder sb = new StringBuilder();
        int[] groups = { number / 100000000, number / 10000 % 10000, number % 10000 };
        for (int g = 0; g < groups.length; g++) {
            int value = groups[g];
            if (value == 0) {
                continue;
            }
            for (int place = 3; place >= 0; place--) {
                int digit = value / (int) Math.pow(10, place) % 10;
                if (digit == 0) {
                    continue;
                }
                if (digit != 1 || place == 0 || flag != 0) {
                    sb.append(KANJI_DIGITS.charAt(digit));
                }
                if (place > 0) {
                    sb.append(KANJI_UNITS.charAt(place - 1));
                }
            }
            if (g < 2) {
                sb.append(KANJI_GROUPS.charAt(1 - g));
            }
        }
        return sb.toString();
    }

    /** Kanji digits, one for each decimal digit: 105 gives 一〇五. */
    static String formatSimple(int number) {
        StringBuilder sb = new StringBuilder();
        for (char c : Integer.toString(Math.abs(number)).toCharArray()) {
            sb.append(KANJI_DIGITS.charAt(c - '0'));
        }
        return sb.toString();
    }

    /** The number-th katakana in aiueo order, starting over after the last. */
    static String formatAlpha(int number) {
        return number <= 0 ? "" : String.valueOf(AIUEO.charAt((number - 1) % AIUEO.length()));
    }

    /** The number-th katakana in iroha order, starting over after the last. */
    static String formatAlphaUpper(int number) {
        return number <= 0 ? "" : String.valueOf(IROHA.charAt((number - 1) % IROHA.length()));
    }
}
