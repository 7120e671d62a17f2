/*
 * Scores whether raw input looks like UTF-16BE by reading up to its first 30 bytes as two-byte
 * code units.
 */
package app.codec;

final class Utf16BeDetector extends BitHelper {

    @Override
    public final CharsetMatch match(CharsetDetector source) {

        byte[] input = source.getRawBytes();
        int bytesToCheck = Math.min(input.length, 30);
        int detectedScore = 10;

        for (int i = 0; i < bytesToCheck - 1; i += 2) {
            int codeUnit = BitHelper.combineBytes(input[i], input[i + 1]);

            // A leading 65279 code unit, the U+FEFF byte-order mark, gives full confidence at
            // once. Otherwise each unit adjusts the score until it reaches 0 or 100.
            if (i == 0 && codeUnit == 65279) {
                detectedScore = 100;
                break;
            }

            detectedScore = BitHelper.adjustScore(codeUnit, detectedScore);
            if (detectedScore == 0 || detectedScore == 100) {
                break;
            }
        }

        // With fewer than four bytes and no mark, the score drops to 0 and no match is returned.
        if (bytesToCheck < 4 && detectedScore < 100) {
            detectedScore = 0;
        }

        return detectedScore > 0 ? new CharsetMatch(source, this, detectedScore) : null;
    }

    @Override
    public final String getLabel() {
        return "UTF-16BE";
    }
}
