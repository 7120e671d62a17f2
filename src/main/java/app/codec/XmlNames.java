package app.codec;

/**
 * Checks of XML names (XML 1.0 fifth edition name characters) and the reserved prefixes.
 */
public final class XmlNames {
    private XmlNames() {
    }

    /** True for a name without a colon, as element and attribute local names must be. */
    public static boolean isNcName(String name) {
        return name != null && name.length() > 0 && NameScanner.indexOfInvalidNameStart(name, true, true) < 0;
    }

    /** True for an XML name, which may contain colons. */
    public static boolean isValidName(String name) {
        return name != null && name.length() > 0 && NameScanner.indexOfInvalidNameStart(name, false, true) < 0;
    }

    public static String xmlPrefix() {
        return "xml";
    }

    public static String xmlnsPrefix() {
        return "xmlns";
    }
}
