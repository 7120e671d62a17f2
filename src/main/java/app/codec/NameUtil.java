package app.codec;

/**
 * Namespace checks of the schema compiler.
 */
public final class NameUtil {
    private NameUtil() {
    }

    /** True for the namespaces reserved for the built-in datatypes, where no type may be defined. */
    public static boolean isPrivate(String namespace) {
        return QName.XSD_NAMESPACE.equals(namespace) || "http://www.w3.org/2003/11/xpath-datatypes".equals(namespace);
    }
}
