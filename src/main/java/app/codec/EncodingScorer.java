/*
 * Scores how well the first len bytes of a buffer fit a set of escape sequences. Each 0x1B byte
 * counts as matched if some sequence in escSeq fits there in full, and as bad otherwise. Bytes 14
 * and 15 are counted separately. The result is clamped at 0.
 */
package app.codec;

public abstract class EncodingScorer extends ImageEncoder {
    static int computeScore(byte[] buf, int len, byte[][] escSeq) {
        int i = 0;
        int b = 0;
        int badCount = 0;
        int shiftCount = 0;
        for (; i < len; i++) {

            if (buf[i] == 0x1B) {
                int matched = 0;
                for (int j = 0; j < escSeq.length; j++) {
                    // A sequence longer than the bytes remaining is skipped, so matching never
                    // reads past len.
                    if (len - i < escSeq[j].length) {
                        continue;
                    }
                    // The escape byte itself counts as matched.
                    int run = 1;
                    for (int k = 1; k < escSeq[j].length; k++) {
                        if (escSeq[j][k] == buf[i + k]) {
                            run++;
                        } else {
                            run = 0;
                        }
                        if (run == escSeq[j].length) {
                            matched = run;
                            break;
                        }
                    }
                    if (matched > 0) {
                        break;
                    }
                }
                if (matched > 0) {
                    b++;
                    // Skip the rest of the escape sequence.
                    i += matched - 1;
                } else {
                    badCount++;
                }
            }
            if (buf[i] == 14 || buf[i] == 15) {
                shiftCount++;
            }
        }
        if (b == 0) {
            return 0;
        }
        // For example, 3 matched and 1 bad give (300 - 100) / 4 = 50. With no 14 or 15 bytes,
        // realCharCount is 3, so 20 is subtracted, giving a score of 30.
        int score = (b * 100 - badCount * 100) / (b + badCount);
        int realCharCount = b + shiftCount;

        final int threshold = 5;
        if (realCharCount < threshold) {
            score -= (threshold - realCharCount) * 10;
        }
        return score >= 0 ? score : 0;
    }
}
