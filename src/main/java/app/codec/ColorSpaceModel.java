package app.codec;

/**
 * Holds shared model instances.
 */
abstract class ColorSpaceModel {
    private static ColorSpaceModel GRAY = new GrayColorSpace();
    private static ColorSpaceModel RGB = new RgbColorSpace();
    private static ColorSpaceModel CMYK = new DeviceCmykColorSpace();
    private static ColorSpaceModel INDEXED = new IndexedColorSpace();
    private static ColorSpaceModel PATTERN = new PatternFilter();

    protected ColorSpaceModel() {
    }

    static ColorSpaceModel select(ArgbColor color) {
        // Gray colors get the DeviceGray model, and all others the DeviceRGB one.
        return color.isGray() ? GRAY : RGB;
    }

    static ColorSpaceModel fromType(int type) {
        // Codes 0 to 3 map to RGB, INDEXED, GRAY and CMYK in that order. Any other code throws.
        switch (type) {
            case 0:
                return RGB;
            case 1:
                return INDEXED;
            case 2:
                return GRAY;
            case 3:
                return CMYK;
            default:
                throw new IllegalStateException("Unknown bitmap color space.");
        }
    }

    static ColorSpaceModel getGray() {
        return GRAY;
    }

    static ColorSpaceModel getPattern() {
        return PATTERN;
    }

    static ColorSpaceModel getIndexed() {
        return INDEXED;
    }

    static ColorSpaceModel getRgb() {
        return RGB;
    }

    abstract String convertPixels(ArgbColor color);

    abstract int getComponentCount();

    abstract String getLabel();

    abstract String getCode();

    abstract String getChannelName();
}
