package com.tool.newfile5.utils;

/**
 * Page sizes in points (1/72 inch) for the pages a picture is placed on.
 */
public class DocumentPageSizeUtils {

    /**
     * Width and height of A3, A4, A5, B5 and Letter, by that index.
     */
    private static final Double[][] PAGE_SIZES = {
            {841.89, 1190.55},
            {595.28, 841.89},
            {419.53, 595.28},
            {498.90, 708.66},
            {612.0, 792.0},
    };

    /**
     * {width, height} of the page size at index; 1 is A4.
     */
    public static Double[] getPageSize(int index) {
        return PAGE_SIZES[index];
    }
}
