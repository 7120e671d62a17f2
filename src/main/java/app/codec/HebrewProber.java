/*
 * Recognizes Hebrew text in ISO-8859-8. Once, at class load, it builds a byte map for that charset
 * and the word contexts derived from WORDS. match then scores the detector's input against them
 * through bestMatch, and getLabel reports the charset name.
 */
package app.codec;

/**
 * Recognizer of ISO-8859-8 Hebrew in visual order: the Hebrew word contexts, each word written
 * backwards.
 */
final class HebrewProber extends CompressionEstimator {
    /** Common words of each language, most common first. */
    static final String[][] WORDS = {
        { "he", "\u05dc\u05e9 \u05ea\u05d0 \u05dc\u05e2 \u05d0\u05d5\u05d4 "
            + "\u05d0\u05dc \u05dd\u05e2 \u05d4\u05d6 \u05dd\u05d2 \u05d9\u05db "
            + "\u05dd\u05d0 \u05d0\u05d9\u05d4 \u05d4\u05de \u05d9\u05e0\u05d0 "
            + "\u05e9\u05d9 \u05d5\u05d0 \u05dc\u05db \u05dc\u05d1\u05d0 "
            + "\u05d4\u05d9\u05d4 \u05e7\u05e8 \u05d5\u05dc \u05df\u05de "
            + "\u05dc\u05d0 \u05df\u05d9\u05d1 \u05d3\u05d5\u05e2 \u05da\u05db "
            + "\u05dd\u05d4 \u05d3\u05d7\u05d0 \u05e8\u05e9\u05d0 "
            + "\u05e8\u05ea\u05d5\u05d9 \u05d0\u05dc\u05e9 \u05d5\u05ea\u05d5\u05d0 "
            + "\u05d5\u05d9\u05d4 \u05d5\u05de\u05db" } };
    private static final byte[] MAP = byteMap("ISO-8859-8");
    /**
     * Static fields initialize in textual order, so MAP must stay above this line; if it were
     * moved below, contexts would receive null.
     */
    private static final NamedTable[] LANGUAGES = contexts(WORDS, "ISO-8859-8", MAP);

    @Override
    public String getLabel() {
        return "ISO-8859-8";
    }

    @Override
    public CharsetMatch match(CharsetDetector detector) {
        return bestMatch(detector, MAP, LANGUAGES);
    }
}
