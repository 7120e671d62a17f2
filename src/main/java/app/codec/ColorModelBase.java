package app.codec;

/**
 * Colour model whose red, green, blue and optional alpha components are bit fields of one pixel
 * value, given by masks.
 */
public abstract class ColorModelBase extends PixelModel {
    protected int[] componentMasks;
    protected int[] componentShifts;
    // Factor from a component's range to 0..255.
    protected float[] scaleFactors;
    // Whether components can be scaled directly to 8-bit sRGB (sRGB colour space).
    protected boolean scaled;
    protected int alphaIndex = 3;

    protected ColorModelBase(ColorSpace space, int redMask, int greenMask, int blueMask, int alphaMask,
            boolean premultiplied, int transparency, int transferType) {
        super(bitsOf(redMask | greenMask | blueMask | alphaMask), fieldBits(redMask, greenMask, blueMask, alphaMask),
                space, alphaMask != 0, premultiplied, transparency, transferType);
        int count = alphaMask != 0 ? 4 : 3;
        componentMasks = new int[count];
        componentShifts = new int[count];
        scaleFactors = new float[count];
        int[] masks = {redMask, greenMask, blueMask, alphaMask};
        for (int i = 0; i < count; i++) {
            componentMasks[i] = masks[i];
            componentShifts[i] = masks[i] == 0 ? 0 : Integer.numberOfTrailingZeros(masks[i]);
            int max = (1 << componentBits[i]) - 1;
            scaleFactors[i] = max == 0 ? 1.0F : 255.0F / max;
        }
        scaled = space == ColorSpace.getInstance(1000);
    }

    private static int bitsOf(int allMasks) {
        return 32 - Integer.numberOfLeadingZeros(allMasks);
    }

    private static int[] fieldBits(int redMask, int greenMask, int blueMask, int alphaMask) {
        int[] masks = alphaMask != 0 ? new int[] {redMask, greenMask, blueMask, alphaMask}
                : new int[] {redMask, greenMask, blueMask};
        int[] bits = new int[masks.length];
        for (int i = 0; i < masks.length; i++) {
            bits[i] = Integer.bitCount(masks[i]);
        }
        return bits;
    }
}
