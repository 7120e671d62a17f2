package app.codec;

final class DigitSplitter {
    /**
     * Splits j into base 10, 1000 or 10000 groups for i equal to 1, 3 or 4, least significant
     * first. Any other i leaves the divisor at 0, so % throws ArithmeticException.
     */
    public static IntList toDigits(int j, int i) {
        int j2;
        IntList intList = new IntList(10);
        if (i == 3) {
            j2 = 1000;
        } else if (i == 4) {
            j2 = 10000;
        } else if (i != 1) {
            j2 = 0;
        } else {
            j2 = 10;
        }
        int j3 = j2;
        int j4 = j;
        // The do-while runs at least once, so j = 0 yields [0]. For example, 12345 with i = 3
        // gives [345, 12].
        do {
            intList.add(j4 % j3);
            j4 /= j3;
        } while (j4 > 0);
        return intList;
    }
}
