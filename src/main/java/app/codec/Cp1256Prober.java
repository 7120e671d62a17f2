/*
 * Recognizes windows-1256 text by comparing it with Arabic word contexts. The byte map and
 * language tables are built once, when the class loads, from the charset name and WORDS; match
 * passes both to the inherited bestMatch, and getLabel reports the same charset.
 */
package app.codec;

/**
 * Recognizer of windows-1256 (Arabic) text by Arabic word contexts.
 */
final class Cp1256Prober extends CompressionEstimator {
    /** Common words of each language, most common first. */
    static final String[][] WORDS = {
        { "ar", "\u0641\u064a \u0645\u0646 \u0639\u0644\u0649 \u0623\u0646 "
            + "\u0625\u0644\u0649 \u0639\u0646 \u0627\u0644\u062a\u064a "
            + "\u0627\u0644\u0630\u064a \u0645\u0639 \u0647\u0630\u0627 "
            + "\u0647\u0630\u0647 \u0643\u0627\u0646 \u0644\u0627 \u0645\u0627 "
            + "\u0623\u0648 \u0642\u062f \u0628\u064a\u0646 \u0643\u0644 "
            + "\u0628\u0639\u062f \u0630\u0644\u0643 \u0639\u0646\u062f "
            + "\u063a\u064a\u0631 \u062d\u062a\u0649 \u0625\u0630\u0627 "
            + "\u0643\u0645\u0627 \u062b\u0645 \u0647\u0648 \u0647\u064a "
            + "\u0644\u0645 \u0648\u0642\u062f \u0642\u0628\u0644 "
            + "\u0644\u0643\u0646 \u0623\u064a \u0645\u0646\u0630 "
            + "\u062d\u064a\u062b \u0623\u064a\u0636\u0627" } };
    /**
     * Kept above LANGUAGES: static fields initialize in declaration order and LANGUAGES reads MAP.
     */
    private static final byte[] MAP = byteMap("windows-1256");
    /**
     * Built from the single Arabic row of WORDS, its code followed by space-separated words.
     */
    private static final NamedTable[] LANGUAGES = contexts(WORDS, "windows-1256", MAP);

    @Override
    public String getLabel() {
        // Same name as given to byteMap and contexts.
        return "windows-1256";
    }

    @Override
    public CharsetMatch match(CharsetDetector detector) {
        return bestMatch(detector, MAP, LANGUAGES);
    }
}
