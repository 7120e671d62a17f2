/*
 * Reports ISO-2022-CN, language "zh", when EncodingScorer.computeScore gives the detector's
 * filtered bytes a score above zero against this class's escape table. The work is shared with the
 * other escape-based probers; only the table and labels differ.
 */
package app.codec;

/**
 * Recognizer of ISO-2022-CN by its escape sequences (GB 2312, CNS 11643 planes 1 to 7,
 * ISO-IR-165) and single shifts.
 */
final class Iso2022Prober extends EncodingScorer {
    /**
     * Escape and single-shift sequences scored by computeScore; the last two entries are two bytes
     * long, the rest three or four.
     */
    private byte[][] escapeTable = new byte[][] {
        {27, 36, 41, 65}, {27, 36, 41, 71}, {27, 36, 42, 72}, {27, 36, 41, 69}, {27, 36, 43, 73},
        {27, 36, 43, 74}, {27, 36, 43, 75}, {27, 36, 43, 76}, {27, 36, 43, 77}, {27, 78}, {27, 79}};

    @Override
    public final CharsetMatch match(CharsetDetector detector) {
        int conf = EncodingScorer.computeScore(detector.getFilteredBytes(), detector.getFilteredLength(), escapeTable);
        // Null when the score is zero, so the detector gets no candidate; otherwise the score is
        // the match's confidence.
        return conf == 0 ? null : new CharsetMatch(detector, this, conf);
    }

    @Override
    public final String getLabel() {
        return "ISO-2022-CN";
    }

    @Override
    public final String getLanguage() {
        return "zh";
    }
}
