package app.codec;

/**
 * Colour model of decoded raster data: gives the ARGB colour of a pixel value (an index or packed
 * value) or of a pixel's data elements as handed out by a PixelSource.
 */
public abstract class PixelModel {
    private static byte[] byteLut8;
    private static byte[] alphaByteLut;
    private static byte[] byteLut16;
    private static short[] shortLut16;

    // Bits per pixel.
    protected int bitDepth;
    protected int[] componentBits;
    protected ColorSpace colorSpace;
    protected boolean hasAlpha;
    protected boolean premultiplied;
    // 1 opaque, 2 bitmask, 3 translucent.
    protected int transparency;
    // Data type of the elements handed to getRGB(Object): 0 byte, 1 ushort, 3 int.
    protected int transferType;
    protected int componentCount;
    // The colour space type (5 RGB, 6 gray, ...).
    protected int modelType;

    protected PixelModel(int bits, int[] componentBits, ColorSpace colorSpace, boolean hasAlpha,
            boolean premultiplied, int transparency, int transferType) {
        this.bitDepth = bits;
        this.componentBits = componentBits;
        this.colorSpace = colorSpace;
        this.hasAlpha = hasAlpha;
        this.premultiplied = premultiplied;
        this.transparency = transparency;
        this.transferType = transferType;
        this.componentCount = componentBits.length;
        this.modelType = colorSpace.getType();
    }

    public abstract int getRed(int pixel);

    public abstract int getGreen(int pixel);

    public abstract int getBlue(int pixel);

    public abstract int getAlpha(int pixel);

    public final ColorSpace getColorSpace() {
        return colorSpace;
    }

    /** The ARGB colour of a pixel given by its data elements (first element = pixel value). */
    public int getRGB(Object data) {
        int pixel;
        if (data instanceof byte[]) {
            pixel = ((byte[]) data)[0] & 0xFF;
        } else if (data instanceof short[]) {
            pixel = ((short[]) data)[0] & 0xFFFF;
        } else {
            pixel = ((int[]) data)[0];
        }
        return getAlpha(pixel) << 24 | getRed(pixel) << 16 | getGreen(pixel) << 8 | getBlue(pixel);
    }

    /** Whether the colour space is linear RGB, whose values go through the sRGB tables. */
    static boolean isLookupSpace(ColorSpace space) {
        return space == ColorSpace.getInstance(1004);
    }

    /** Linear RGB 8-bit value to sRGB 8-bit value. */
    static synchronized byte[] getByteLut8() {
        if (byteLut8 == null) {
            byteLut8 = new byte[256];
            for (int i = 0; i < 256; i++) {
                byteLut8[i] = (byte) Math.round(toSrgb(i / 255.0) * 255.0);
            }
        }
        return byteLut8;
    }

    /** sRGB 8-bit value to linear RGB 8-bit value. */
    static synchronized byte[] getAlphaByteLut() {
        if (alphaByteLut == null) {
            alphaByteLut = new byte[256];
            for (int i = 0; i < 256; i++) {
                alphaByteLut[i] = (byte) Math.round(toLinear(i / 255.0) * 255.0);
            }
        }
        return alphaByteLut;
    }

    /** Linear RGB 16-bit value to sRGB 8-bit value. */
    static synchronized byte[] getByteLut16() {
        if (byteLut16 == null) {
            byteLut16 = new byte[65536];
            for (int i = 0; i < 65536; i++) {
                byteLut16[i] = (byte) Math.round(toSrgb(i / 65535.0) * 255.0);
            }
        }
        return byteLut16;
    }

    /** sRGB 8-bit value to linear RGB 16-bit value. */
    static synchronized short[] getShortLut16() {
        if (shortLut16 == null) {
            shortLut16 = new short[256];
            for (int i = 0; i < 256; i++) {
                shortLut16[i] = (short) Math.round(toLinear(i / 255.0) * 65535.0);
            }
        }
        return shortLut16;
    }

    private static double toSrgb(double linear) {
        return linear <= 0.0031308 ? linear * 12.92 : 1.055 * Math.pow(linear, 1 / 2.4) - 0.055;
    }

    private static double toLinear(double srgb) {
        return srgb <= 0.04045 ? srgb / 12.92 : Math.pow((srgb + 0.055) / 1.055, 2.4);
    }
}
