package app.codec;

/**
 * Character reader of the double-byte charsets (Big5, GB18030, CP949, Shift_JIS): a lead byte
 * takes a trail byte, which each charset checks in readTrail.
 */
abstract class DoubleByteScorer extends PatternScorer {

    @Override
    final boolean advance(PatternScorer.CharIterator it, CharsetDetector detector) {
        it.index = it.nextIndex;
        it.error = false;
        int first = it.charValue = it.nextByte(detector);
        if (first < 0) {
            return false;
        }
        if (isSingleByte(first)) {
            return true;
        }
        int second = it.nextByte(detector);
        if (second < 0) {
            return false;
        }
        it.charValue = first << 8 | second;
        return readTrail(it, detector, second);
    }

    /** A byte that is a character by itself: up to 0x80, and 0xFF. */
    boolean isSingleByte(int first) {
        return first <= 0x80 || first == 0xFF;
    }

    /**
     * Checks the trail byte after a lead byte, setting it.error when it is none, and reads any
     * further bytes of the character; returns what advance returns.
     */
    abstract boolean readTrail(PatternScorer.CharIterator it, CharsetDetector detector, int second);
}
