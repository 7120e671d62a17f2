package app.codec;

public final class NmtokenType extends NameType {

    public NmtokenType(QualifiedName nm, ParseStatus nt, int item, boolean rst, boolean xml11) {
        super(nm, nt, item, rst, xml11);
    }

    @Override
    public final String parse(AbstractParserHandler dtdParser, char[] buf, int start, int end, boolean handle) throws ParseException2 {
        int origLen = end - start;
        // Nmtoken 语法中排除空格
        while (start < end && NameScanner.isWhitespace(buf[start])) {
            start++;
        }
        if (start >= end) {
            return error(dtdParser, "Empty NMTOKEN value");
        }
        // The pre-decrement turns end into an inclusive index, so from here on end is the last
        // non-whitespace character.
        while (--end > start && NameScanner.isWhitespace(buf[end])) {
        }
        // 验证非法字符
        for (int i = start; i <= end; i++) {
            char c = buf[i];
            if (!NameScanner.isNameChar(c, unicode, xml11)) {
                return invalidChar(dtdParser, c, "not valid NMTOKEN character");
            }
        }
        if (handle) {
            int len = end - start + 1;
            if (len != origLen) {
                return new String(buf, start, len);
            }
        }
        return null;
    }

    @Override
    public final NameType withIndex(int item) {
        // Copy that differs only in item.
        return new NmtokenType(name, status, item, unicode, xml11);
    }

    @Override
    public final void write(XmlSink w) throws ParseException2 {
        String tokenStr = readValue(w);
        status.setMessage(tokenStr);
    }

    @Override
    public final int maxLength() {
        return 8;
    }
}
