package app.codec;

/**
 * PDF names of the document /PageMode values.
 */
final class PageModes {
    private static final String[] NAMES = {"/UseNone", "/UseOutlines", "/UseThumbs", "/FullScreen", "/UseOC",
            "/UseAttachments"};

    private PageModes() {
    }

    /** 0 UseNone, 1 UseOutlines, 2 UseThumbs, 3 FullScreen, 4 UseOC, 5 UseAttachments. */
    static String nameOf(int mode) {
        if (mode < 0 || mode >= NAMES.length) {
            throw new IllegalArgumentException("Unknown page mode " + mode);
        }
        return NAMES[mode];
    }
}
