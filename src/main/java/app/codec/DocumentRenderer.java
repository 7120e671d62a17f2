/*
 * Translates a node-visitor walk of a document into calls on a ContentRenderer that writes into a
 * ZipPackage owned by this object. A page measure opens a page and end closes it. Each begin call
 * pushes a group or a node onto the renderer's writer, and the visit methods write attributed
 * nodes, text, nodes, resolved events, symbols and labels. finish closes the renderer, and
 * getPackage hands back the package it wrote into.
 */
package app.codec;

/**
 * A node visitor that writes document content through a ContentRenderer.
 */
public final class DocumentRenderer extends NodeVisitor implements SchemaProvider {

    private ZipPackage zipPackage;
    private ContentRenderer renderer;
    /**
     * Image loader built from the settings' stream; only the event visit uses it, passing it to
     * resolve.
     */
    private ImageLoader graphics;

    public DocumentRenderer(DocumentMetadata info, EncoderSettings encoderSettings)
            throws Exception {
        // The renderer writes into this package, and getPackage returns the same instance
        // afterwards.
        this.zipPackage = new ZipPackage();
        renderer = new ContentRenderer(this.zipPackage, encoderSettings);
        // Metadata is set here, before visit(PointMeasure) can begin any page.
        this.renderer.setMetadata(info);
        this.graphics = new ImageLoader(encoderSettings.getStream());
    }

    /**
     * No visit method calls this, so the caller must close the renderer itself once the walk is
     * done.
     */
    public final void finish() throws Exception {
        this.renderer.close();
    }

    @Override
    public final LogSink getSchema() {
        // A missing provider and a provider with no schema both fall back to the shared no-op
        // logger, so this never returns null.
        return this.renderer.getSchemaProvider() == null
                || this.renderer.getSchemaProvider().getSchema() == null
                ? NoOpLogger.INSTANCE
                : this.renderer.getSchemaProvider().getSchema();
    }

    @Override
    public final void begin(AttributedNode node) {
        // Starting an attributed node pushes a group onto the writer, while starting a content
        // node pushes a node.
        this.renderer.getWriter().pushGroup();
    }

    @Override
    public final void visit(PointMeasure measure) throws Exception {
        // Opens a page from the measure's width and height, then sets its size; end() closes it,
        // so each visit here needs a matching end.
        this.renderer.beginPage(measure.getWidth(), measure.getHeight());
        this.renderer.setPageSize(measure.getSize());
    }

    @Override
    public final void end() {
        this.renderer.endPage();
    }

    public final ZipPackage getPackage() {
        return this.zipPackage;
    }

    @Override
    public final void begin(ContentNode node) {
        this.renderer.getWriter().pushNode();
    }

    @Override
    public final void visit(AttributedNode node) throws Exception {
        this.renderer.getWriter().writeAttributed(node);
    }

    @Override
    public final void visit(StyledTextItem item) throws Exception {
        this.renderer.getWriter().writeText(item);
    }

    @Override
    public final void visit(ContentNode node) throws Exception {
        this.renderer.getWriter().writeNode(node);
    }

    @Override
    public final void visit(CloneableEvent event) throws Exception {
        // resolve may replace the event or return null; a null result writes nothing.
        event = event.resolve(this, this.graphics);
        if (event != null) {
            this.renderer.getWriter().writeEvent(event);
        }

    }

    @Override
    public final void visit(SymbolNode2 symbol) throws Exception {
        this.renderer.writeSymbol(symbol);
    }

    @Override
    public final void visit(LabeledValue label) throws Exception {
        this.renderer.writeLabel(label);
    }
}
