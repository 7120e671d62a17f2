package app.codec;

/**
 * Recognizer of CP949 (Unified Hangul Code, a superset of EUC-KR) by its byte structure and
 * common Hangul syllables, which have the same codes in both; only input using codes beyond
 * EUC-KR is reported.
 */
final class Cp949Prober extends DoubleByteScorer {
    private static final int[] COMMON = commonChars(EucKrProber.KOREAN, "EUC-KR");

    @Override
    public String getLabel() {
        return "ks_c_5601-1987";
    }

    @Override
    public String getLanguage() {
        return "ko";
    }

    @Override
    public CharsetMatch match(CharsetDetector detector) {
        // Input without the codes CP949 adds to EUC-KR is left to EucKrProber.
        PatternScorer.CharIterator it = new PatternScorer.CharIterator();
        boolean extended = false;
        while (!extended && advance(it, detector)) {
            extended = !it.error && it.charValue > 0xFF && ((it.charValue >> 8) < 0xA1 || (it.charValue & 0xFF) < 0xA1);
        }
        if (!extended) {
            return null;
        }
        return match(detector, COMMON);
    }

    /** One- or two-byte CP949 character: leads 0x81 to 0xFE take a trail 0x41 to 0x5A, 0x61 to 0x7A or 0x81 to 0xFE. */
    @Override
    boolean readTrail(PatternScorer.CharIterator it, CharsetDetector detector, int second) {
        if (!(second >= 0x41 && second <= 0x5A || second >= 0x61 && second <= 0x7A || second >= 0x81 && second <= 0xFE)) {
            it.error = true;
        }
        return true;
    }
}
