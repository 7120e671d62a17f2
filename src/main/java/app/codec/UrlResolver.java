package app.codec;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Turns a system id into a URL: an absolute URL as it is, anything else as a file path.
 */
public final class UrlResolver {
    private UrlResolver() {
    }

    public static URL resolve(String systemId) throws IOException {
        if (systemId.indexOf(':') > 1) {
            try {
                return new URL(systemId);
            } catch (MalformedURLException e) {
                // not a URL: a path with a colon, such as a Windows drive path
            }
        }
        return new File(systemId).getAbsoluteFile().toURI().toURL();
    }
}
