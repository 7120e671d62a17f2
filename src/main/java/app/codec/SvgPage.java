package app.codec;

/**
 * Renders a page as an SVG document: the SVG resource writer over the stream is the owner, and
 * an SVG document writer over it lays out the page.
 */
public final class SvgPage extends AbstractDelegatingReader {

    public SvgPage(ByteChannel stream, ParticleOptions options) throws Exception {
        this(new SvgResourceWriter(new IndentingXmlWriter(stream, options.isStrict()), options));
    }

    private SvgPage(SvgResourceWriter document) {
        super(document, new SvgDocumentWriter(document));
    }

    /** The SVG resource writer of the page. */
    public final ResourceSavingContext getWriter() {
        return getOwnerState();
    }
}
