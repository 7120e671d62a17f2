package app.codec;

/**
 * Byte sizes of the TIFF field types 1 to 13.
 */
final class TiffDataTypes {
    private static final int[] SIZES = {0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8, 4};

    private TiffDataTypes() {
    }

    /** The size in bytes of one value of the type: BYTE 1, SHORT 2, LONG 4, RATIONAL 8, ... */
    static int getSizeOfType(int type) {
        if (type < 1 || type >= SIZES.length) {
            throw new IllegalArgumentException("Unknown TIFF field type " + type);
        }
        return SIZES[type];
    }
}
