/*
 * Scores raw bytes as UTF-16LE from byte pairs within the first 30 bytes, returning a match only
 * when the final score is above zero.
 */
package app.codec;

final class SbcsGroupProber extends BitHelper {

    @Override
    public final CharsetMatch match(CharsetDetector detector) {
        CharsetMatch result = null;
        byte[] input = detector.getRawBytes();
        int limit = Math.min(input.length, 30);
        int confidence = 10;
        int noConfidence = 0;

        int i;
        int codeUnit;
        // limit - 1 drops an odd trailing byte; scoring starts at 10 and stops once adjustScore
        // reaches 0 or 100.
        for (i = 0; i < limit - 1; i += 2) {
            codeUnit = BitHelper.combineBytes(input[i + 1], input[i]);
            // A leading byte order mark settles the match.
            if (i == 0 && codeUnit == 65279) {
                confidence = 100;
                break;
            }

            confidence = BitHelper.adjustScore(codeUnit, confidence);
            if (confidence == 0) {
                break;
            }

            if (confidence == 100) {
                break;
            }
        }

        int score;
        // Inputs under 4 bytes count only with full confidence, so 2 bytes without the mark give
        // no match.
        if (limit >= 4 || confidence >= 100) {
            score = confidence;
        } else {
            score = noConfidence;
        }

        if (score > 0) {
            result = new CharsetMatch(detector, this, score);
        }
        return result;
    }

    @Override
    public final String getLabel() {
        return "UTF-16LE";
    }
}
