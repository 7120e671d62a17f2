/*
 * Recognizes windows-1255 text by comparing it with Hebrew word contexts. The byte map and tables
 * are built once at class load from the charset name and WORDS, and match hands them to the
 * inherited bestMatch.
 */
package app.codec;

/**
 * Recognizer of windows-1255 (Hebrew, logical order) text by Hebrew word contexts.
 */
final class Cp1255Prober extends CompressionEstimator {
    /** Common words of each language, most common first. */
    static final String[][] WORDS = {
        { "he", "\u05e9\u05dc \u05d0\u05ea \u05e2\u05dc \u05d4\u05d5\u05d0 "
            + "\u05dc\u05d0 \u05e2\u05dd \u05d6\u05d4 \u05d2\u05dd \u05db\u05d9 "
            + "\u05d0\u05dd \u05d4\u05d9\u05d0 \u05de\u05d4 \u05d0\u05e0\u05d9 "
            + "\u05d9\u05e9 \u05d0\u05d5 \u05db\u05dc \u05d0\u05d1\u05dc "
            + "\u05d4\u05d9\u05d4 \u05e8\u05e7 \u05dc\u05d5 \u05de\u05df "
            + "\u05d0\u05dc \u05d1\u05d9\u05df \u05e2\u05d5\u05d3 \u05db\u05da "
            + "\u05d4\u05dd \u05d0\u05d7\u05d3 \u05d0\u05e9\u05e8 "
            + "\u05d9\u05d5\u05ea\u05e8 \u05e9\u05dc\u05d0 \u05d0\u05d5\u05ea\u05d5 "
            + "\u05d4\u05d9\u05d5 \u05db\u05de\u05d5" } };
    /**
     * Declared before LANGUAGES because its initializer reads MAP, and static fields initialize in
     * order.
     */
    private static final byte[] MAP = byteMap("windows-1255");
    /**
     * Built from the one Hebrew row of WORDS: a language code, then space-separated words.
     */
    private static final NamedTable[] LANGUAGES = contexts(WORDS, "windows-1255", MAP);

    @Override
    public String getLabel() {
        // The same charset name that built MAP and LANGUAGES.
        return "windows-1255";
    }

    @Override
    public CharsetMatch match(CharsetDetector detector) {
        return bestMatch(detector, MAP, LANGUAGES);
    }
}
