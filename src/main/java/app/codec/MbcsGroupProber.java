package app.codec;

/**
 * Recognizer of Shift_JIS (Japanese) by its byte structure and common kana and kanji.
 */
final class MbcsGroupProber extends DoubleByteScorer {
    private static final int[] COMMON = commonChars(EucJpProber.JAPANESE, "Shift_JIS");

    @Override
    public String getLabel() {
        return "Shift_JIS";
    }

    @Override
    public String getLanguage() {
        return "ja";
    }

    @Override
    public CharsetMatch match(CharsetDetector detector) {
        return match(detector, COMMON);
    }

    /** One- or two-byte Shift_JIS character: leads 0x81 to 0x9F and 0xE0 to 0xFC take a trail byte. */
    @Override
    boolean isSingleByte(int first) {
        return first <= 0x80 || (first >= 0xA0 && first <= 0xDF);
    }

    @Override
    boolean readTrail(PatternScorer.CharIterator it, CharsetDetector detector, int second) {
        if (second < 0x40 || second == 0x7F || second > 0xFC) {
            it.error = true;
        }
        return true;
    }
}
