/*
 * Maps a packed pair of sizes to a media size name by linear search through a fixed table. The
 * static block fills two parallel arrays once at class load, with index i of each describing the
 * same row. findName scans the rows in index order and asks GeometryBounds.pointsAlmostEqual
 * whether each is close enough to the query. It returns the paired name, or a custom-size name
 * when nothing matches.
 */
package app.codec;

final class MediaSizes {

    /**
     * Tolerance scale handed to every comparison in findName; changing it changes which rows
     * findName treats as matching.
     */
    private static double unitsPerMm = 5.669291338582678;
    /**
     * Parallel to dimensions. The length 119 must equal the number of rows, since the static block
     * fills indexes 0 to 118 and a skipped index would leave a null name beside a zero value.
     */
    private static String[] names = new String[119];
    /**
     * Each value is the long FloatBits.pack returns for a pair of floats. In every row except
     * index 92, the smaller float comes first.
     */
    private static long[] dimensions = new long[119];

    /**
     * Returns the name at the first index whose value pointsAlmostEqual accepts, so when two rows
     * would both match, the lower index wins. A query matching nothing makes the loop visit all
     * 119 rows. The reversed flag is passed through unchanged, and any effect it has is decided
     * inside pointsAlmostEqual.
     */
    static String findName(long dimensionValue, boolean reversed) {
        for (int i = 0; i < dimensions.length; i++) {
            if (GeometryBounds.pointsAlmostEqual(dimensions[i], dimensionValue, reversed, unitsPerMm)) {
                return names[i];
            }
        }

        // Because every slot holds a name, findName returns a non-null string for any input.
        return "psk:CustomMediaSize";
    }

    /**
     * Writes one row into both arrays. A repeated index would overwrite the earlier row, and an
     * index of 119 or more would throw ArrayIndexOutOfBoundsException during class initialization.
     */
    private static void register(String name, long dimensionValue, int index) {
        names[index] = name;
        dimensions[index] = dimensionValue;
    }

