/*
 * Checks an NMTOKEN attribute value held in a slice of a character buffer. Whitespace on both ends
 * is skipped, and a value that is all whitespace is reported as empty. Every remaining character
 * must be a name character under the unicode and xml11 flags. When handle is set, the trimmed
 * value is handed back.
 */
package app.codec;

public final class NmtokenType extends AttributeDefinition {

    public NmtokenType(QualifiedName nm, ParseStatus nt, int item, boolean rst, boolean xml11) {
        super(nm, nt, item, rst, xml11);
    }

    @Override
    public final String validate(AbstractParserHandler dtdParser, char[] buf, int start, int end, boolean handle) throws ParseException2 {
        int origLen = end - start;
        // Nmtoken 语法中排除空格
        while (start < end && NameScanner.isWhitespace(buf[start])) {
            start++;
        }
        if (start >= end) {
            return reportValidationError(dtdParser, "Empty NMTOKEN value");
        }
        // Moves end from exclusive to inclusive and back past trailing whitespace. For "  ab "
        // with start 0 and end 5, start becomes 2 and end becomes 3.
        while (--end > start && NameScanner.isWhitespace(buf[end])) {
        }
        // 验证非法字符
        for (int i = start; i <= end; i++) {
            char c = buf[i];
            if (!NameScanner.isNameChar(c, unicode, xml11)) {
                return invalidChar(dtdParser, c, "not valid NMTOKEN character");
            }
        }
        // A new string is returned only when trimming changed the length, giving "ab" from a slice
        // of length 5. Null means the slice stands as it is, or handle was false.
        if (handle) {
            int len = end - start + 1;
            if (len != origLen) {
                return new String(buf, start, len);
            }
        }
        return null;
    }

    @Override
    public final AttributeDefinition copyWith(int item) {
        return new NmtokenType(name, type, item, unicode, xml11);
    }

    @Override
    public final void validateDefault(XmlSink w) throws ParseException2 {
        // The default text goes to the type's message and is not run through validate here.
        String tokenStr = getDefaultText(w);
        type.setMessage(tokenStr);
    }

    @Override
    public final int getValueType() {
        return 8;
    }
}
