package app.codec;

public final class Tint
{
	/**
	 * Gets the position.
	 *
	 * @return int
	 */
	public final int getPosition()
	{
		return position;
	}

	/**
	 * Gets the end ratio.
	 *
	 * @return float
	 */
	public final float getEndRatio()
	{
		return endRatio;
	}

	/**
	 * Gets the start ratio.
	 *
	 * @return float
	 */
	public final float getStartRatio()
	{
		return startRatio;
	}

	public Tint(int position, float startRatio, float endRatio)
	{
		this.position = position;
		float temp;
		// Each ratio is clamped to 0..1, so 1.5 becomes 1 and -0.2 becomes 0. NaN fails both tests
		// and is stored as is.
		if ((temp = startRatio) > 1.0f)
		{
			temp = 1.0f;
		}
		else if (startRatio < 0.0f)
		{
			temp = 0.0f;
		}
		this.startRatio = temp;
		if ((temp = endRatio) > 1.0f)
		{
			temp = 1.0f;
		}
		else if (endRatio < 0.0f)
		{
			temp = 0.0f;
		}
		this.endRatio = temp;
	}

	private int position;
	private float startRatio;
	private float endRatio;

    /**
     * Check if near half
     */
    public static boolean isNearHalfway(float value)
    {
        // Both bounds are exclusive, so exactly 0.49 or 0.51 returns false.
        return value > 0.49f && value < 0.51f;
    }
    /**
     * Same test as isNearHalfway.
     */
    public static boolean isNearMidpoint(float value) {
        return value > 0.49f && value < 0.51f;
    }
}
