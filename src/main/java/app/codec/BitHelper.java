package app.codec;

// Abstract class containing static helper methods.
public abstract class BitHelper extends ImageEncoder {

    // Adjusts a score based on a character code: penalizes zero, rewards printable characters and newline,
    // and clamps the result to the range [0, 100].
    static int adjustScore(int charCode, int currentScore) {
        int result = currentScore;
        if (charCode == 0) {
            result = currentScore - 10;
        } else if ((charCode >= 32 && charCode <= 255) || charCode == 10) {
            result = currentScore + 10;
        }
        // For example, 95 plus a printable character gives 105, clamped to 100. Likewise 5 with a
        // zero code gives -5, clamped to 0.
        return result < 0 ? 0 : (result > 100 ? 100 : result);
    }

    // Combines two bytes into a 16-bit integer where high is the most significant byte,
    // ensuring both are treated as unsigned values (& 0xFF).
    static int combineBytes(byte high, byte low) {
        // Masking stops sign extension. For example, high 0x12 and low (byte)0xFF give 0x12FF, not
        // a negative value.
        return (high & 0xFF & 0xFF) << 8 | (low & 0xFF & 0xFF);
    }
}