    static {
        // Static initializers run in textual order, so the arrays above exist before these calls.
        // The rows go in at indexes 0 to 118 in sequence, and this order is the search order of
        // findName.
        register("psk:ISOA3", FloatBits.pack(841.85f, 1190.55f), 0);
        register("psk:ISOA4", FloatBits.pack(595.25f, 841.85f), 1);
        register("psk:ISOA5", FloatBits.pack(419.5f, 595.25f), 2);
        // Rows 3 and 36 hold nearly equal pairs: 708.65 by 1000.6 here and 708.66 by 1000.63
        // there. If the tolerance accepts both for a query, findName returns this row because it
        // comes first.
        register("psk:ISOB4", FloatBits.pack(708.65f, 1000.6f), 3);
        register("psk:ISOB5Envelope", FloatBits.pack(498.85f, 708.65f), 4);
        // Row 5 and row 14 differ only in the second decimal, 311.8 by 623.6 against 311.81 by
        // 623.62, so the same first-match rule decides between them.
        register("psk:PRC5Envelope", FloatBits.pack(311.8f, 623.6f), 5);
        register("psk:NorthAmericaExecutive", FloatBits.pack(522.0f, 756.0f), 6);
        register("psk:OtherMetricFolio", FloatBits.pack(576.0f, 936.0f), 7);
        register("psk:NorthAmerica11x17", FloatBits.pack(792.0f, 1224.0f), 8);
        register("psk:NorthAmericaLegal", FloatBits.pack(612.0f, 1008.0f), 9);
        register("psk:NorthAmericaLetter", FloatBits.pack(612.0f, 792.0f), 10);
        register("psk:NorthAmerica10x14", FloatBits.pack(720.0f, 1008.0f), 11);
        register("psk:NorthAmerica8x10", FloatBits.pack(576.0f, 720.0f), 12);
        register("psk:NorthAmericaStatement", FloatBits.pack(396.0f, 612.0f), 13);
        register("psk:ISODLEnvelope", FloatBits.pack(311.81f, 623.62f), 14);
        register("psk:ISOA5Extra", FloatBits.pack(493.23f, 666.14f), 15);
        register("psk:ISOB10", FloatBits.pack(87.87f, 124.72f), 16);
        register("psk:ISOB9", FloatBits.pack(124.72f, 175.75f), 17);
        register("psk:ISOB8", FloatBits.pack(175.75f, 249.45f), 18);
        register("psk:ISOA10", FloatBits.pack(73.7f, 104.88f), 19);
        register("psk:ISOA9", FloatBits.pack(104.88f, 147.4f), 20);
        register("psk:ISOB7", FloatBits.pack(249.45f, 354.33f), 21);
        register("psk:ISOB1", FloatBits.pack(2004.09f, 2834.65f), 22);
        register("psk:ISOB0", FloatBits.pack(2834.65f, 4008.19f), 23);
        register("psk:ISOB3", FloatBits.pack(1000.63f, 1417.32f), 24);
        register("psk:ISOB2", FloatBits.pack(1417.32f, 2004.09f), 25);
        register("psk:ISOA6", FloatBits.pack(297.64f, 419.53f), 26);
        register("psk:ISOA1", FloatBits.pack(1683.78f, 2383.94f), 27);
        register("psk:ISOA0", FloatBits.pack(2383.94f, 3370.39f), 28);
        register("psk:ISOA2", FloatBits.pack(1190.55f, 1683.78f), 29);
        register("psk:ISOA4Extra", FloatBits.pack(667.56f, 913.61f), 30);
        register("psk:ISOC7", FloatBits.pack(229.61f, 323.15f), 31);
        register("psk:ISOC6", FloatBits.pack(323.15f, 459.21f), 32);
        register("psk:ISOA8", FloatBits.pack(147.4f, 209.76f), 33);
        register("psk:ISOA7", FloatBits.pack(209.76f, 297.64f), 34);
        register("psk:ISOB5Extra", FloatBits.pack(569.76f, 782.36f), 35);
        register("psk:ISOB4Envelope", FloatBits.pack(708.66f, 1000.63f), 36);
        register("psk:ISOA3Extra", FloatBits.pack(912.76f, 1261.42f), 37);
        register("psk:ISOC6C5Envelope", FloatBits.pack(323.15f, 649.13f), 38);
        register("psk:ISOSRA3", FloatBits.pack(907.09f, 1275.59f), 39);
        register("psk:ISOC10", FloatBits.pack(79.37f, 113.39f), 40);
        register("psk:ISOC9", FloatBits.pack(113.39f, 161.57f), 41);
        register("psk:ISOC8", FloatBits.pack(161.57f, 229.61f), 42);
        register("psk:ISOC5", FloatBits.pack(459.21f, 649.13f), 43);
        register("psk:ISOC4", FloatBits.pack(649.13f, 918.43f), 44);
        register("psk:ISOC1", FloatBits.pack(1836.85f, 2599.37f), 45);
        register("psk:ISOC0", FloatBits.pack(2599.37f, 3676.54f), 46);
        register("psk:ISOC3", FloatBits.pack(918.43f, 1298.27f), 47);
        register("psk:ISOC2", FloatBits.pack(1298.27f, 1836.85f), 48);
        register("psk:NorthAmericaNumber14Envelope", FloatBits.pack(360.0f, 828.0f), 49);
        register("psk:NorthAmericaSuperB", FloatBits.pack(864.57f, 1380.47f), 50);
        register("psk:NorthAmericaLetterExtra", FloatBits.pack(684.0f, 864.0f), 51);
        register("psk:NorthAmericaDSheet", FloatBits.pack(1584.0f, 2448.0f), 52);
        register("psk:NorthAmericaNumber12Envelope", FloatBits.pack(342.0f, 792.0f), 53);
        register("psk:NorthAmerica4x6", FloatBits.pack(288.0f, 432.0f), 54);
        register("psk:NorthAmerica4x8", FloatBits.pack(288.0f, 576.0f), 55);
        register("psk:NorthAmericaMonarchEnvelope", FloatBits.pack(279.0f, 504.0f), 56);
        register("psk:NorthAmerica10x11", FloatBits.pack(720.0f, 792.0f), 57);
        register("psk:NorthAmericaPersonalEnvelope", FloatBits.pack(261.0f, 468.0f), 58);
        register("psk:NorthAmericaQuarto", FloatBits.pack(609.45f, 779.53f), 59);
        register("psk:NorthAmericaNumber10Envelope", FloatBits.pack(297.0f, 684.0f), 60);
        register("psk:NorthAmericaNumber11Envelope", FloatBits.pack(324.0f, 747.0f), 61);
        register("psk:NorthAmericaCSheet", FloatBits.pack(1224.0f, 1584.0f), 62);
        register("psk:NorthAmerica9x11", FloatBits.pack(648.0f, 792.0f), 63);
        register("psk:NorthAmerica10x12", FloatBits.pack(720.0f, 864.0f), 64);
        register("psk:NorthAmericaGermanStandardFanfold", FloatBits.pack(612.0f, 864.0f), 65);
        register("psk:NorthAmericaArchitectureDSheet", FloatBits.pack(1728.0f, 2592.0f), 66);
        register("psk:NorthAmericaSuperA", FloatBits.pack(643.46f, 1009.13f), 67);
        register("psk:NorthAmericaArchitectureASheet", FloatBits.pack(648.0f, 864.0f), 68);
        register("psk:NorthAmericaNumber9Envelope", FloatBits.pack(279.0f, 639.0f), 69);
        register("psk:NorthAmericaTabloidExtra", FloatBits.pack(841.68f, 1296.0f), 70);
        register("psk:NorthAmericaLetterPlus", FloatBits.pack(612.0f, 913.68f), 71);
        register("psk:NorthAmerica14x17", FloatBits.pack(1008.0f, 1224.0f), 72);
        register("psk:NorthAmerica5x7", FloatBits.pack(360.0f, 504.0f), 73);
        register("psk:NorthAmericaArchitectureBSheet", FloatBits.pack(864.0f, 1296.0f), 74);
        register("psk:NorthAmericaArchitectureCSheet", FloatBits.pack(1296.0f, 1728.0f), 75);
        register("psk:NorthAmericaGermanLegalFanfold", FloatBits.pack(612.0f, 936.0f), 76);
        register("psk:NorthAmericaArchitectureESheet", FloatBits.pack(2592.0f, 3456.0f), 77);
        register("psk:NorthAmericaESheet", FloatBits.pack(2448.0f, 3168.0f), 78);
        register("psk:PRC2Envelope", FloatBits.pack(289.13f, 498.9f), 79);
        register("psk:PRC7Envelope", FloatBits.pack(453.54f, 651.97f), 80);
        register("psk:PRC8Envelope", FloatBits.pack(340.16f, 875.91f), 81);
        register("psk:PRC6Envelope", FloatBits.pack(340.16f, 651.97f), 82);
        register("psk:PRC4Envelope", FloatBits.pack(311.81f, 589.61f), 83);
        register("psk:PRC1Envelope", FloatBits.pack(289.13f, 467.72f), 84);
        register("psk:PRC16K", FloatBits.pack(413.86f, 609.45f), 85);
        // Rows 86 and 87 store the same pair, 274.96 by 428.03. For any query that matches both,
        // findName, scanning in order, reaches this row first.
        register("psk:PRC32KBig", FloatBits.pack(274.96f, 428.03f), 86);
        register("psk:PRC32K", FloatBits.pack(274.96f, 428.03f), 87);
        register("psk:PRC3Envelope", FloatBits.pack(354.33f, 498.9f), 88);
        register("psk:JapanLPhoto", FloatBits.pack(252.28f, 360.0f), 89);
        register("psk:JapanYou3Envelope", FloatBits.pack(277.8f, 419.53f), 90);
        register("psk:JapanHagakiPostcard", FloatBits.pack(283.46f, 419.53f), 91);
        // Unlike the other rows, the first value is the larger, 566.93 against 419.53. Whether a
        // query with the values swapped matches depends on how pointsAlmostEqual handles order and
        // the reversed flag.
        register("psk:JapanDoubleHagakiPostcard", FloatBits.pack(566.93f, 419.53f), 92);
        register("psk:JapanYou1Envelope", FloatBits.pack(340.16f, 498.9f), 93);
        register("psk:JapanQuadrupleHagakiPostcard", FloatBits.pack(566.93f, 839.06f), 94);
        register("psk:Japan2LPhoto", FloatBits.pack(360.0f, 504.57f), 95);
        register("psk:JapanYou4Envelope", FloatBits.pack(297.64f, 666.14f), 96);
        register("psk:JapanKaku2Envelope", FloatBits.pack(680.31f, 941.1f), 97);
        register("psk:JapanChou4Envelope", FloatBits.pack(255.12f, 581.1f), 98);
        register("psk:JapanKaku3Envelope", FloatBits.pack(612.28f, 785.2f), 99);
        register("psk:JapanChou3Envelope", FloatBits.pack(340.16f, 666.14f), 100);
        register("psk:JapanYou6Envelope", FloatBits.pack(277.8f, 538.58f), 101);
        register("psk:JISB10", FloatBits.pack(90.71f, 127.56f), 102);
        register("psk:JISB8", FloatBits.pack(181.42f, 257.95f), 103);
        register("psk:JISB9", FloatBits.pack(127.56f, 181.42f), 104);
        register("psk:JISB2", FloatBits.pack(1459.84f, 2063.62f), 105);
        register("psk:JISB3", FloatBits.pack(1031.81f, 1459.84f), 106);
        register("psk:JISB0", FloatBits.pack(2919.69f, 4127.24f), 107);
        register("psk:JISB1", FloatBits.pack(2063.62f, 2919.69f), 108);
        register("psk:JISB6", FloatBits.pack(362.83f, 515.91f), 109);
        register("psk:JISB7", FloatBits.pack(257.95f, 362.83f), 110);
        register("psk:JISB4", FloatBits.pack(728.5f, 1031.81f), 111);
        register("psk:JISB5", FloatBits.pack(515.91f, 728.5f), 112);
        register("psk:BusinessCard", FloatBits.pack(155.91f, 257.95f), 113);
        register("psk:OtherMetricA4Plus", FloatBits.pack(595.28f, 935.43f), 114);
        register("psk:CreditCard", FloatBits.pack(153.07f, 243.78f), 115);
        // Both values are equal, 623.62 by 623.62, so this row reads the same in either order.
        register("psk:OtherMetricInviteEnvelope", FloatBits.pack(623.62f, 623.62f), 116);
        register("psk:OtherMetricA3Plus", FloatBits.pack(932.6f, 1369.13f), 117);
        // The last row fills index 118, the final slot of both 119-element arrays, so adding a row
        // means growing both arrays first.
        register("psk:OtherMetricItalianEnvelope", FloatBits.pack(311.81f, 651.97f), 118);
    }
}
