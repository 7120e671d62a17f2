package app.codec;

/**
 * Base of the key parameters: holds whether the key is private. Only the constructor and code in
 * the same package set it.
 */
public class BoolFlag implements MarkerInterface
{
	boolean privateKey;

	public BoolFlag(boolean privateKey)
	{
		this.privateKey = privateKey;
	}
	
	public final boolean isPrivate()
	{
		return privateKey;
	}
}
