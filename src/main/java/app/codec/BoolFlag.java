package app.codec;

/**
 * Holds one boolean. Only the constructor and code in the same package set it.
 */
public class BoolFlag implements MarkerInterface
{
	boolean value;

	public BoolFlag(boolean value)
	{
		this.value = value;
	}
	
	public final boolean getValue()
	{
		return value;
	}
}
