package app.codec;

/**
 * Attribute declared in a DTD: its name, default value (the type holder: required, implied, fixed
 * or default), its index among the element's attributes with defaults, and the checks and
 * normalization of its values.
 */
public abstract class AttributeDefinition {
    protected final QualifiedName name;
    protected final ParseStatus type;
    protected final int specIndex;
    /** Namespace-aware names: a colon is not a name character. */
    protected final boolean unicode;
    protected final boolean xml11;

    protected AttributeDefinition(QualifiedName name, ParseStatus type, int specIndex, boolean unicode, boolean xml11) {
        this.name = name;
        this.type = type;
        this.specIndex = specIndex;
        this.unicode = unicode;
        this.xml11 = xml11;
    }

    /** The same declaration with another index. */
    public abstract AttributeDefinition copyWith(int specIndex);

    /** Checks the value chars[start..end); returns the normalized value if normalize asks for it and it changed, else null. */
    public abstract String validate(AbstractParserHandler handler, char[] chars, int start, int end, boolean normalize) throws ParseException2;

    public abstract int getValueType();

    public abstract void validateDefault(XmlSink reporter) throws ParseException2;

    public final QualifiedName getName() {
        return name;
    }

    public final int getIndex() {
        return specIndex;
    }

    /** True when the attribute has a default (or fixed) value to add where it is missing. */
    public final boolean isOpen() {
        return type.isRecoverable();
    }

    public final boolean isRequired() {
        return !type.isNotSuccess();
    }

    /** The default value; reports the undeclared entity it refers to, if any. */
    public final String getDefaultValue(ParseState context, AbstractParserHandler handler) throws ParseException2 {
        String value = type.getPlainMessage();
        if (value == null) {
            type.report(context, handler);
            value = type.getMessage();
        }
        return value;
    }

    /** Whitespace-normalized form of a value: trimmed, inner runs of spaces made one; null when unchanged. */
    public String normalize(char[] value, int offset, int length) {
        return StringUtils2.trimAndCollapseSpaces(value, offset, offset + length);
    }

    /** The allowed value matching buffer[start..end), trimmed first if normalize is set; null if none. */
    public static String resolveEnumValue(char[] buffer, int start, int end, boolean normalize, StringTrie allowed) {
        if (normalize) {
            while (start < end && NameScanner.isWhitespace(buffer[start])) {
                start++;
            }
            while (end > start && NameScanner.isWhitespace(buffer[end - 1])) {
                end--;
            }
        }
        return allowed.findRange(buffer, start, end);
    }

    protected final String getDefaultText(XmlSink reporter) {
        String value = type.getMessage();
        return value == null ? "" : value.trim();
    }

    protected final String reportValidationError(AbstractParserHandler handler, String message) throws ParseException2 {
        handler.report(message + " (attribute \"" + name + "\")");
        return null;
    }

    protected final String invalidChar(AbstractParserHandler handler, char c, String message) throws ParseException2 {
        return reportValidationError(handler, "Invalid character " + NameScanner.describeChar(c) + ": " + message);
    }

    protected final void reportDefaultError(XmlSink reporter, String message) throws ParseException2 {
        reporter.reportProblem(new FontEntry(reporter.getLocation(), message + " (default value of attribute \"" + name + "\")"));
    }

    @Override
    public String toString() {
        return String.valueOf(name);
    }
}
