/*
 * Recognizes windows-1257 text by comparing it with the word contexts of three Baltic languages.
 * The byte map and per-language tables are built once at class load from the charset name and
 * WORDS, and match hands both to the inherited bestMatch.
 */
package app.codec;

/**
 * Recognizer of windows-1257 (Baltic) text by the word contexts of Lithuanian, Latvian and
 * Estonian.
 */
final class Cp1257Prober extends CompressionEstimator {
    /** Common words of each language, most common first. */
    static final String[][] WORDS = {
        { "lt", "ir \u012f yra kad su i\u0161 o bet kaip tai jis ji jo per apie buvo "
            + "nuo u\u017e dar taip kur kas tik n\u0117ra mes j\u016bs savo bus jau "
            + "labai prie kai arba" },
        { "lv", "un ir ar par no uz k\u0101 ka lai bet to tas vi\u0146\u0161 "
            + "vi\u0146a ar\u012b vai pie bija t\u0101 jau kas ja tikai kad "
            + "m\u0113s j\u016bs savu b\u016bs \u013coti p\u0113c v\u0113l nav" },
        { "et", "ja on ei et see ta mis kui oli aga nii ka ma v\u00f5i siis veel mida "
            + "kes selle seda oma seal \u00fcle p\u00e4rast k\u00f5ik nad me te" } };
    /**
     * Must precede LANGUAGES, whose initializer reads MAP; static fields initialize in declaration
     * order.
     */
    private static final byte[] MAP = byteMap("windows-1257");
    /**
     * Built from the three WORDS rows, each a language code followed by space-separated words.
     */
    private static final NamedTable[] LANGUAGES = contexts(WORDS, "windows-1257", MAP);

    @Override
    public String getLabel() {
        // The same charset name that built MAP and LANGUAGES.
        return "windows-1257";
    }

    @Override
    public CharsetMatch match(CharsetDetector detector) {
        return bestMatch(detector, MAP, LANGUAGES);
    }
}
