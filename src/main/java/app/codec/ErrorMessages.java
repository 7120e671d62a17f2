/*
 * Nothing but constant strings, so changing a text here changes the message of every caller that
 * uses it.
 */
package app.codec;

/**
 * Message texts of the XML reader and writer errors. Patterns with {0}/{1} are filled in with
 * MessageFormat.
 */
public final class ErrorMessages {
    public static final String TYPE_ALREADY_SET = "The type of this item has already been set";
    public static final String EPILOG_CONTENT = "Trying to output second root, <{0}>";
    public static final String ATTRIBUTE_OUTSIDE_START = "Trying to write an attribute when there is no open start element.";
    /**
     * Same text as ATTRIBUTE_OUTSIDE_START, so either name gives the same message, and editing
     * that one changes both.
     */
    public static final String NO_OPEN_ELEMENT = ATTRIBUTE_OUTSIDE_START;
    /**
     * When MessageFormat fills this in, the single-quoted parts come out literally without their
     * quote marks, and only the unquoted {0} is replaced.
     */
    public static final String XML_PREFIX_WRONG_URI = "Trying to redeclare prefix 'xml' from its default URI 'http://www.w3.org/XML/1998/namespace' to \"{0}\"";
    public static final String XMLNS_PREFIX_WRONG_URI = "Trying to declare prefix 'xmlns' (illegal as per NS 1.1 #4)";
    public static final String XML_URI_WRONG_PREFIX = "Trying to bind URI 'http://www.w3.org/XML/1998/namespace' to prefix \"{0}\" (can only bind to 'xml')";
    public static final String XMLNS_URI_WRONG_PREFIX = "Trying to bind URI 'http://www.w3.org/2000/xmlns/' to prefix \"{0}\" (can not be explicitly bound)";
    public static final String EMPTY_NAMESPACE_URI = "Non-default namespace can not map to empty URI (as per Namespace 1.0 # 2) in XML 1.0 documents";
    public static final String UNDEFINED_PREFIX = "Undeclared namespace prefix \"{0}\" (for attribute \"{1}\")";
    /**
     * Takes two arguments: {0} is the encoding named in the XML declaration and {1} is the one the
     * application passed.
     */
    public static final String MISMATCH_MESSAGE = "Inconsistent text encoding; declared as \"{0}\" in xml declaration, application had passed \"{1}\"";
    public static final String MISMATCH_CATEGORY = "xml declaration";

    /**
     * Private, so the class is never instantiated.
     */
    private ErrorMessages() {
    }
}
