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
    public final String getSummary() {
        return summary;
    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final String getFallback() {
        return null;
    }

    @Override
    public final boolean isValid() {
        return true;
    }
}
