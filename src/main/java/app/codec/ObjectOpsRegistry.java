/*
 * Renders each RDN of a name in order, separated by commas, with the values of a multi-valued RDN
 * joined by '+'. Each attribute appears as its known symbol, or as its id when no symbol exists,
 * followed by its value unwrapped to text and backslash-escaped.
 */
package app.codec;

/**
 * Holds the default X.500 name style: names written as "CN=...,O=..." with the symbols of
 * X500Attributes, compared and hashed on canonical value text.
 */
final class ObjectOpsRegistry {

    static final ObjectOps DEFAULT = new ObjectOpsBase() {
        @Override
        public String format(AttributeSet2 name) {
            StringBuilder buf = new StringBuilder();
            boolean first = true;
            for (ElementSequence rdn : name.copyAttributes()) {
                if (!first) {
                    buf.append(',');
                }
                first = false;
                PairSequence3[] values = rdn.toArray();
                for (int i = 0; i < values.length; i++) {
                    if (i > 0) {
                        buf.append('+');
                    }
                    // An attribute type missing from the symbol table still prints, falling back
                    // to its getId() text.
                    Object symbol = X500Attributes.defaultSymbols.get(values[i].getFirst());
                    buf.append(symbol != null ? symbol : values[i].getFirst().getId());
                    buf.append('=').append(escape(ValueUtil.unwrap(values[i].getSecond())));
                }
            }
            return buf.toString();
        }
    };

    private ObjectOpsRegistry() {
    }

    private static String escape(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Each of , " \ + = < > ; gets one backslash before it, so a,b becomes a\,b; other
            // characters pass unchanged.
            if (",\"\\+=<>;".indexOf(c) >= 0) {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
