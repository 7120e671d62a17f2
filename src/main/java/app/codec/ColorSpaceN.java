package app.codec;

/**
 * Color space for any positive number of components.
 */
public final class ColorSpaceN extends ColorSpace
{
    /**
     * Constructs a color space with the given number of components.
     *
     * @param numComponents The number of components of the ColorSpace.
     */
    public ColorSpaceN(int numComponents)
    {
        super(typeFor(numComponents), numComponents);
    }

    // validated before the super constructor runs; one component uses type 6, others numComponents + 10
    private static int typeFor(int numComponents)
    {
        if (numComponents <= 0)
            throw new IllegalArgumentException("numComponents < 1!");

        return numComponents == 1 ? 6 : numComponents + 10;
    }

    /**
     * Checks that enough values are given and returns the first three (at most the component
     * count, the rest 0) as a three-element RGB array.
     *
     * @param colorvalue The color in the ColorSpace_N space as a float
     *
     */
    @Override
    public final float[] toRgb(float[] colorvalue)
    {
        // Arrays shorter than the component count are rejected; longer ones are accepted.
        if (colorvalue.length < (getNumComponents()))
            throw new ArrayIndexOutOfBoundsException("colorvalue.length < getNumComponents()");

        float[] ret = new float[3];
        System.arraycopy(colorvalue, 0, ret, 0, Math.min(3, getNumComponents()));

        return ret;
    }
}
