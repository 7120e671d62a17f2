package app.codec;

/**
 * Colour matrices for the image effects, in the ColorMatrix2 convention: the row vector
 * (R, G, B, A, 1) times the matrix, row 4 holding offsets in units of full intensity.
 */
final class ColorMatrixFactory {
    private ColorMatrixFactory() {
    }

    /** Luminance gray: every colour channel becomes 0.299 R + 0.587 G + 0.114 B. */
    static ColorMatrix2 grayscale() {
        ColorMatrix2 m = new ColorMatrix2();
        float[] weights = {0.299F, 0.587F, 0.114F};
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                m.setElement(row, col, weights[row]);
            }
        }
        return m;
    }

    /**
     * Brightness and contrast, both 0..1 with 0.5 leaving the image unchanged: contrast scales the
     * distance from middle gray (0 flat, 1 strongest), brightness shifts all channels by
     * brightness - 0.5.
     */
    static ColorMatrix2 brightnessContrast(float brightness, float contrast) {
        float scale = contrast <= 0.5F ? contrast * 2.0F : 1.0F / Math.max(0.01F, (1.0F - contrast) * 2.0F);
        float offset = 0.5F * (1.0F - scale) + (brightness - 0.5F);
        ColorMatrix2 m = new ColorMatrix2();
        for (int i = 0; i < 3; i++) {
            m.setElement(i, i, scale);
            m.setElement(4, i, offset);
        }
        return m;
    }

    /** Adds colorOffset to the red, green and blue channels and alphaOffset to alpha. */
    static ColorMatrix2 translation(float colorOffset, float alphaOffset) {
        ColorMatrix2 m = new ColorMatrix2();
        for (int i = 0; i < 3; i++) {
            m.setElement(4, i, colorOffset);
        }
        m.setElement(4, 3, alphaOffset);
        return m;
    }

    /** Scales alpha to level percent, for the bands of a transparency gradient. */
    static ColorMatrix2 create(int level) {
        ColorMatrix2 m = new ColorMatrix2();
        m.setElement(3, 3, level / 100.0F);
        return m;
    }

    /**
     * Maps a gray image (taken from its red channel) onto the colours from dark to light: black
     * becomes from, white becomes to.
     */
    static ColorMatrix2 gradientMap(ArgbColor from, ArgbColor to) {
        ColorMatrix2 m = new ColorMatrix2();
        int[] start = {from.getRed(), from.getGreen(), from.getBlue()};
        int[] end = {to.getRed(), to.getGreen(), to.getBlue()};
        for (int col = 0; col < 3; col++) {
            for (int row = 0; row < 3; row++) {
                m.setElement(row, col, row == 0 ? (end[col] - start[col]) / 255.0F : 0.0F);
            }
            m.setElement(4, col, start[col] / 255.0F);
        }
        return m;
    }
}
