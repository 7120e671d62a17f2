/*
 * Holds raw image samples along with an optional mask, a palette, an interpolation flag, a
 * color-space code and bits per component. convertToRgb works on color-space 0 data (three bytes
 * per pixel) or color-space 1 palette indices. It turns either into four bytes per pixel through
 * ColorUtils2.rgbToCmyk and returns a new image tagged color space 3 at 8 bits. Any other color
 * space returns this image. For color space 1, setPalette must be called before converting.
 */
package app.codec;

public final class RawImage {

    private byte[] data;
    private byte[] mask;
    private boolean interpolate;
    private int bitsPerComponent;
    private int colorSpace;
    private ArgbColor[] palette;

    /**
     * In color space 1 only 1, 4 or 8 bits per component are accepted, so each byte holds a whole
     * number of indices. Other color spaces accept any value, and the palette starts null.
     */
    public RawImage(byte[] data, byte[] mask, boolean interpolate, int colorSpace, int bpc) {
        this.data = data;
        this.mask = mask;
        this.interpolate = interpolate;
        this.colorSpace = colorSpace;
        if (colorSpace == 1) {// indexed color model
            switch (bpc) {
                case 1:
                case 4:
                case 8:
                    break;
                default:
                    throw new IllegalArgumentException("Wrong bitsPerComponent value with indexed color model");
            }
        }
        this.bitsPerComponent = bpc;
        this.palette = null;
    }

    /**
     * Writes the four bytes from rgbToCmyk starting at cmykOffset, so the target needs four free
     * bytes from that offset.
     */
    private static void writePixel(byte r, byte g, byte b, byte[] cmykData, int cmykOffset) {
        byte[] temp = ColorUtils2.rgbToCmyk(r, g, b);
        cmykData[cmykOffset] = temp[0];
        cmykData[cmykOffset + 1] = temp[1];
        cmykData[cmykOffset + 2] = temp[2];
        cmykData[cmykOffset + 3] = temp[3];
    }

    public final RawImage convertToRgb() {
        int colorSpace = this.colorSpace;
        if (colorSpace == 0) {
            // Every three input bytes become four output bytes; for example, 30 bytes give 10
            // pixels and 40 output bytes.
            byte[] cmykData = new byte[data.length / 3 * 4];
            int indexRgb = 0;
            for (int index = 0; index < data.length; index += 3) {
                writePixel(data[index], data[index + 1], data[index + 2], cmykData, indexRgb);
                indexRgb += 4;
            }
            return new RawImage(cmykData, this.mask, this.interpolate, 3, 8);
        } else if (colorSpace == 1) {
            // Each byte holds 8 / bpc indices: 8 for 1-bit, 2 for 4-bit and 1 for 8-bit data. Each
            // index yields four output bytes.
            int value = 8 / bitsPerComponent;
            byte[] rgbData = new byte[data.length * value * 4];
            int indexRgb = 0;
            for (int index = 0; index < data.length; index++) {
                for (int arrayIndex = 0; arrayIndex < value; arrayIndex++) {
                    final byte[] data = this.data;
                    final int bitsPerComponent = this.bitsPerComponent;
                    // Index k within a byte is read from bit offset k·bpc, lowest bits first. For
                    // example, with 4 bits and byte 0xA3, k = 0 gives 3 and k = 1 gives 10.
                    final int offset = arrayIndex * bitsPerComponent % 8;
                    final int val = (data[index] & 0x00FF & ((1 << bitsPerComponent) - 1) << offset) >> offset;
                    // The palette needs an entry for every index value the data uses, and a null
                    // palette throws NullPointerException here.
                    ArgbColor color = palette[val];
                    writePixel((byte) color.getRed(), (byte) color.getGreen(), (byte) color.getBlue(), rgbData, indexRgb);
                    indexRgb += 4;
                }
            }
            return new RawImage(rgbData, this.mask, this.interpolate, 3, 8);
        } else {
            // Other color spaces return this same instance rather than a new image.
            return this;
        }
    }

    public final void disableInterpolate() {
        this.interpolate = false;
    }

    final int getBitsPerComponent() {
        return bitsPerComponent;
    }

    final int getColorSpace() {
        return colorSpace;
    }

    public final byte[] getData() {
        return data;
    }

    public final byte[] getMask() {
        return mask;
    }

    public final void setMask(byte[] mask) {
        this.mask = mask;
    }

    public final ArgbColor[] getPalette() {
        return palette;
    }

    public final void setPalette(ArgbColor[] palette) {
        this.palette = palette;
    }

    public final boolean isInterpolate() {
        return interpolate;
    }

}
