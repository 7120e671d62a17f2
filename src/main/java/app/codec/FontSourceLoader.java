package app.codec;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

/**
 * Opens an external parsed entity as an input source: resolves its system id against the base
 * URL (or through the resolver), reads the XML declaration and returns the character source.
 */
public final class FontSourceLoader {
    private FontSourceLoader() {
    }

    public static InputSource load(InputSource parent, URL base, String name, String publicId, String systemId,
            ObjectResolver resolver, BufferPool pool, int version) throws IOException, ParseException2 {
        Object resolved = resolver == null ? null : resolver.resolve(publicId, systemId);
        Reader reader;
        SystemSource source;
        if (resolved instanceof Reader) {
            reader = (Reader) resolved;
            source = SystemSource.fromSystemId(systemId);
        } else {
            URL url = resolved instanceof URL ? (URL) resolved
                    : base == null ? UrlResolver.resolve(systemId) : new URL(base, systemId);
            InputStream in = resolved instanceof InputStream ? (InputStream) resolved : url.openStream();
            boolean opened = false;
            try {
                source = SystemSource.fromUrl(url);
                AbstractXmlReader bootstrap = SourceFactory.create(systemId, source, in);
                reader = bootstrap.createReader(pool, false, version);
                opened = true;
            } finally {
                if (!opened) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                        // keep the original exception
                    }
                }
            }
        }
        return new ReaderCharSource(pool, parent, systemId, publicId, source, reader, true);
    }
}
