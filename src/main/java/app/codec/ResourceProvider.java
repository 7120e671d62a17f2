package app.codec;

/**
 * A content source that also gives the identifier of its content type.
 */
public interface ResourceProvider extends ContentSource
{
	ObjectIdentifier getContentType();
}
