/*
 * Singleton ColorSpace whose toRgb turns four CMYK components into sRGB through the standard sRGB
 * transfer curve.
 */
package app.codec;

public final class SrgbColorSpace extends ColorSpace {

    private static ColorSpace instance;

    private SrgbColorSpace() {
        super(9, 4);
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static final synchronized ColorSpace getInstance() {
        if (instance == null) {
            instance = new SrgbColorSpace();
        }
        return instance;
    }

    @Override
    public final boolean equals(Object other) {
        // Every SrgbColorSpace equals every other.
        return other != null && other instanceof SrgbColorSpace;
    }

    // Converts CMYK components to gamma-encoded sRGB.
    @Override
    public final float[] toRgb(float[] components) {
        float c = components[0], m = components[1], y = components[2], k = components[3];
        float[] rgb = { (1 - c) * (1 - k), (1 - m) * (1 - k), (1 - y) * (1 - k) };

        for (int i = 0; i < 3; i++) {
            float color = rgb[i];
            if (color < 0) {
                color = 0;
            }

            // Negatives clamp to 0, values below 0.0031308 take the linear segment, and larger
            // ones clamp to 1 before the power segment; e.g. 0.5 gives about 0.735.
            if (color < 0.0031308f) {
                rgb[i] = 12.92f * color;
            } else {
                if (color > 1) {
                    color = 1;
                }
                rgb[i] = (float) (Math.pow(color, 1 / 2.4) * 1.055 - 0.055);
            }
        }

        return rgb;
    }

    private ColorSpace linearSpace = ColorSpace.getInstance(1004);

}
