package app.codec;

/**
 * getLanguage defaults to null; subclasses supply one only if they override it.
 */
public abstract class ImageEncoder
{
	public abstract String getLabel();

	public String getLanguage()
	{
		return null;
	}

	public abstract CharsetMatch match(CharsetDetector detector);
}
