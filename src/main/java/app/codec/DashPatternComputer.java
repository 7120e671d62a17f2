package app.codec;

/**
 * Nothing is returned, so any result reaches the caller only through rgb or side effects.
 */
public abstract class DashPatternComputer
{
	/**
	 * Converts three colour components to RGB.
	 */
	public abstract void toRgb(float c1, float c2, float c3, float[] rgb);
}
