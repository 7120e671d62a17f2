package app.codec;

import java.net.URL;

/**
 * Holds a fixed title and summary. Subclasses cannot override these accessors, the fallback is
 * always null and validity is always true.
 */
public abstract class UrlBackedEntry extends SchemaResource {
    final String title;

    final String summary;

    public UrlBackedEntry(TraceElement traceElement, String subsystem, URL url, String title, String summary) {
        super(traceElement, subsystem, url);
        this.title = title;
        this.summary = summary;
    }

    @Override
    public final String getSystemId() {
        return summary;
    }

    @Override
    public final String getPublicId() {
        return title;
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
