package app.codec;

import java.io.IOException;
import java.net.URL;

/**
 * Base for a loaded schema document. It carries a label, which getName returns, and a base URL.
 * finished starts false and only markFinished sets it.
 */
public abstract class SchemaResource extends SchemaPart {

    /** The base URL. */
    final URL baseUrl;

    final String label;

    protected boolean finished = false;

    public SchemaResource(TraceElement document, String label, URL baseUrl) {
        super(document);
        this.label = label;
        this.baseUrl = baseUrl;
    }

    /**
     * Mark the schema as finished.
     */
    public final void markFinished() {
        this.finished = true;
    }

    /**
     * Get the base URI of the schema.
     */
    @Override
    public final String getBaseURI() {
        // Throws NullPointerException if the resource was built with a null baseUrl.
        return baseUrl.toExternalForm();
    }

    /**
     * Get the name of the part.
     */
    @Override
    public final String getName() {
        return label;
    }

    /**
     * Test whether processing of the schema has completed.
     */
    public final boolean isFinished() {
        return finished;
    }

    public abstract InputSource resolveChild(InputSource parent, ObjectResolver resolver, BufferPool pool, int version) throws IOException, ParseException2;

    public abstract boolean isValid();

    public abstract boolean isComplete();

    /**
     * Get the document.
     */
    @Override
    public final TraceElement getDocument() {
        return location;
    }
}
