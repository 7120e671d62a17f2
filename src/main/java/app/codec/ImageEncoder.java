package app.codec;

/**
 * getDescription defaults to null; subclasses supply one only if they override it.
 */
public abstract class ImageEncoder
{
	public abstract String getLabel();

	public String getDescription()
	{
		return null;
	}

	public abstract CharsetMatch match(CharsetDetector detector);
}
