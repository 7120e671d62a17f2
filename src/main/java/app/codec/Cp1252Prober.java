package app.codec;

/**
 * Recognizer of windows-1252 (Western European) text, the languages of Latin1Prober.
 */
final class Cp1252Prober extends CompressionEstimator {
    private static final byte[] MAP = byteMap("windows-1252");
    private static final NamedTable[] LANGUAGES = contexts(Latin1Prober.WORDS, "windows-1252", MAP);

    @Override
    public String getLabel() {
        return "windows-1252";
    }

    @Override
    public CharsetMatch match(CharsetDetector detector) {
        return bestMatch(detector, MAP, LANGUAGES);
    }
}
