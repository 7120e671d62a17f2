package app.codec;

/**
 * Base of the page renderers that write markup (HTML, SVG): it holds the resource-saving context
 * of the page, through which images and fonts are saved and the final output is reached.
 */
public abstract class ResourceWriter {
    private final ResourceSavingContext context;

    protected ResourceWriter(ResourceSavingContext context) {
        this.context = context;
    }

    /** The resource-saving context of the page. */
    protected final ResourceSavingContext getBuffer() {
        return context;
    }

    /** The writer of the page's final output. */
    protected final IndentingXmlWriter getOutput() {
        return context.getContext();
    }
}
