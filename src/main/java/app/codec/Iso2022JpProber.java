/*
 * Scores the detector's filtered bytes against a fixed table of escape sequences and reports
 * ISO-2022-JP, language "ja", when the score is above zero. EncodingScorer.computeScore does the
 * scoring; this class supplies only the table and the labels.
 */
package app.codec;

/**
 * Recognizer of ISO-2022-JP by its escape sequences (JIS X 0201, 0208 and 0212, and the
 * ISO-2022-JP-2 sets).
 */
final class Iso2022JpProber extends EncodingScorer {
    /**
     * The sequences computeScore looks for; changing an entry changes which inputs score here.
     */
    private byte[][] escapeTable = new byte[][] {
        {27, 36, 40, 67}, {27, 36, 40, 68}, {27, 36, 64}, {27, 36, 65}, {27, 36, 66}, {27, 38, 64},
        {27, 40, 66}, {27, 40, 72}, {27, 40, 73}, {27, 40, 74}, {27, 46, 65}, {27, 46, 70}};

    @Override
    public final CharsetMatch match(CharsetDetector detector) {
        int conf = EncodingScorer.computeScore(detector.getFilteredBytes(), detector.getFilteredLength(), escapeTable);
        // A zero score yields null, meaning no candidate from this prober; any other score becomes
        // the confidence of the match handed back to the detector.
        return conf == 0 ? null : new CharsetMatch(detector, this, conf);
    }

    @Override
    public final String getLabel() {
        return "ISO-2022-JP";
    }

    @Override
    public final String getLanguage() {
        return "ja";
    }
}
