/*
 * Keeps the settings of the XML output writers as a map from property name to value, with typed
 * getters and setters over it, and lends one spare byte buffer and one spare char buffer that
 * writers borrow and give back. Instances come only from createDefault or copy, as the constructor
 * is private. A flag getter reads true only when its property holds Boolean.TRUE, so an absent key
 * or any other value means off. The buffer methods are synchronized and keep at most one spare of
 * each kind.
 */
package app.codec;

import java.util.HashMap;

/**
 * Settings of the XML output writers, kept as named properties, and the buffers they share.
 */
public final class WriterConfig {
    public static final String NAMESPACE_AWARE = "org.codehaus.stax2.namespaceAware";
    public static final String REPAIRING_NAMESPACES = "javax.xml.stream.isRepairingNamespaces";
    public static final String AUTOMATIC_EMPTY_ELEMENTS = "org.codehaus.stax2.automaticEmptyElements";
    public static final String AUTO_CLOSE_OUTPUT = "org.codehaus.stax2.autoCloseOutput";
    public static final String TEXT_ESCAPER = "org.codehaus.stax2.textEscaper";
    public static final String ATTRIBUTE_ESCAPER = "org.codehaus.stax2.attrValueEscaper";
    public static final String EMPTY_ELEMENT_POLICY = "emptyElementPolicy";
    public static final String CHECK_STRUCTURE = "checkStructure";
    public static final String CHECK_ATTRIBUTES = "checkAttributes";
    public static final String CHECK_NAMES = "checkNames";
    public static final String EMPTY_URI_ALLOWED = "emptyUriAllowed";
    public static final String IGNORE_WHITESPACE = "ignoreWhitespace";
    public static final String BUFFERING = "buffering";
    public static final String INDENTATION = "indentation";

    private static final int BUFFER_SIZE = 4000;

    /**
     * Keyed by the name constants or any other non-null name given to setProperty; the flag
     * setters store Booleans and the escaper setters WriterWrapper objects.
     */
    private final HashMap<String, Object> properties = new HashMap<>();
    /**
     * The single waiting buffer of each kind, or null when none has been released since the last
     * one was taken.
     */
    private byte[] spareBytes;
    private char[] spareChars;

    private WriterConfig() {
    }

    /** Namespace-aware, all other settings off. */
    public static WriterConfig createDefault() {
        WriterConfig config = new WriterConfig();
        config.reset();
        return config;
    }

    /**
     * Only the properties are copied, and only as references, so both instances share the same
     * escaper objects; the copy starts with no spare buffers.
     */
    public WriterConfig copy() {
        WriterConfig config = new WriterConfig();
        config.properties.putAll(properties);
        return config;
    }

    /** Back to the defaults: namespace-aware, nothing else. */
    public void reset() {
        // Clearing first also drops any escapers, policy or checks set before.
        properties.clear();
        properties.put(NAMESPACE_AWARE, Boolean.TRUE);
    }

    /** Turns on the structure, attribute and name checks that keep the output well-formed. */
    public void enableChecks() {
        properties.put(CHECK_STRUCTURE, Boolean.TRUE);
        properties.put(CHECK_ATTRIBUTES, Boolean.TRUE);
        properties.put(CHECK_NAMES, Boolean.TRUE);
    }

    public void setProperty(String name, Object value) {
        // A null value is accepted; a flag getter then reads false and an object getter returns
        // null.
        if (name == null) {
            throw new IllegalArgumentException("Property name can not be null");
        }
        properties.put(name, value);
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    /**
     * Boolean.FALSE, null, a missing key and the String "true" all read as false here.
     */
    private boolean is(String name) {
        return Boolean.TRUE.equals(properties.get(name));
    }

    public boolean isNamespaceAware() {
        return is(NAMESPACE_AWARE);
    }

    public void setNamespaceAware(boolean value) {
        properties.put(NAMESPACE_AWARE, value);
    }

    public boolean isAutomaticNamespaces() {
        return is(REPAIRING_NAMESPACES);
    }

    public boolean isAutomaticEmptyElements() {
        return is(AUTOMATIC_EMPTY_ELEMENTS);
    }

    public boolean isAutoCloseOutput() {
        return is(AUTO_CLOSE_OUTPUT);
    }

    public boolean isCheckStructure() {
        return is(CHECK_STRUCTURE);
    }

    public boolean isCheckAttributes() {
        return is(CHECK_ATTRIBUTES);
    }

    public boolean isCheckNames() {
        return is(CHECK_NAMES);
    }

    public boolean isEmptyUriAllowed() {
        return is(EMPTY_URI_ALLOWED);
    }

    public boolean isIgnoreWhitespace() {
        return is(IGNORE_WHITESPACE);
    }

    public void setIgnoreWhitespace(boolean value) {
        properties.put(IGNORE_WHITESPACE, value);
    }

    public boolean isBuffering() {
        return is(BUFFERING);
    }

    public void enableBuffering() {
        properties.put(BUFFERING, Boolean.TRUE);
    }

    public void enableIndentation() {
        properties.put(INDENTATION, Boolean.TRUE);
    }

    public void setTextEscaper(WriterWrapper escaper) {
        properties.put(TEXT_ESCAPER, escaper);
    }

    public WriterWrapper getTextEscaper() {
        // An absent property gives null, which XmlWriter takes as no escaper; a value of another
        // type stored through setProperty fails here with ClassCastException.
        return (WriterWrapper) properties.get(TEXT_ESCAPER);
    }

    public void setAttributeEscaper(WriterWrapper escaper) {
        properties.put(ATTRIBUTE_ESCAPER, escaper);
    }

    public WriterWrapper getAttributeEscaper() {
        return (WriterWrapper) properties.get(ATTRIBUTE_ESCAPER);
    }

    public EmptyElementPolicy getEmptyElementPolicy() {
        return (EmptyElementPolicy) properties.get(EMPTY_ELEMENT_POLICY);
    }

    /** A byte output buffer; a released one is handed out again. */
    public synchronized byte[] getBuffer() {
        byte[] buf = spareBytes;
        // Emptying the slot before returning keeps two callers from sharing one array; until it is
        // released, the next call makes a new 4000-byte array.
        spareBytes = null;
        return buf != null ? buf : new byte[BUFFER_SIZE];
    }

    public synchronized void release(byte[] buffer) {
        // Replaces any spare already held, so only the last released buffer is kept, and its size
        // is not checked: a smaller or larger array is handed out again as it is.
        spareBytes = buffer;
    }

    /** A char buffer for copying attribute values and URIs before output. */
    public synchronized char[] allocCharBuffer() {
        char[] buf = spareChars;
        spareChars = null;
        return buf != null ? buf : new char[BUFFER_SIZE];
    }

    public synchronized void release(char[] buffer) {
        spareChars = buffer;
    }
}
