/*
 * Turns an int into a CJK numeral string for one of five number styles, each choosing a glyph
 * table, a zero glyph and a ten-thousand glyph. formatNumber dispatches on the style: style 41
 * writes digits one by one through formatBelowTenThousand, and the other styles build place-marked
 * text in formatWithUnits. Both paths map digits through digitChar, which uses unitChar for zero.
 */
package app.codec;

/**
 * Formats integers as CJK numerals for the number styles 38, 39, 41, 42 and 43.
 */
final class ChineseNumerals {

    /**
     * Row 0 holds the glyphs for digits 1 to 9, indexed by digit minus one. Row 1 holds the place
     * markers for tens, hundreds and thousands, indexed by the place within a four-digit group
     * minus one.
     */
    private static char[][] TRADITIONAL_DIGITS = {
        { '\u58f9', '\u8cb3', '\u53c3', '\u8086', '\u4f0d', '\u9678', '\u67d2', '\u634c', '\u7396' },
        { '\u62fe', '\u4f70', '\u4edf' }
    };

    private static char[][] FINANCIAL_DIGITS = {
        { '\u58f9', '\u8d30', '\u53c1', '\u8086', '\u4f0d', '\u9646', '\u67d2', '\u634c', '\u7396' },
        { '\u62fe', '\u4f70', '\u4edf' }
    };

    /**
     * Shared by styles 39, 41 and 43, with the same layout as the tables above.
     */
    private static char[][] SIMPLIFIED_DIGITS = {
            { '\u4e00', '\u4e8c', '\u4e09', '\u56db', '\u4e94', '\u516d', '\u4e03', '\u516b', '\u4e5d' },
        { '\u5341', '\u767e', '\u5343' }
    };

    static String formatNumber(int x, int numberStyle) {
        switch (numberStyle) {
            case 38: case 39: case 42: case 43:
                // Zero yields an empty string, not the zero glyph.
                if (x == 0) return "";
                return formatWithUnits(x, numberStyle);
            case 41:
                return formatBelowTenThousand(x, numberStyle);
            default:
                throw new IllegalArgumentException("Parameter name: numberStyle");
        }
    }

    private static String formatBelowTenThousand(int x, int numberStyle) {
        if (x == 0) return "";
        if (x < 10) return Character.toString(digitChar(x, numberStyle));
        if (x == 10) return Character.toString('\u5341');

        // The code reads index 0 as the units digit. For 11 to 19 the ten glyph comes first, so 15
        // gives ten then five. For 20 to 99, 30 gives three then ten, and the zero units digit is
        // dropped.
        IntList digits = DigitSplitter.toDigits(x, 1);
        StringBuilder r = new StringBuilder();
        if (x < 20) {
            r.append('\u5341').append(digitChar(digits.get(0), numberStyle));
        } else if (x < 100) {
            r.append(digitChar(digits.get(1), numberStyle)).append('\u5341');
            if (digits.get(0) != 0)
                r.append(digitChar(digits.get(0), numberStyle));
        } else {
            // From 100 up, digits are written highest first with no place markers, and zeros
            // become the zero glyph through digitChar, so 205 gives two, zero glyph, five.
            for (int p = digits.size() - 1; p >= 0; --p)
                r.append(digitChar(digits.get(p), numberStyle));
        }
        return r.toString();
    }

    /** Formats a number with place markers, a ten-thousand glyph per group of
     *  four digits, and one zero glyph for each run of zero digits. */
    private static String formatWithUnits(int value, int numberStyle) {
        // In simplified numeral systems, numbers below 20 skip the leading '一'.
        boolean suppressLeadingOne =
            (numberStyle == 39 || numberStyle == 43) && value < 20;

        IntList digits = DigitSplitter.toDigits(value, 1);
        StringBuilder result = new StringBuilder();
        // needZero records that zeros were skipped since the last nonzero digit. One zero glyph is
        // written before the next nonzero digit, so a run of zeros becomes one glyph and trailing
        // zeros add none.
        boolean needZero = false;

        for (int pos = digits.size() - 1; pos >= 0; --pos) {
            int digit = digits.get(pos);
            if (digit == 0) {
                needZero = true;
            } else {
                if (needZero) {
                    result.append(unitChar(numberStyle));
                    needZero = false;
                }
                StringBuilder seg = new StringBuilder();
                // The digit glyph is dropped only for the tens digit of values under 20 in styles
                // 39 and 43, so 12 becomes the tens marker then two, and 10 becomes the tens
                // marker alone.
                boolean appendDigitChar = !(suppressLeadingOne && pos == 1);
                if (appendDigitChar) seg.append(digitChar(digit, numberStyle));
                // For 305 in style 38: pos 2 writes three and the hundreds marker, pos 1 sets
                // needZero, and pos 0 writes the zero glyph then five.
                int fpos = pos % 4;
                if (fpos != 0) {
                    if (fpos == 4) {
                        seg.append(tensChar(numberStyle));
                    } else if (numberStyle == 38) {
                        seg.append(TRADITIONAL_DIGITS[1][fpos - 1]);
                    } else if (numberStyle == 39) {
                        seg.append(SIMPLIFIED_DIGITS[1][fpos - 1]);
                    } else if (numberStyle == 42) {
                        seg.append(FINANCIAL_DIGITS[1][fpos - 1]);
                    } else if (numberStyle == 43) {
                        seg.append(SIMPLIFIED_DIGITS[1][fpos - 1]);
                    } else {
                        throw new IllegalArgumentException("Parameter name: numberStyle");
                    }
                }
                // pos / 4 ten-thousand glyphs follow every nonzero digit at the fifth place or
                // higher. For example, 120000 gives one, tens marker, ten-thousand glyph, two,
                // ten-thousand glyph.
                StringUtil.appendChars(seg, tensChar(numberStyle), pos / 4);
                StringUtil.appendIfNotNull(result, seg.toString());
            }
        }
        return result.toString();
    }

    /** Returns the CJK numeral glyph for a single digit; 0 maps to the
     *  zero glyph from {@link #unitChar}. */
    private static char digitChar(int d, int numberStyle) {
        // Digits above 9 or below 0 fall outside row 0 and throw an index exception.
        if (d == 0) return unitChar(numberStyle);
        switch (numberStyle) {
            case 38: return TRADITIONAL_DIGITS[0][d - 1];
            case 39: case 41: return SIMPLIFIED_DIGITS[0][d - 1];
            case 42: return FINANCIAL_DIGITS[0][d - 1];
            case 43: return SIMPLIFIED_DIGITS[0][d - 1];
            default: throw new IllegalArgumentException("Parameter name: numberStyle");
        }
    }

    /** Returns the zero glyph of the numeral style. */
    private static char unitChar(int numberStyle) {
        switch (numberStyle) {
            case 41: return 9675; // ○
            case 38: case 39: case 42: return 38646;   // 零
            case 43: return 12295;  // 〇
            default: throw new IllegalArgumentException("Parameter name: numberStyle");
        }
    }

    /** Returns the ten-thousand glyph of the numeral style. */
    private static char tensChar(int numberStyle) {
        switch (numberStyle) {
            case 38: case 39: return 33836; // 萬
            case 42: case 43: return 19975; // 万
            default: throw new IllegalArgumentException("Parameter name: numberStyle");
        }
    }

}
