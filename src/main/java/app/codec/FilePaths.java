/*
 * Static helpers on path strings that split a path into parent, name, base name and extension,
 * replace extensions, join and test paths, and turn text into a usable file name. The static
 * initializer sets separator and altSeparator once by platform, and the backward scans stop at
 * either one, or at ':' in the extension scans. When the isWindows flag is set, backslashes become
 * '/' before a string reaches java.io.File. getTempDir caches its absolute result after the first
 * call.
 */
package app.codec;

import java.io.File;
import java.util.Objects;

public final class FilePaths {
    private static String tempDir;
    private static final boolean isWindows = ClassLocationUtil.isAndroid();
    public static char separator;
    public static char altSeparator;

    static {
        // Either character counts as a separator in the scans below; the platform check only swaps
        // their roles.
        if (ClassLocationUtil.isWindows()) {
            separator = '\\';
            altSeparator = '/';
        } else {
            separator = '/';
            altSeparator = '\\';
        }
    }

    public static boolean hasExtension(String path) {
        if (path == null) {
            return false;
        }
        int i = path.length();
        // Scans backwards. A '.' found before any separator or ':' means an extension unless it is
        // the last char, so "a/b.txt" gives true, "a." false and "a.b/c" false.
        while (true) {
            i--;
            if (i < 0) {
                return false;
            }
            char ch = path.charAt(i);
            if (ch == '.') {
                return i != path.length() - 1;
            } else if (isSeparatorOrColon(ch)) {
                return false;
            }
        }
    }

    public static String replaceExtension(String path, String extension) {
        String base;
        if (path == null || path.isEmpty()) {
            return path;
        }
        int i = path.length();
        while (true) {
            i--;
            if (i >= 0) {
                char ch = path.charAt(i);
                if (ch == '.') {
                    base = path.substring(0, i);
                    break;
                } else if (isSeparatorOrColon(ch)) {
                    base = path;
                    break;
                }
            } else {
                base = path;
                break;
            }
        }
        // The last extension is dropped and the new one appended, with a '.' added when it lacks
        // one: ("a/b.txt", "md") gives "a/b.md", an empty extension gives "a/b." and null just
        // strips to "a/b".
        if (extension != null && path.length() != 0) {
            if (extension.length() == 0 || extension.charAt(0) != '.') {
                base = base + '.';
            }
            return base + extension;
        }
        return base;
    }

    public static String getTempDir() {
        if (tempDir == null) {
            String property = System.getProperty("java.io.tmpdir");
            tempDir = property;
            tempDir = toFile(property).getAbsolutePath();
        }
        return tempDir;
    }

    public static String getExtension(String path) {
        if (path == null || path.isEmpty()) {
            return path;
        }
        String ext = toFile(path).getName();
        // The dot is kept: "b.tar.gz" gives ".gz", a name without a dot gives "", and a name whose
        // only dot comes first, like ".rc", is returned whole.
        int ps = ext.lastIndexOf(46);
        if (ps > 0) {
            ext = ext.substring(ps);
        } else if (ps != 0) {
            ext = "";
        }
        return ext;
    }

    private static boolean isSeparator(char ch) {
        return ch == separator || ch == altSeparator;
    }

    private static boolean isSeparatorOrColon(char ch) {
        return isSeparator(ch) || ch == ':';
    }

    public static String resolve(String parent, String child) {
        Objects.requireNonNull(parent, "parent");
        Objects.requireNonNull(child, "child");
        // An absolute child is returned over any parent, and an empty parent leaves the child
        // unchanged.
        if (isAbsolute(child)) {
            return child;
        }
        if ("".equals(parent)) {
            return child;
        }
        if (isWindows) {
            parent = normalizeSlashes(parent);
            child = normalizeSlashes(child);
        }
        return new File(parent, child).getPath();
    }

    public static String canonicalPath(String path) throws Exception {
        return toFile(path).getCanonicalPath();
    }

    private static File toFile(String path) {
        return new File(isWindows ? normalizeSlashes(path) : path);
    }

    private static String normalizeSlashes(String path) {
        return !StringUtils5.isNullOrEmpty(path) ? path.replaceAll("\\\\", "/") : path;
    }

    public static boolean isAbsolute(String path) {
        if (toFile(path).isAbsolute()) {
            return true;
        }
        // Besides File's own test, a leading separator or a ':' at index 1, as in "C:x", counts as
        // absolute on any platform.
        int len = path.length();
        if (len > 0 && isSeparator(path.charAt(0))) {
            return true;
        }
        return len >= 2 && path.charAt(1) == ':';
    }

    public static String getParent(String path) {
        if (path == null || path.isEmpty()) {
            return path;
        }
        File file = toFile(path);
        char current = path.charAt(path.length() - 1);
        String name = file.getName();
        // A trailing separator with a non-empty name marks a directory, so File's normalized path
        // of it is returned: "a/b/" gives "a/b".
        if (isSeparator(current) && name != null && name.length() > 0) {
            return file.getPath();
        }
        String parentString = file.getParent();
        // With no parent, a relative single name gives "" and an absolute root gives null.
        if (parentString == null) {
            return isAbsolute(path) ? null : "";
        }
        return parentString;
    }

    public static String getBaseName(String path) {
        if (path == null || path.isEmpty()) {
            return path;
        }
        char last = path.charAt(path.length() - 1);
        if (isSeparator(last)) {
            return "";
        }
        String name = toFile(path).getName();
        // Only the last extension is removed, and a leading dot does not count as one: "b.tar.gz"
        // gives "b.tar", while ".rc" stays ".rc".
        int lastDot = name.lastIndexOf(46);
        if (lastDot > 0) {
            name = name.substring(0, lastDot);
        }
        return name;
    }

    public static String getFileName(String path) {
        if (path == null || path.isEmpty()) {
            return path;
        }
        char last = path.charAt(path.length() - 1);
        return isSeparator(last) ? "" : toFile(path).getName();
    }

    /** Replaces the characters a file name cannot hold (path separators, wildcards, controls) with '_'. */
    public static String makeFileName(String name) {
        StringBuilder sb = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // For example, "a/b:c" becomes "a_b_c".
            sb.append(c < 32 || "\\/:*?\"<>|".indexOf(c) >= 0 ? '_' : c);
        }
        return sb.toString();
    }
}
