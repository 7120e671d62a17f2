/*
 * Represents a 128-bit set of flags stored in four ints and answers whether the range holding a
 * code point has its flag set. containsCodePoint binary-searches a sorted table of inclusive
 * start/end pairs, maps the matching pair to a bit position through a parallel table, and tests
 * that bit in the right word. Instances are built from four ints or from 16 little-endian bytes,
 * and they are compared and hashed on all four words. The word getters expose the raw bits.
 */
package app.codec;

public final class UnicodeRangeSet {
    /**
     * word0 holds bits 0-31, word1 bits 32-63, word2 bits 64-95 and word3 bits 96 and up, as
     * containsCodePoint selects them.
     */
    private int word0;
    private int word1;
    private int word2;
    private int word3;

    /**
     * All flags are clear, so containsCodePoint returns false for every input on this instance.
     */
    public static UnicodeRangeSet EMPTY = new UnicodeRangeSet(0, 0, 0, 0);

    public final int getWord1() {
        return word1;
    }

    /**
     * Flat list of inclusive start/end pairs in ascending order; the binary search in
     * containsCodePoint depends on that order, and entry i belongs to pair i / 2.
     */
    private static int[] RANGE_START_CODES = {
            0, 0x7F,
            0x80, 0xFF,
            0x100, 0x17F,
            0x180, 0x24F,
            0x250, 0x2AF,
            0x2B0, 0x2FF,
            0x300, 0x36F,
            0x370, 0x3FF,
            0x400, 0x4FF,
            0x500, 0x52F,
            0x530, 0x58F,
            0x590, 0x5FF,
            0x600, 0x6FF,
            0x700, 0x74F,
            0x750, 0x77F,
            0x780, 0x7BF,
            0x7C0, 0x7FF,
            0x900, 0x97F,
            0x980, 0x9FF,
            0xA00, 0xA7F,
            0xA80, 0xAFF,
            0xB00, 0xB7F,
            0xB80, 0xBFF,
            0xC00, 0xC7F,
            0xC80, 0xCFF,
            0xD00, 0xD7F,
            0xD80, 0xDFF,
            0xE00, 0xE7F,
            0xE80, 0xEFF,
            0xF00, 0xFFF,
            0x1000, 0x109F,
            0x10A0, 0x10FF,
            0x1100, 0x11FF,
            0x1200, 0x137F,
            0x1380, 0x139F,
            0x13A0, 0x13FF,
            0x1400, 0x167F,
            0x1680, 0x169F,
            0x16A0, 0x16FF,
            0x1700, 0x171F,
            0x1720, 0x173F,
            0x1740, 0x175F,
            0x1760, 0x177F,
            0x1780, 0x17FF,
            0x1800, 0x18AF,
            0x1900, 0x194F,
            0x1950, 0x197F,
            0x1980, 0x19DF,
            0x19E0, 0x19FF,
            0x1A00, 0x1A1F,
            0x1B00, 0x1B7F,
            0x1B80, 0x1BBF,
            0x1C00, 0x1C4F,
            0x1C50, 0x1C7F,
            0x1D00, 0x1D7F,
            0x1D80, 0x1DBF,
            0x1DC0, 0x1DFF,
            0x1E00, 0x1EFF,
            0x1F00, 0x1FFF,
            0x2000, 0x206F,
            0x2070, 0x209F,
            0x20A0, 0x20CF,
            0x20D0, 0x20FF,
            0x2100, 0x214F,
            0x2150, 0x218F,
            0x2190, 0x21FF,
            0x2200, 0x22FF,
            0x2300, 0x23FF,
            0x2400, 0x243F,
            0x2440, 0x245F,
            0x2460, 0x24FF,
            0x2500, 0x257F,
            0x2580, 0x259F,
            0x25A0, 0x25FF,
            0x2600, 0x26FF,
            0x2700, 0x27BF,
            0x27C0, 0x27EF,
            0x27F0, 0x27FF,
            0x2800, 0x28FF,
            0x2900, 0x297F,
            0x2980, 0x29FF,
            0x2A00, 0x2AFF,
            0x2B00, 0x2BFF,
            0x2C00, 0x2C5F,
            0x2C60, 0x2C7F,
            0x2C80, 0x2CFF,
            0x2D00, 0x2D2F,
            0x2D30, 0x2D7F,
            0x2D80, 0x2DDF,
            0x2DE0, 0x2DFF,
            0x2E00, 0x2E7F,
            0x2E80, 0x2EFF,
            0x2F00, 0x2FDF,
            0x2FF0, 0x2FFF,
            0x3000, 0x303F,
            0x3040, 0x309F,
            0x30A0, 0x30FF,
            0x3100, 0x312F,
            0x3130, 0x318F,
            0x3190, 0x319F,
            0x31A0, 0x31BF,
            0x31C0, 0x31EF,
            0x31F0, 0x31FF,
            0x3200, 0x32FF,
            0x3300, 0x33FF,
            0x3400, 0x4DBF,
            0x4DC0, 0x4DFF,
            0x4E00, 0x9FFF,
            0xA000, 0xA48F,
            0xA490, 0xA4CF,
            0xA500, 0xA63F,
            0xA640, 0xA69F,
            0xA700, 0xA71F,
            0xA720, 0xA7FF,
            0xA800, 0xA82F,
            0xA840, 0xA87F,
            0xA880, 0xA8DF,
            0xA900, 0xA92F,
            0xA930, 0xA95F,
            0xAA00, 0xAA5F,
            0xAC00, 0xD7AF,
            0xD800, 0xDFFF,
            0xE000, 0xF8FF,
            0xF900, 0xFAFF,
            0xFB00, 0xFB4F,
            0xFB50, 0xFDFF,
            0xFE00, 0xFE0F,
            0xFE10, 0xFE1F,
            0xFE20, 0xFE2F,
            0xFE30, 0xFE4F,
            0xFE50, 0xFE6F,
            0xFE70, 0xFEFF,
            0xFF00, 0xFFEF,
            0xFFF0, 0xFFFF,
            0x10000, 0x1007F,
            0x10080, 0x100FF,
            0x10100, 0x1013F,
            0x10140, 0x1018F,
            0x10190, 0x101CF,
            0x101D0, 0x101FF,
            0x10280, 0x1029F,
            0x102A0, 0x102DF,
            0x10300, 0x1032F,
            0x10330, 0x1034F,
            0x10380, 0x1039F,
            0x103A0, 0x103DF,
            0x10400, 0x1044F,
            0x10450, 0x1047F,
            0x10480, 0x104AF,
            0x10800, 0x1083F,
            0x10900, 0x1091F,
            0x10920, 0x1093F,
            0x10A00, 0x10A5F,
            0x12000, 0x123FF,
            0x12400, 0x1247F,
            0x1D000, 0x1D0FF,
            0x1D100, 0x1D1FF,
            0x1D200, 0x1D24F,
            0x1D300, 0x1D35F,
            0x1D360, 0x1D37F,
            0x1D400, 0x1D7FF,
            0x1F000, 0x1F02F,
            0x1F030, 0x1F09F,
            0x20000, 0x2A6DF,
            0x2F800, 0x2FA1F,
            0xE0000, 0xE007F,
            0xE0100, 0xE01EF,
            0xFF000, 0xFFFFD,
            0x100000, 0x10FFFD
    };

