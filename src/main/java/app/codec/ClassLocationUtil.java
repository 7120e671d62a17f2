/*
 * Static helpers that find where a class was loaded from, detect the platform, and zero-pad
 * numbers. getLocation builds on getClassLocation, which asks for the class's own .class resource
 * and trims that resource path off the decoded URL; isWindows then decides whether the leading
 * slash is kept.
 */
package app.codec;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ClassLocationUtil {
    private static final boolean assertionsDisabled = true;

    /**
     * Example: for app.codec.Foo loaded from file:/home/u/classes/app/codec/Foo.class, the suffix
     * /app/codec/Foo.class is cut off, leaving file:/home/u/classes. URLDecoder also turns '+'
     * into a space.
     */
    private static String getClassLocation(Class cls) {
        String resourceName = "/" + StringUtils5.replaceChar(cls.getName(), '.', '/') + ".class";
        String resourceUrl = cls.getResource(resourceName).toString();
        String decoded;
        try {
            decoded = URLDecoder.decode(resourceUrl, "UTF8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return decoded.substring(0, decoded.length() - resourceName.length());
    }

    /**
     * Returns true when every character passes CharUtil.isWhitespace, so an empty string gives
     * true; null gives false.
     */
    public static boolean isValidIdentifier(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!CharUtil.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static Class getHostClass() {
        return new ClassLocationUtil().getClass();
    }

    public static boolean isNonEmpty(String str) {
        return str != null && str.length() > 0;
    }

    public static boolean isAndroid() {
        return System.getProperty("java.runtime.name").startsWith("Android");
    }

    public static String getLocation(Class cls) {
        String classLocation = getClassLocation(cls);
        // Starts at the first '/', dropping the scheme; on Windows one more character is skipped,
        // so file:/C:/x becomes C:/x.
        int start = classLocation.indexOf(47);
        if (isWindows()) {
            start++;
        }
        int length = classLocation.length();
        // For archive URLs the end moves to the last '/', so jar:file:/x/lib.jar! yields /x, the
        // directory holding the archive.
        if (classLocation.startsWith("jar:") || classLocation.startsWith("wsjar:") || classLocation.startsWith("code-source:")) {
            length = classLocation.lastIndexOf(47);
        }
        return classLocation.substring(start, length);
    }

    public static boolean isWindows() {
        return System.getProperty("os.name").toUpperCase().indexOf("WINDOWS") >= 0;
    }

    public static String toHex(int i) {
        return padLeft(Integer.toHexString(i), 2);
    }

    public static String toPaddedString(int i, int i2) {
        if (!assertionsDisabled && i2 <= 0) {
            throw new AssertionError();
        }
        return padLeft(Integer.toString(i), i2);
    }

    /**
     * Shorter strings get leading zeros and longer ones keep only their last i characters:
     * toHex(5) is 05, toHex(-1) is ff, and padLeft("12345", 3) is 345.
     */
    private static String padLeft(String str, int i) {
        int length = str.length();
        if (length == i) {
            return str;
        }
        if (length < i) {
            return StringUtils5.repeat('0', i - length) + str;
        }
        return str.substring(length - i, length);
    }
}
