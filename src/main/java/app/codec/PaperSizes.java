/*
 * Holds a table of packed paper dimensions and a 2 mm tolerance converted by UnitConverter. It
 * matches a width and height against the table, returning the index of the first entry within
 * tolerance, or 19 when none fits. Other helpers turn a FillRecord's dash pattern into an
 * even-length short array and map its start-cap and line-join codes to small byte codes.
 */
package app.codec;

final class PaperSizes {
    private static int PAPER_SIZE_BOUNDS = UnitConverter.mmToTwips(2.0);
    private static long[] PAPER_SIZES = new long[20];

    static {
        PAPER_SIZES[0] = UnitConverter.packTwipPair(8.5, 11.0);
        PAPER_SIZES[1] = UnitConverter.packTwipPair(8.5, 14.0);
        PAPER_SIZES[2] = UnitConverter.packPointPair(210.0, 297.0);
        PAPER_SIZES[3] = UnitConverter.packTwipPair(7.25, 10.5);
        PAPER_SIZES[4] = UnitConverter.packTwipPair(17.0, 11.0);
        PAPER_SIZES[5] = UnitConverter.packPointPair(297.0, 420.0);
        PAPER_SIZES[6] = UnitConverter.packTwipPair(4.1, 9.5);
        PAPER_SIZES[7] = UnitConverter.packTwipPair(3.875, 7.5);
        PAPER_SIZES[8] = UnitConverter.packPointPair(162.0, 229.0);
        PAPER_SIZES[9] = UnitConverter.packPointPair(110.0, 220.0);
        PAPER_SIZES[10] = UnitConverter.packPointPair(257.0, 364.0);
        PAPER_SIZES[11] = UnitConverter.packPointPair(182.0, 257.0);
        PAPER_SIZES[12] = UnitConverter.packPointPair(176.0, 250.0);
        PAPER_SIZES[14] = UnitConverter.packPointPair(100.0, 148.0);
        PAPER_SIZES[15] = UnitConverter.packPointPair(200.0, 148.0);
        PAPER_SIZES[16] = UnitConverter.packPointPair(148.0, 210.0);
        PAPER_SIZES[17] = UnitConverter.packPointPair(105.0, 148.0);
        PAPER_SIZES[18] = UnitConverter.packPointPair(128.0, 182.0);
    }

    /**
     * A pattern of odd length gets one extra zero slot: 3 values give 4 shorts ending in 0, and 4
     * values give 4 shorts.
     */
    static short[] toShortArray(FillRecord arr) {
        int n = arr.getDashPattern().length;
        int n2 = n % 2 == 1 ? n + 1 : n;
        short[] sArray = new short[n2];
        int i = 0;
        while (i < n) {
            sArray[i] = ValueConverter.floatToShort(arr.getDashPattern()[i]);
            ++i;
        }
        if (n != n2) {
            sArray[n] = 0;
        }
        return sArray;
    }

    /**
     * Unlisted cap codes fall back to 2, the same as code 1.
     */
    static byte mapFamily(FillRecord font) {
        switch (font.getStartCap()) {
            case 0: 
            case 16: 
            case 19: 
            case 20: 
            case 240: 
            case 255: {
                return 0;
            }
            case 2: 
            case 18: {
                return 1;
            }
            case 1: {
                return 2;
            }
            case 3: {
                return 3;
            }
        }
        return 2;
    }

    /**
     * Unlisted join codes map to 3.
     */
    static byte mapPitch(FillRecord font) {
        switch (font.getLineJoin()) {
            case 0: 
            case 3: {
                return 0;
            }
            case 1: {
                return 2;
            }
            case 2: {
                return 1;
            }
        }
        return 3;
    }

    /**
     * Entries are scanned from index 0, so the lowest matching index wins; index 19 is the
     * no-match result and is never compared.
     */
    static int findPaperSize(int n, int n2, boolean bl) {
        int i = 0;
        while (i < PAPER_SIZES.length) {
            long l = PAPER_SIZES[i];
            // Each packed long is split with its low 32 bits first and its high 32 bits second,
            // and bl is passed straight to the comparison.
            if (i != 19 && GeometryBounds.pointsAlmostEqual(FloatBits.pack((int)l, (int)(l >>> 32)), FloatBits.pack(n, n2), bl, PAPER_SIZE_BOUNDS)) {
                return i;
            }
            ++i;
        }
        return 19;
    }

    static short toShort(float f) {
        return ValueConverter.floatToShort(f);
    }
}
