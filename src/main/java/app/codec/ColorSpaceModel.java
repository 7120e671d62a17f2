package app.codec;

/**
 * Holds shared model instances. The field names do not match the classes they hold, so go by the
 * getters and the switch.
 */
abstract class ColorSpaceModel {
    private static ColorSpaceModel RGB = new GrayColorSpace();
    private static ColorSpaceModel ARGB = new RgbColorSpace();
    private static ColorSpaceModel CMYK = new DeviceCmykColorSpace();
    private static ColorSpaceModel GRAY = new IndexedColorSpace();
    private static ColorSpaceModel ALPHA = new PatternFilter();

    protected ColorSpaceModel() {
    }

    static ColorSpaceModel select(ArgbColor color) {
        // Gray colors get the model in the RGB field, and all others get the one in ARGB.
        return color.isGray() ? RGB : ARGB;
    }

    static ColorSpaceModel fromType(int type) {
        // Codes 0 to 3 map to ARGB, GRAY, RGB and CMYK in that order. Any other code throws.
        switch (type) {
            case 0:
                return ARGB;
            case 1:
                return GRAY;
            case 2:
                return RGB;
            case 3:
                return CMYK;
            default:
                throw new IllegalStateException("Unknown bitmap color space.");
        }
    }

    static ColorSpaceModel getRgb() {
        return RGB;
    }

    static ColorSpaceModel getAlpha() {
        return ALPHA;
    }

    static ColorSpaceModel getGray() {
        return GRAY;
    }

    static ColorSpaceModel getArgb() {
        return ARGB;
    }

    abstract String convertPixels(ArgbColor color);

    abstract int getComponentCount();

    abstract String getLabel();

    abstract String getCode();

    abstract String getChannelName();
}
