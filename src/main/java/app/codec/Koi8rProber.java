/*
 * Reports KOI8-R by comparing the detector's input with word contexts built for that charset,
 * using CompressionEstimator.bestMatch.
 */
package app.codec;

/**
 * Recognizer of KOI8-R (Russian) text by Russian word contexts.
 */
final class Koi8rProber extends CompressionEstimator {
    private static final byte[] MAP = byteMap("KOI8-R");
    /**
     * Reuses the first word list of Cp1251Prober, so both Cyrillic probers score against the same
     * words. MAP must be declared first, because it is still null while this line runs otherwise.
     */
    private static final NamedTable[] LANGUAGES = contexts(new String[][] { Cp1251Prober.WORDS[0] }, "KOI8-R", MAP);

    @Override
    public String getLabel() {
        return "KOI8-R";
    }

    @Override
    public CharsetMatch match(CharsetDetector detector) {
        return bestMatch(detector, MAP, LANGUAGES);
    }
}
