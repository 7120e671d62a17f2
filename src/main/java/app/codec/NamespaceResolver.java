package app.codec;

/**
 * Maps namespace prefixes to namespace URIs and back.
 */
public interface NamespaceResolver
{
    abstract String getNamespaceURI(String prefix);

    /**
     * Inverse of getNamespaceURI: takes a URI and returns its prefix.
     */
    abstract String getPrefix(String uri);
}
