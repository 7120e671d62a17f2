package app.codec;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Small URI helpers: scheme and fragment tests, escaping and unescaping, file URI to path.
 */
public final class UriUtils {
    private UriUtils() {
    }

    /** True when the text starts with a scheme of two or more characters and a colon ("http:"), not a drive letter. */
    public static boolean hasScheme(String uri) {
        int colon = uri == null ? -1 : uri.indexOf(':');
        if (colon < 2 || !Character.isLetter(uri.charAt(0)))
            return false;
        for (int i = 1; i < colon; i++) {
            char c = uri.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '+' && c != '-' && c != '.')
                return false;
        }
        return true;
    }

    public static boolean isFileUri(String uri) {
        return uri != null && uri.regionMatches(true, 0, "file:", 0, 5);
    }

    /** True for a reference to a fragment of the same document ("#name"). */
    public static boolean isFragmentOnly(String uri) {
        return uri != null && uri.startsWith("#");
    }

    /**
     * Percent-encodes, as UTF-8, every character that may not stand in a URI (spaces, controls,
     * non-ASCII, and " < > \ ^ ` { | }); reserved characters and existing escapes are kept.
     */
    public static String escapeUri(String uri) {
        StringBuilder sb = new StringBuilder(uri.length());
        for (byte b : uri.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xFF;
            if (c <= 32 || c >= 127 || "\"<>\\^`{|}".indexOf(c) >= 0)
                sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 15, 16)));
            else
                sb.append((char) c);
        }
        return sb.toString();
    }

    /** Decodes %XX escapes as UTF-8; '+' stays '+' and a malformed escape is kept as it is. */
    public static String percentDecode(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int hi, lo;
            if (c == '%' && i + 2 < text.length()
                    && (hi = Character.digit(text.charAt(i + 1), 16)) >= 0
                    && (lo = Character.digit(text.charAt(i + 2), 16)) >= 0) {
                out.write(hi << 4 | lo);
                i += 2;
            } else {
                int n = Character.isHighSurrogate(c) && i + 1 < text.length()
                        && Character.isLowSurrogate(text.charAt(i + 1)) ? 2 : 1;
                byte[] b = text.substring(i, i + n).getBytes(StandardCharsets.UTF_8);
                i += n - 1;
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * The path of a file URI: "file:///C:/a/b.txt" gives "C:/a/b.txt", "file:///home/a" gives
     * "/home/a" and "file://server/share" gives "//server/share". Escapes are left as they are.
     */
    public static String fileUriToPath(String uri) {
        String rest = uri.substring(5);
        if (rest.startsWith("///")) {
            rest = rest.substring(2);
            boolean drive = rest.length() > 2 && Character.isLetter(rest.charAt(1))
                    && (rest.charAt(2) == ':' || rest.charAt(2) == '|');
            return drive ? rest.substring(1) : rest;
        }
        return rest;
    }
}