    /**
     * One bit position per start/end pair, in the same order; several pairs share a position, so
     * one flag can cover more than one range.
     */
    private static int[] RANGE_BIT_INDEXES = {
            0, 1,
            2, 3,
            4, 5,
            6, 7,
            9, 9,
            10, 11,
            13, 71,
            13, 72,
            14, 15,
            16, 17,
            18, 19,
            20, 21,
            22, 23,
            73, 24,
            25, 70,
            74, 26,
            28, 75,
            75, 76,
            77, 78,
            79, 84,
            84, 84,
            84, 80,
            81, 93,
            94, 95,
            80, 96,
            27, 112,
            113, 114,
            4, 4,
            6, 29,
            30, 31,
            32, 33,
            34, 35,
            36, 37,
            38, 39,
            40, 41,
            42, 43,
            44, 45,
            46, 47,
            38, 37,
            82, 37,
            38, 38,
            37, 97,
            29, 8,
            26, 98,
            75, 9,
            31, 59,
            59, 59,
            48, 49,
            50, 51,
            52, 59,
            51, 61,
            50, 54,
            55, 59,
            99, 59,
            83, 83,
            12, 9,
            5, 29,
            100, 53,
            115, 116,
            117, 118,
            56, 57,
            60, 61,
            62, 63,
            91, 65,
            64, 65,
            66, 67,
            68, 69,
            101, 101,
            101, 102,
            119, 120,
            121, 121,
            85, 86,
            103, 104,
            87, 105,
            106, 107,
            58, 121,
            108, 110,
            110, 88,
            88, 88,
            109, 111,
            89, 122,
            122, 59,
            61, 92,
            91, 90,
            90
    };

