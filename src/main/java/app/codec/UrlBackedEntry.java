package app.codec;

import java.net.URL;

/**
 * Holds a fixed public and system id. Subclasses cannot override these accessors, the fallback is
 * always null and validity is always true.
 */
public abstract class UrlBackedEntry extends SchemaResource {
    final String publicId;

    final String systemId;

    public UrlBackedEntry(TraceElement traceElement, String name, URL url, String publicId, String systemId) {
        super(traceElement, name, url);
        this.publicId = publicId;
        this.systemId = systemId;
    }

    @Override
    public final String getSystemId() {
        return systemId;
    }

    @Override
    public final String getPublicId() {
        return publicId;
    }

    @Override
    public final String getReplacementText() {
        return null;
    }

    @Override
    public final boolean isValid() {
        return true;
    }
}
