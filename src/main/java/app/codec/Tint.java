/*
 * Holds a colour mode, passed through unchanged, plus contrast and brightness clamped into [0, 1],
 * with two identical static tests for values near 0.5.
 */
package app.codec;

public final class Tint
{
	/**
	 * Gets the colour mode.
	 *
	 * @return int
	 */
	public final int getColorMode()
	{
		return colorMode;
	}

	/**
	 * Gets the brightness.
	 *
	 * @return float
	 */
	public final float getBrightness()
	{
		return brightness;
	}

	/**
	 * Gets the contrast.
	 *
	 * @return float
	 */
	public final float getContrast()
	{
		return contrast;
	}

	public Tint(int colorMode, float contrast, float brightness)
	{
		this.colorMode = colorMode;
		float temp;
		// For example 1.4 becomes 1.0 and -0.2 becomes 0.0; NaN fails both tests and is stored as
		// NaN.
		if ((temp = contrast) > 1.0f)
		{
			temp = 1.0f;
		}
		else if (contrast < 0.0f)
		{
			temp = 0.0f;
		}
		this.contrast = temp;
		if ((temp = brightness) > 1.0f)
		{
			temp = 1.0f;
		}
		else if (brightness < 0.0f)
		{
			temp = 0.0f;
		}
		this.brightness = temp;
	}

	private int colorMode;
	private float contrast;
	private float brightness;

    /**
     * Check if near half
     */
    public static boolean isNearHalfway(float value)
    {
        // The interval is open: 0.5 gives true, while 0.49 and 0.51 themselves give false.
        return value > 0.49f && value < 0.51f;
    }
    public static boolean isNearMidpoint(float value) {
        return value > 0.49f && value < 0.51f;
    }
}
