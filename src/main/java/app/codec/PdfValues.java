package app.codec;

/**
 * PDF names of viewer preference values.
 */
final class PdfValues {
    private static final String[] BOXES = {"/MediaBox", "/CropBox", "/BleedBox", "/TrimBox", "/ArtBox"};
    private static final String[] MODES = {"/UseNone", "/UseOutlines", "/UseThumbs", "/UseOC"};

    private PdfValues() {
    }

    /** The page boundary name: 0 MediaBox, 1 CropBox, 2 BleedBox, 3 TrimBox, 4 ArtBox. */
    static String toText(int box) {
        if (box < 0 || box >= BOXES.length) {
            throw new IllegalArgumentException("Unknown page boundary " + box);
        }
        return BOXES[box];
    }

    /** The non-full-screen page mode: 0 UseNone, 1 UseOutlines, 2 UseThumbs, 3 UseOC. */
    static String modeName(int mode) {
        if (mode < 0 || mode >= MODES.length) {
            throw new IllegalArgumentException("Unknown page mode " + mode);
        }
        return MODES[mode];
    }
}
