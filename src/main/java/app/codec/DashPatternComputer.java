package app.codec;

/**
 * Nothing is returned, so any result reaches the caller only through pattern or side effects.
 */
public abstract class DashPatternComputer
{
	/**
	 * 计算虚线图案。
	 */
	public abstract void computeDashPattern(float strokeWidth, float dotPitch, float scale, float[] pattern);
}
