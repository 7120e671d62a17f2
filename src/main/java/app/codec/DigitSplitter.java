package app.codec;

final class DigitSplitter {
    /**
     * Splits value into base 10, 1000 or 10000 groups for digitsPerGroup equal to 1, 3 or 4, least
     * significant first. Any other digitsPerGroup leaves the divisor at 0, so % throws
     * ArithmeticException.
     */
    public static IntList toDigits(int value, int digitsPerGroup) {
        int base;
        IntList intList = new IntList(10);
        if (digitsPerGroup == 3) {
            base = 1000;
        } else if (digitsPerGroup == 4) {
            base = 10000;
        } else if (digitsPerGroup != 1) {
            base = 0;
        } else {
            base = 10;
        }
        int rest = value;
        // The do-while runs at least once, so value = 0 yields [0]. For example, 12345 with
        // digitsPerGroup = 3 gives [345, 12].
        do {
            intList.add(rest % base);
            rest /= base;
        } while (rest > 0);
        return intList;
    }
}
