/*
 * Holds a local name and a namespace URI as an immutable value, with null normalised to "" so that
 * two names compare equal exactly when both parts match. Its string form doubles as a lookup key.
 */
package app.codec;

/**
 * Qualified name of a schema component: local name and namespace URI ("" for none).
 */
public final class QName {
    public static final String XSD_NAMESPACE = "http://www.w3.org/2001/XMLSchema";

    public static final QName EMPTY = new QName("", "");
    public static final QName ANY_TYPE = new QName("anyType", XSD_NAMESPACE);
    public static final QName ANY_SIMPLE = new QName("anySimpleType", XSD_NAMESPACE);

    private final String localPart;
    private final String namespaceUri;

    public QName(String localPart, String namespaceUri) {
        // Normalising here means equals, hashCode and toString never meet null.
        this.localPart = localPart == null ? "" : localPart;
        this.namespaceUri = namespaceUri == null ? "" : namespaceUri;
    }

    public QName(String localPart) {
        this(localPart, "");
    }

    public String getLocalPart() {
        return localPart;
    }

    public String getNamespaceUri() {
        return namespaceUri;
    }

    /** The expanded name, "{namespace}local" (or "local" without a namespace), as a table key. */
    public String getName() {
        return toString();
    }

    public boolean isEmpty() {
        return localPart.length() == 0 && namespaceUri.length() == 0;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof QName)) {
            return false;
        }
        QName name = (QName) other;
        return localPart.equals(name.localPart) && namespaceUri.equals(name.namespaceUri);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields equals compares, so equal names hash alike.
        return localPart.hashCode() * 31 + namespaceUri.hashCode();
    }

    @Override
    public String toString() {
        // ("a", "urn:x") gives "{urn:x}a"; ("a", "") gives "a".
        return namespaceUri.length() == 0 ? localPart : "{" + namespaceUri + "}" + localPart;
    }
}
