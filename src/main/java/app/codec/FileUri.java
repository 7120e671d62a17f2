package app.codec;

import java.net.URI;
import java.net.URLDecoder;

/**
 * File URI utilities: UNC paths (//server/share), drive-letter paths,
 * scheme completion, slash normalization and path decoding. Delegates to a
 * URI.
 */
public final class FileUri {

    /** The parsed URI. */
    private URI uri;

    /**
     * Constructs a Uri; the given uri must not be null. The given uri will be
     * slash-normalized.
     */
    public FileUri(String uri) throws java.net.URISyntaxException {
        parse(uri);
    }

    /**
     * Returns the scheme specific part of the URI parsed from the given path.
     */
    public static String normalize(String uriPath) throws java.net.URISyntaxException {
        return new FileUri(uriPath).uri.getSchemeSpecificPart();
    }

    /**
     * Treats backslash and forward slash alike. The index must lie inside the string, or charAt
     * throws.
     */
    private static boolean isSeparatorAt(String s, int index) {
        return ((s.charAt(index) == '\\') || (s.charAt(index) == '/'));
    }

    private static String withScheme(String uri_string) {
        int len = uri_string.length();

        StringBuilder schemeConf = new StringBuilder(len + 2);
        int i = 0;
        for (; (i < len) && (Character.isWhitespace(uri_string.charAt(i))); ++i) {
        }
        while (i < len) {
            char ch = uri_string.charAt(i++);
            if (ch == ':') {
                break;
            }
            schemeConf.append(ch);
        }

        if (i == len) {
            return schemeConf.toString();
        }
        String scheme = schemeConf.toString();

        int slashes = 0;

        // Separators after the colon are counted and dropped, and the branches below append their
        // own.
        while (i < len && isSeparatorAt(uri_string, i)) {
            i++;
            slashes++;
        }

        // always the same
        if ("notes".equals(scheme)) {
            return uri_string;
        }

        if ("file".equals(scheme)) {
            // A drive letter or exactly three slashes means an empty authority, so the three-slash
            // form is kept.
            if (isDriveSpecAt(uri_string, i) || (slashes == 3)) {
                schemeConf.append(":///");
            }
            else {
                schemeConf.append("://");
            }
        }
        else if ("http".equals(scheme) || "https".equals(scheme) || "ftp".equals(scheme)) {
            schemeConf.append("://");
        }
        else if (slashes == 0) {
        	schemeConf.append(":");
        }
        else if (slashes == 1) {
        	schemeConf.append(":/");
        }
        else {
        	schemeConf.append("://");
        }
        schemeConf.append(uri_string, i, len);
        return schemeConf.toString();
    }

    private void parse(String url) throws java.net.URISyntaxException {
        // Backslashes become slashes first, so \\srv\share is seen as //srv/share by the checks
        // below.
        String slashNormalized = url.replace('\\', '/');

        // Two leading slashes and no colon anywhere mean a UNC path. A drive path such as "C:/x"
        // becomes a file URI with path "/C:/x". Everything else is parsed as a URI.
        if (slashNormalized.length() > 1 && isSeparatorAt(slashNormalized, 0) && isSeparatorAt(slashNormalized, 1) && !slashNormalized.contains(":")) {
            // UNC path: //server/share/file.txt
            int i = 0;
            // Extra leading slashes are skipped, so "///srv/a" also yields authority "srv".
            while (i < slashNormalized.length() && isSeparatorAt(slashNormalized, i)) {
                ++i;
            }
            int startPath = i;
            while (i < slashNormalized.length() && !isSeparatorAt(slashNormalized, i)) {
                ++i;
            }
            // For example, "//srv/share/f.txt" gives authority "srv" and path "/share/f.txt". The
            // path keeps its leading slash.
            String authority = slashNormalized.substring(startPath, i);
            String path = slashNormalized.substring(i);
            uri = new URI("file", authority, path, null);

        }
        else if (slashNormalized.length() > 2
                && Character.isLetter(slashNormalized.charAt(0))
                && (slashNormalized.charAt(1) == ':' || slashNormalized.charAt(1) == '|')
                && isSeparatorAt(slashNormalized, 2)) {
        	// drive letter path, e.g. C:/dir
            uri = new URI("file", "", "/" + slashNormalized, null);
        }
        else {
            slashNormalized = withScheme(slashNormalized);
            // Only spaces are escaped here, and other characters reach the parser unchanged.
            slashNormalized = slashNormalized.replace(" ", "%20");

            // canonicalize the URL
            uri = new URI(slashNormalized);
            uri = uri.normalize();
        }
    }

    /**
     * Needs a letter, then ':' or '|', then a separator. "C:/" matches, but "C:" alone does not.
     */
    private static boolean isDriveSpecAt(String path, int startAt) {

        return (((path.length() - startAt) > 2)
                && Character.isLetter(path.charAt(startAt))
                && (path.charAt(startAt + 1) == ':' || path.charAt(startAt + 1) == '|')
                && isSeparatorAt(path, startAt + 1 + 1));

    }

    /**
     * Returns the authority component of this URI.
     */
    public final String getAuthority() {
        return uri.getAuthority();
    }

    /**
     * Gets a value indicating whether this URI is absolute.
     *
     */
    public final boolean isAbsolute() {
        return uri.isAbsolute();
    }

    /**
     * Converts a Uri to a path suitable for use in File class methods. The
     * returned value is decoded.
     */
    public final String toPath() throws Exception {

        // You have to decode the path, if its in URI form.
        String retVal;
        // getPath already returns the decoded path, so a literal plus in the path survives.
        retVal = uri.getPath();

        // If the first character of the path is a '/' and a drive letter follows,
        // we have to remove the '/' e.g. /C:/dir -> C:/dir
        if (!retVal.isEmpty() && retVal.charAt(0) == '/' && isDriveSpecAt(retVal, 1)) {
            // For example, "/C:/dir" becomes "C:/dir".
            return retVal.substring(1);
        }
        else {
            // If it is a file path and it contains an authority e.g. //server
            // then we have to prepend the authority with "//"
            String authority = uri.getAuthority();
            // The "//authority" prefix is added only for file URIs on Windows, and elsewhere the
            // bare path is returned.
            if (ClassLocationUtil.isNonEmpty(authority) && this.isFile() && ClassLocationUtil.isWindows()) {
                return "//" + authority + retVal;
            }
            else {
                return retVal;
            }
        }
    }

    /**
     * Returns the string form of this Uri.
     */
    @Override
    public final String toString() {
        return uri.toString();
    }

    /**
     * Gets the scheme specific part of the URI
     */
    public final String getSchemeSpecificPart() {
        return uri.getSchemeSpecificPart();
    }

    /**
     * @return <code>true</code> if this is a file based uri
     */
    public final boolean isFile() {
        return ("file".equals(uri.getScheme()));
    }

    /**
     * Returns the scheme component of this URI.
     */
    public final String getScheme() {
        return uri.getScheme();
    }

    /**
     * @return A java.net.URL representing this Uri
     */
    public final java.net.URL toUrl() throws java.net.MalformedURLException {
        URI us = uri;

        // Relative URIs are rejected before a java.net.URL is built.
        if (!us.isAbsolute()) {
            throw new IllegalArgumentException("URI is not absolute");
        }

        return new java.net.URL(us.toString());
    }

    /**
     * Constructs a Uri from the trimmed string.
     */
    public FileUri(String uri, byte b) throws java.net.URISyntaxException {
        // Works like the one-argument constructor, except surrounding whitespace is trimmed first.
        parse(uri.trim());
    }
}
