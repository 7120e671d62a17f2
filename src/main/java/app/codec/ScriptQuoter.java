/*
 * Escapes text so it can sit inside a quoted JavaScript string, and can also percent-encode it as
 * UTF-8 for use in URLs.
 */
package app.codec;

/**
 * Quotes text for use inside a JavaScript string literal.
 */
final class ScriptQuoter {
    private ScriptQuoter() {
    }

    /**
     * Escapes backslashes, quotes and control characters; with encode, characters outside
     * printable ASCII and spaces are also percent-encoded as UTF-8 (for URLs).
     */
    static String quote(String value, boolean encode) {
        // A null value gives an empty string rather than an exception.
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length() + 8);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    // The named escapes above take priority, so newline, return and tab are
                    // escaped even when encode is on. Only the other characters up to and
                    // including space, and those from 0x7F up, are percent-encoded; for example, é
                    // becomes %C3%A9.
                    if (encode && (c <= ' ' || c >= 0x7F)) {
                        // A surrogate pair is encoded as one code point, giving its four UTF-8
                        // bytes.
                        int n = Character.isHighSurrogate(c) && i + 1 < value.length()
                                && Character.isLowSurrogate(value.charAt(i + 1)) ? 2 : 1;
                        for (byte b : value.substring(i, i + n).getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
                            sb.append('%').append(String.format("%02X", b & 0xFF));
                        }
                        // Skips the low surrogate that was just encoded.
                        i += n - 1;
                    } else if (c < ' ') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
}
