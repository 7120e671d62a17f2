/*
 * Turns one Lab triple into RGB in three stages. Lab goes to XYZ using the D65 white point values
 * 95.047, 100 and 108.883, XYZ goes to linear RGB through a fixed matrix, and each channel is then
 * scaled from 0..100 to 0..255.
 */
package app.codec;

/**
 * Converts 8-bit CIE Lab components to clamped 8-bit sRGB channels.
 */
public final class LabColorConverter extends DashPatternComputer
{
    private static final float LINEAR_THRESHOLD = (float)Math.pow(0.008856, 0.3333333333333333);

    @Override
    public final void toRgb(float lightness, float a, float b, float[] result)
    {
        float scaledLightness = lightness * 100.0F / 255.0F;

        // a and b arrive as unsigned bytes, so values above 128 are read as negative; 200 becomes
        // -56.
        if (a > 128.0F)
        {
            a -= 256.0F;
        }

        if (b > 128.0F)
        {
            b -= 256.0F;
        }

        float yRatio;
        float fy;
        // Lightness below 8 on the 0..100 scale uses the linear part of the Lab curve instead of
        // the cube.
        if (scaledLightness < 8.0F)
        {
            yRatio = scaledLightness / 903.3F;
            fy = yRatio * 7.787F + 0.13793103F;
        }
        else
        {
            float t = (scaledLightness + 16.0F) / 116.0F;
            yRatio = t * (t * t);
            fy = (float)Math.pow(yRatio, 0.3333333333333333);
        }

        float y = yRatio * 100.0F;
        float fx = a / 500.0F + fy;
        float threshold = LINEAR_THRESHOLD;
        float x;

        if (fx <= threshold)
        {
            x = (fx - 0.13793103F) * 95.047F / 7.787F;
        }
        else
        {
            x = fx * (95.047F * fx * fx);
        }

        float fz = fy - b / 200.0F;
        float z;
        if (fz <= threshold)
        {
            z = (fz - 0.13793103F) * 108.883F / 7.787F;
        }
        else
        {
            z = fz * (108.883F * fz * fz);
        }

        float green = -0.969256F * x + 1.875992F * y + 0.041556F * z;
        float blue = x * 0.055648F - y * 0.204043F + z * 1.057311F;
        // Worked case: lightness 255 with a = b = 0 gives x about 95.05, y 100 and z about 108.88,
        // so red comes out just over 100 and clamps to 255.
        result[0] = clampChannel(3.240479F * x - 1.53715F * y - 0.498535F * z);
        result[1] = clampChannel(green);
        result[2] = clampChannel(blue);
    }

    private static float clampChannel(float value)
    {
        // Inputs above 100 map to 255 and negatives to 0; inside the range, 50 becomes 127.5.
        if (value < 0.0F)
        {
            return 0.0F;
        }
        else if (value > 100.0F)
        {
            return 255.0F;
        }
        else
        {
            return value * 2.55F;
        }
    }
}
