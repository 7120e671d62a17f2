package app.codec;

import java.util.Arrays;

/**
 * Unicode values of the characters of the Symbol and Wingdings fonts, which place their glyphs at
 * the codes 0x20 to 0xFF (or at 0xF020 to 0xF0FF). lookup gives 0 for a code without a known
 * Unicode value.
 */
final class SymbolSet {
    /** The Symbol font (Adobe Symbol encoding). */
    static final SymbolSet SYMBOL;
    /** The Wingdings font; only the characters listed here are remapped. */
    static final SymbolSet WINGDINGS;

    static {
        String symbol = "\u0020\u0021\u2200\u0023\u2203\u0025\u0026\u220b\u0028\u0029\u2217\u002b\u002c\u2212\u002e\u002f\u0030\u0031\u0032\u0033\u0034\u0035\u0036\u0037\u0038\u0039\u003a\u003b\u003c\u003d\u003e\u003f\u2245\u0391\u0392\u03a7\u0394\u0395\u03a6\u0393\u0397\u0399\u03d1\u039a\u039b\u039c\u039d\u039f\u03a0\u0398\u03a1\u03a3\u03a4\u03a5\u03c2\u03a9\u039e\u03a8\u0396\u005b\u2234\u005d\u22a5\u005f\u0000\u03b1\u03b2\u03c7\u03b4\u03b5\u03c6\u03b3\u03b7\u03b9\u03d5\u03ba\u03bb\u03bc\u03bd\u03bf\u03c0\u03b8\u03c1\u03c3\u03c4\u03c5\u03d6\u03c9\u03be\u03c8\u03b6\u007b\u007c\u007d\u223c\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u20ac\u03d2\u2032\u2264\u2044\u221e\u0192\u2663\u2666\u2665\u2660\u2194\u2190\u2191\u2192\u2193\u00b0\u00b1\u2033\u2265\u00d7\u221d\u2202\u2022\u00f7\u2260\u2261\u2248\u2026\u23d0\u23af\u21b5\u2135\u2111\u211c\u2118\u2297\u2295\u2205\u2229\u222a\u2283\u2287\u2284\u2282\u2286\u2208\u2209\u2220\u2207\u00ae\u00a9\u2122\u220f\u221a\u22c5\u00ac\u2227\u2228\u21d4\u21d0\u21d1\u21d2\u21d3\u25ca\u2329\u00ae\u00a9\u2122\u2211\u239b\u239c\u239d\u23a1\u23a2\u23a3\u23a7\u23a8\u23a9\u23aa\u0000\u232a\u222b\u2320\u23ae\u2321\u239e\u239f\u23a0\u23a4\u23a5\u23a6\u23ab\u23ac\u23ad";
        int[] codes = new int[symbol.length()];
        int[] values = new int[symbol.length()];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = 0x20 + i;
            values[i] = symbol.charAt(i);
        }
        SYMBOL = new SymbolSet(codes, values);
        WINGDINGS = new SymbolSet(
            new int[] {0x20, 0x21, 0x22, 0x23, 0x24, 0x25, 0x26, 0x27, 0x28, 0x29, 0x2A, 0x2B, 0x2C, 0x2D, 0x2E, 0x2F, 0x30, 0x31, 0x36, 0x3F, 0x41, 0x42, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48, 0x4A, 0x4C, 0x4D, 0x4E, 0x51, 0x52, 0x54, 0x58, 0x59, 0x5A, 0x5B, 0x5D, 0x5E, 0x5F, 0x60, 0x61, 0x62, 0x63, 0x64, 0x65, 0x66, 0x67, 0x68, 0x69, 0x6C, 0x6E, 0x6F, 0x75, 0x80, 0x81, 0x82, 0x83, 0x84, 0x85, 0x86, 0x87, 0x88, 0x89, 0x8A, 0x8B, 0x8C, 0x8D, 0x8E, 0x8F, 0x90, 0x91, 0x92, 0x93, 0x94, 0x95, 0x9F, 0xAB},
            new int[] {0x20, 0x1F589, 0x2702, 0x2701, 0x1F453, 0x1F56D, 0x1F56E, 0x1F56F, 0x1F57F, 0x2706, 0x1F582, 0x1F583, 0x1F4EA, 0x1F4EB, 0x1F4EC, 0x1F4ED, 0x1F5C0, 0x1F5C1, 0x231B, 0x270D, 0x270C, 0x1F44C, 0x1F44D, 0x1F44E, 0x261C, 0x261E, 0x261D, 0x261F, 0x263A, 0x2639, 0x1F4A3, 0x2620, 0x2708, 0x263C, 0x2744, 0x2720, 0x2721, 0x262A, 0x262F, 0x2638, 0x2648, 0x2649, 0x264A, 0x264B, 0x264C, 0x264D, 0x264E, 0x264F, 0x2650, 0x2651, 0x2652, 0x2653, 0x25CF, 0x25A0, 0x25A1, 0x25C6, 0x24EA, 0x2460, 0x2461, 0x2462, 0x2463, 0x2464, 0x2465, 0x2466, 0x2467, 0x2468, 0x2469, 0x24FF, 0x2776, 0x2777, 0x2778, 0x2779, 0x277A, 0x277B, 0x277C, 0x277D, 0x277E, 0x277F, 0x2022, 0x2605});
    }

    // Sorted codes and their Unicode values.
    private final int[] codes;
    private final int[] values;

    private SymbolSet(int[] codes, int[] values) {
        this.codes = codes;
        this.values = values;
    }

    /** The Unicode code point for a font character, or 0 when there is none. */
    final int lookup(char ch) {
        int code = ch >= 0xF000 && ch <= 0xF0FF ? ch - 0xF000 : ch;
        int index = Arrays.binarySearch(codes, code);
        return index < 0 ? 0 : values[index];
    }
}
