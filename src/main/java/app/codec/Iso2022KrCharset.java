/*
 * Scores the detector's filtered bytes against a single escape table with
 * EncodingScorer.computeScore and reports a match labelled ISO-2022-KR.
 */
package app.codec;

final class Iso2022KrCharset extends EncodingScorer {
  private byte[][] escapeTable = new byte[][] {{27, 36, 41, 67}};
  @Override
  public final CharsetMatch match(CharsetDetector detector) {
    byte[] buffer = detector.getFilteredBytes();
    int length = detector.getFilteredLength();
    int conf = EncodingScorer.computeScore(buffer, length, escapeTable);
    // A score of zero means no match, and null is returned.
    if (conf == 0)
      return null;
    return new CharsetMatch(detector, this, conf);
  }
  @Override
  public final String getLabel() {
    return "ISO-2022-KR";
  }
}
