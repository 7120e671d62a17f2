/*
 * Holds three nullable Integer values set through separate setters, and a dirty flag that
 * markDirty sets to true; no method here resets it.
 */
package app.codec;

public final class PenSettings implements Cloneable
{
	public final void markDirty()
	{
		dirty = true;
	}

	public final void setThirdValue(Integer value)
	{
		thirdValue = value;
	}

	public final void setSecondValue(Integer value)
	{
		secondValue = value;
	}

	public final void setFirstValue(Integer value)
	{
		firstValue = value;
	}

	private Integer firstValue;
	private Integer secondValue;
	private Integer thirdValue;
	private boolean dirty;
}
