package app.codec;

/**
 * Recognizer of CP949 (Unified Hangul Code, a superset of EUC-KR) by its byte structure and
 * common Hangul syllables, which have the same codes in both; only input using codes beyond
 * EUC-KR is reported.
 */
final class Cp949Prober extends PatternScorer {
    private static final int[] COMMON = commonChars(EucKrProber.KOREAN, "EUC-KR");

    @Override
    public String getLabel() {
        return "ks_c_5601-1987";
    }

    @Override
    public String getDescription() {
        return "ko";
    }

    @Override
    public CharsetMatch encode(CharsetDetector detector) {
        // Input without the codes CP949 adds to EUC-KR is left to EucKrProber.
        PatternScorer.CharIterator it = new PatternScorer.CharIterator();
        boolean extended = false;
        while (!extended && advance(it, detector)) {
            extended = !it.error && it.charValue > 0xFF && ((it.charValue >> 8) < 0xA1 || (it.charValue & 0xFF) < 0xA1);
        }
        if (!extended) {
            return null;
        }
        int confidence = score(detector, COMMON);
        return confidence == 0 ? null : new CharsetMatch(detector, this, confidence);
    }

    /** One- or two-byte CP949 character: leads 0x81 to 0xFE take a trail 0x41 to 0x5A, 0x61 to 0x7A or 0x81 to 0xFE. */
    @Override
    boolean advance(PatternScorer.CharIterator it, CharsetDetector detector) {
        it.index = it.nextIndex;
        it.error = false;
        int first = it.charValue = it.nextByte(detector);
        if (first < 0) {
            return false;
        }
        if (first <= 0x80 || first == 0xFF) {
            return true;
        }
        int second = it.nextByte(detector);
        if (second < 0) {
            return false;
        }
        it.charValue = first << 8 | second;
        if (!(second >= 0x41 && second <= 0x5A || second >= 0x61 && second <= 0x7A || second >= 0x81 && second <= 0xFE)) {
            it.error = true;
        }
        return true;
    }
}
