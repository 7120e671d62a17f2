/*
 * Blends and converts colors held as ArgbColor channels or raw bytes. blendWithAlpha composites a
 * foreground over a background by plain linear interpolation weighted by the foreground's alpha.
 * interpolate mixes two colors channel by channel through lerpInt, which adds a small bias step to
 * the weight. rgbToCmyk turns one unsigned RGB triple into four CMYK bytes.
 */
package app.codec;

public final class ColorUtils2
{
    /**
     * Shifts the weight by 0.1 to one side, chosen by comparing t with 0.5 plus (a - b)/765.
     * Example with signum giving +1: a=0, b=255, t=0.5 gives a threshold of about 0.167, so the
     * weight becomes 0.6 and the result is 153.
     */
    private static int lerpInt(int a, int b, float t)
    {
        if (b == a)
        {
            return a;
        }
        else
        {
            float delta = (float)(a - b);
            float correction = MathUtil.signum(t - (delta / 765.0F + 0.5F)) * 0.1F;
            return (int)((float)a + (float)(b - a) * (t + correction));
        }
    }

    private static int lerpClamped(int a, int b, float t)
    {
        return MathUtils.toInt((float)a + (float)(b - a) * t);
    }

    public static ArgbColor blendWithAlpha(ArgbColor foreground, ArgbColor background)
    {
        float alpha = (float)foreground.getAlpha() / 255.0F;
        int r = lerpClamped(background.getRed(), foreground.getRed(), alpha);
        int g = lerpClamped(background.getGreen(), foreground.getGreen(), alpha);
        int b = lerpClamped(background.getBlue(), foreground.getBlue(), alpha);
        // The result is always fully opaque, whatever alpha the two inputs carry.
        int a = 255;
        return new ArgbColor(a, r, g, b);
    }

    public static ArgbColor interpolate(ArgbColor colorA, ArgbColor colorB, float fraction)
    {
        float t = MathUtils.clamp(fraction, 0.0F, 1.0F);
        int a = lerpInt(colorA.getAlpha(), colorB.getAlpha(), t);
        int r = lerpInt(colorA.getRed(), colorB.getRed(), t);
        int g = lerpInt(colorA.getGreen(), colorB.getGreen(), t);
        int b = lerpInt(colorA.getBlue(), colorB.getBlue(), t);
        return new ArgbColor(a, r, g, b);
    }

    public static byte[] rgbToCmyk(byte r, byte g, byte b)
    {
        byte[] cmyk = new byte[4];
        float cyan = 1.0F - (float)(r & 255) / 255.0F;
        float magenta = 1.0F - (float)(g & 255) / 255.0F;
        float yellow = 1.0F - (float)(b & 255) / 255.0F;
        float[] channels = new float[] {cyan, magenta, yellow};
        float black = MathUtils.minOf(channels);
        float c;
        float m;
        float y;

        // A black input makes black 1 and the divisor zero, so c, m and y are forced to 0 instead
        // of being divided.
        if (black == 1.0F)
        {
            c = 0.0F;
            m = 0.0F;
            y = 0.0F;
        }
        else
        {
            c = (cyan - black) / (1.0F - black);
            m = (magenta - black) / (1.0F - black);
            y = (yellow - black) / (1.0F - black);
        }

        cmyk[0] = (byte)((int)(c * 255.0F));
        cmyk[1] = (byte)((int)(m * 255.0F));
        cmyk[2] = (byte)((int)(y * 255.0F));
        cmyk[3] = (byte)((int)(black * 255.0F));
        return cmyk;
    }
}
