package app.codec;

/**
 * A content source that also exposes the identifier of its resource dictionary.
 */
public interface ResourceProvider extends ContentSource
{
	ObjectIdentifier getResourceDict();
}
