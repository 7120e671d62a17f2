/*
 * Gives EUC-JP detection a label, a language code and a table of common characters, and leaves the
 * scoring to ShiftJisScorer's two-argument match(detector, table). The table is built once and
 * reused for every detection.
 */
package app.codec;

/**
 * Recognizer of EUC-JP (Japanese) by its byte structure and common kana and kanji.
 */
final class EucJpProber extends ShiftJisScorer {
    /** Common characters of the language, most common first. */
    static final String JAPANESE = "\u306e\u306b\u306f\u3092\u305f\u304c\u3067\u3066\u3068\u3057\u308c\u3055"
            + "\u3042\u3044\u3046\u304b\u3082\u306a\u308b\u3059\u3053\u3088\u308a\u307e"
            + "\u3060\u3089\u3093\u304f\u3063\u3051\u304d\u304a\u3048\u305b\u305d\u3064"
            + "\u306d\u3078\u3081\u3084\u308f\u30fc\u30eb\u30b9\u30c8\u30f3\u30af\u30a4"
            + "\u30e9\u30ea\u4e00\u4eba\u65e5\u5927\u5e74\u4e2d\u51fa\u672c\u898b\u6642"
            + "\u884c\u4e8b\u81ea\u8005\u751f\u5206\u56fd\u4e0a\u524d\u5f8c\u4f1a\u65b9"
            + "\u8a00\u601d\u624b\u6c17\u4e8c\u5341\u4e09\u5b50\u4f55\u4eca\u76ee\u540c"
            + "\u79c1\u6771\u4eac\u9593\u793e\u5408\u9577\u65b0\u5730\u767a\u5b66\u696d"
            + "\u5834\u5165\u9ad8\u4f5c";
    /**
     * Computed once when the class loads, from JAPANESE and the charset name, and then shared by
     * every match call.
     */
    private static final int[] COMMON = commonChars(JAPANESE, "EUC-JP");

    @Override
    public String getLabel() {
        // The charset name reported with a match.
        return "EUC-JP";
    }

    @Override
    public String getLanguage() {
        // Language code reported with the match.
        return "ja";
    }

    @Override
    public CharsetMatch match(CharsetDetector detector) {
        // Passes the shared table on, so the inherited two-argument match does all of the scoring.
        return match(detector, COMMON);
    }
}
