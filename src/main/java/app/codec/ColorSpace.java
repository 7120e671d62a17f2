/*
 * Hands out one shared instance per supported color space code, creating each lazily on first
 * request, and rejects any other code with IllegalArgumentException. Every instance carries a
 * fixed type and component count set at construction, every valid component ranges from 0 to 1,
 * and subclasses supply the conversion to RGB.
 */
package app.codec;

public abstract class ColorSpace {
    static ColorSpace rgbInstance;
    static ColorSpace linearRgbInstance;
    static ColorSpace grayInstance;

    private int type;
    private int numComponents;

    protected ColorSpace(int type, int numComponents) {
        this.type = type;
        this.numComponents = numComponents;
    }

    public static ColorSpace getInstance(int colorSpace) {
        // The lock on the class makes each null check and creation one step, so concurrent first
        // calls for the same code get the same object.
        synchronized (ColorSpace.class) {
            switch (colorSpace) {
                case 1000:
                    if (rgbInstance == null) {
                        rgbInstance = new DecodeRange(5, 3);
                    }

                    return rgbInstance;
                case 1003:
                    if (grayInstance == null) {
                        grayInstance = new DecodeRange(6, 1);
                    }

                    return grayInstance;
                case 1004:
                    if (linearRgbInstance == null) {
                        linearRgbInstance = new DecodeRange(5, 3, true);
                    }

                    return linearRgbInstance;
                default:
                    throw new IllegalArgumentException("Unknown color space");
            }
        }
    }

    public final int getNumComponents() {
        return numComponents;
    }

    public final int getType() {
        return type;
    }

    public final float getComponentMin(int component) {
        // Valid indices run from 0 to numComponents - 1; with three components, index 3 or -1
        // throws.
        if (component >= 0 && component <= this.numComponents - 1) {
            return 0.0F;
        } else {
            throw new IllegalArgumentException("Component index out of range: " + component);
        }
    }

    public final float getComponentMax(int component) {
        if (component >= 0 && component <= this.numComponents - 1) {
            return 1.0F;
        } else {
            throw new IllegalArgumentException("Component index out of range: " + component);
        }
    }

    public abstract float[] toRgb(float[] components);
}
