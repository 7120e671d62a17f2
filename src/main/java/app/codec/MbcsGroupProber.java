package app.codec;

/**
 * Recognizer of Shift_JIS (Japanese) by its byte structure and common kana and kanji.
 */
final class MbcsGroupProber extends PatternScorer {
    private static final int[] COMMON = commonChars(EucJpProber.JAPANESE, "Shift_JIS");

    @Override
    public String getLabel() {
        return "Shift_JIS";
    }

    @Override
    public String getDescription() {
        return "ja";
    }

    @Override
    public CharsetMatch encode(CharsetDetector detector) {
        int confidence = score(detector, COMMON);
        return confidence == 0 ? null : new CharsetMatch(detector, this, confidence);
    }

    /** One- or two-byte Shift_JIS character: leads 0x81 to 0x9F and 0xE0 to 0xFC take a trail byte. */
    @Override
    boolean advance(PatternScorer.CharIterator it, CharsetDetector detector) {
        it.index = it.nextIndex;
        it.error = false;
        int first = it.charValue = it.nextByte(detector);
        if (first < 0) {
            return false;
        }
        if (first <= 0x80 || (first >= 0xA0 && first <= 0xDF)) {
            return true;
        }
        int second = it.nextByte(detector);
        if (second < 0) {
            return false;
        }
        it.charValue = first << 8 | second;
        if (second < 0x40 || second == 0x7F || second > 0xFC) {
            it.error = true;
        }
        return true;
    }
}
