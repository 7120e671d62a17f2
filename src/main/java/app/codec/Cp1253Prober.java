/*
 * Recognizes windows-1253 text by comparing it with Greek word contexts. The byte map and the
 * language tables are built once at class load from the charset name and WORDS, and match passes
 * both to the inherited bestMatch.
 */
package app.codec;

/**
 * Recognizer of windows-1253 (Greek) text by Greek word contexts.
 */
final class Cp1253Prober extends CompressionEstimator {
    /** Common words of each language, most common first. */
    static final String[][] WORDS = {
        { "el", "\u03ba\u03b1\u03b9 \u03c4\u03bf \u03bd\u03b1 \u03c4\u03bf\u03c5 "
            + "\u03b7 \u03c4\u03b7\u03c2 \u03c4\u03b7\u03bd \u03bc\u03b5 "
            + "\u03c3\u03b5 \u03bf \u03c4\u03b1 \u03c0\u03bf\u03c5 "
            + "\u03b3\u03b9\u03b1 \u03b1\u03c0\u03cc \u03c4\u03c9\u03bd "
            + "\u03c3\u03c4\u03bf \u03b5\u03af\u03bd\u03b1\u03b9 \u03b8\u03b1 "
            + "\u03c4\u03bf\u03bd \u03b4\u03b5\u03bd \u03bf\u03b9 "
            + "\u03c3\u03c4\u03b7\u03bd \u03ad\u03bd\u03b1 \u03c4\u03b7 "
            + "\u03bc\u03b9\u03b1 \u03b1\u03bb\u03bb\u03ac \u03c4\u03b9\u03c2 "
            + "\u03c9\u03c2 \u03bc\u03b1\u03c2 \u03c3\u03c4\u03b7 "
            + "\u03cc\u03c0\u03c9\u03c2 \u03ae \u03cc\u03c4\u03b9 "
            + "\u03c0\u03b9\u03bf \u03ad\u03c7\u03b5\u03b9 \u03ba\u03b1\u03c4\u03ac "
            + "\u03ad\u03c9\u03c2 \u03bc\u03bf\u03c5" } };
    /**
     * Must stay above LANGUAGES, whose initializer reads MAP; static fields initialize in
     * declaration order.
     */
    private static final byte[] MAP = byteMap("windows-1253");
    /**
     * Built from the single Greek row of WORDS, its code followed by space-separated words.
     */
    private static final NamedTable[] LANGUAGES = contexts(WORDS, "windows-1253", MAP);

    @Override
    public String getLabel() {
        // Matches the charset name used to build MAP and LANGUAGES.
        return "windows-1253";
    }

    @Override
    public CharsetMatch match(CharsetDetector detector) {
        return bestMatch(detector, MAP, LANGUAGES);
    }
}