    public final boolean containsCodePoint(int codePoint) {
        int bitIndex;
        int length = RANGE_START_CODES.length;
        // The code reads a non-negative result as the index of an exact match and a negative one
        // as the bitwise complement of the insertion point.
        int searchResult = ArrayUtils3.binarySearchInt(RANGE_START_CODES, length, codePoint);
        int arrayIdx = -1;

        // ---- 查找对应的 bit index（布尔域） ----
        if (searchResult >= 0) {
            // 精确命中某个区间端点
            arrayIdx = searchResult / 2;
            // A start and an end map to the same pair: 0x7F is entry 1, so it uses pair 0 and
            // RANGE_BIT_INDEXES[0] = 0.
            bitIndex = RANGE_BIT_INDEXES[arrayIdx];
        } else if (searchResult < 0) {
            // The insertion point is the index of the first entry larger than the code point. An
            // odd index means the point lies strictly inside the pair that ends there: 0x41 gives
            // 1, which is pair 0.
            int insertPoint = ~searchResult;
            if (insertPoint < RANGE_START_CODES.length) {
                int rangeStartIdx = insertPoint / 2;
                arrayIdx = rangeStartIdx;

                // 插入点为偶数且与前一区间不相连时，码点落在两个区间之间
                boolean conditionForSkipping =
                        ((insertPoint % 2 == 0)
                                && (insertPoint > 0)
                                && (RANGE_START_CODES[insertPoint]
                                - RANGE_START_CODES[insertPoint - 1]) > 1);

                // An even non-zero index means the point sits after one pair's end and before the
                // next pair's start, which can only happen across a gap wider than 1. Example:
                // 0x800 gives index 34, where 0x900 minus the previous 0x7FF is 0x101, so the
                // result is false.
                if (!conditionForSkipping) {
                    bitIndex = RANGE_BIT_INDEXES[arrayIdx];
                } else {
                    // 落在“空隙”里，不算命中
                    bitIndex = -1;
                }
            } else {
                // 超出最后一个 end code
                bitIndex = -1;
            }
        } else {
            bitIndex = -1;
        }

        // ---- 找到 bitIndex 后，判断对应位是否为 1 ----
        if (bitIndex == -1) {
            return false;
        }

        // 选择 word 和 shift
        int word;
        int shift = bitIndex;
        // Each word covers 32 positions; for example, bit index 71 selects word2 with shift 7.
        if (shift < 32) {
            word = word0;
        } else if (shift < 64) {
            word = word1;
            shift -= 32;
        } else if (shift < 96) {
            word = word2;
            shift -= 64;
        } else {
            word = word3;
            shift -= 96;
        }

        long wordVal = word & 0xFFFFFFFFL;       // 无符号扩展

        // Building the mask in a long and then narrowing it to int keeps shift 31 valid: it gives
        // 0x80000000, and widening both sides with 0xFFFFFFFFL makes the comparison unsigned.
        int maskAsInt = (int) (1L << shift);
        long maskAsUnsigned = maskAsInt & 0xFFFFFFFFL;

        // Only the single selected bit is tested, so other set bits in the word have no effect.
        boolean isSet = (wordVal & maskAsUnsigned) == maskAsUnsigned;
        return isSet;
    }

    public UnicodeRangeSet(int a, int b, int c, int d) {
        this.word0 = a;
        this.word1 = b;
        this.word2 = c;
        this.word3 = d;
    }

    @Override
    public final boolean equals(Object obj) {
        if (IdentityUtils.referenceEquals(null, obj)) return false;
        if (IdentityUtils.referenceEquals(this, obj)) return true;
        // This is an exact class check rather than instanceof; equality then requires all four
        // words to match.
        if (obj.getClass() != UnicodeRangeSet.class) return false;

        UnicodeRangeSet that = (UnicodeRangeSet) obj;
        return word0 == that.word0 && word1 == that.word1 && word2 == that.word2 && word3 == that.word3;
    }

    @Override
    public final int hashCode() {
        // Masking with 0xFFFFFFFFL and casting back leaves each word unchanged. The words fold in
        // with multiply-by-397 and XOR, so words (1,0,0,0) give 397, then 157609, then 62570773.
        // Equal sets hash equally because both methods use exactly the four words.
        int h = (int) (word0 & 0xFFFFFFFFL);
        h = h * 397 ^ (int) (word1 & 0xFFFFFFFFL);
        h = h * 397 ^ (int) (word2 & 0xFFFFFFFFL);
        h = h * 397 ^ (int) (word3 & 0xFFFFFFFFL);
        return h;
    }

    final boolean hasEastAsianRanges() {
        // Tests word1 against the fixed mask 0x2DF00000 through BitUtils.hasAnyBitUnsigned, so
        // only positions 32-63 can affect the answer.
        return BitUtils.hasAnyBitUnsigned(word1, 0x2DF00000);
    }

    public final int getWord0() {
        return word0;
    }

    public final int getWord3() {
        return word3;
    }

    public final int getWord2() {
        return word2;
    }


    public UnicodeRangeSet(byte[] data) {
        // Word k comes from bytes 4k to 4k+3 read little-endian, so the array needs at least 16
        // bytes.
        this.word0 = LittleEndian.readInt(data, 0);
        this.word1 = LittleEndian.readInt(data, 4);
        this.word2 = LittleEndian.readInt(data, 8);
        this.word3 = LittleEndian.readInt(data, 12);
    }

}
