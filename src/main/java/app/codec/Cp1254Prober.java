package app.codec;

/**
 * Recognizer of windows-1254 (Turkish) text by Turkish word contexts.
 */
final class Cp1254Prober extends CompressionEstimator {
    /** Common words of each language, most common first. */
    static final String[][] WORDS = {
        { "tr", "ve bir bu da de i\u00e7in ile ne \u00e7ok olarak daha gibi o en "
            + "kadar ama sonra her de\u011fil var olan ben sen onun \u015fey yok mi "
            + "diye ancak kendi b\u00fct\u00fcn g\u00f6re oldu\u011fu iki biz siz" } };
    private static final byte[] MAP = byteMap("windows-1254");
    private static final NamedTable[] LANGUAGES = contexts(WORDS, "windows-1254", MAP);

    @Override
    public String getLabel() {
        return "windows-1254";
    }

    @Override
    public CharsetMatch match(CharsetDetector detector) {
        return bestMatch(detector, MAP, LANGUAGES);
    }
}
