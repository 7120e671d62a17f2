/*
 * Receives node visits and forwards them to a FixedDocumentBuilder. Visiting a PointMeasure starts
 * a page of its width and height, and end closes it, so the calls that use the current page must
 * come in between. Shape, text, content and event nodes go to the current page, while symbols go
 * to the builder itself. Events are first resolved against this handler and an ImageLoader built
 * from the options' source. finish closes the builder after the last page.
 */
package app.codec;

public final class PdfContentHandler extends NodeVisitor implements SchemaProvider {

	private FixedDocumentBuilder pageWriter;
	private ImageLoader objectWriter;
	private LogSink resources;
	
	public PdfContentHandler(ByteChannel stream, ConfigBuilder options) throws Exception {
		super();
		this.resources = options.getSchema();
		pageWriter = new FixedDocumentBuilder(stream, options);
		objectWriter =  new ImageLoader(options.getSource());
	}

	public final void finish() throws Exception {
		pageWriter.close();
	}

	@Override
	public final LogSink getSchema() {
		// A null schema from the options is replaced by the no-op logger on first request, and
		// that logger is kept for later calls.
		if (resources == null) resources = NoOpLogger.INSTANCE;
		return resources;
	}

	@Override
	public final void begin(AttributedNode node) {
		pageWriter.getCurrentPage().beginShapes();
	}

	@Override
	public final void visit(PointMeasure node) throws Exception {
		pageWriter.startPage(node.getWidth(), node.getHeight());
	}

	@Override
	public final void end() {
		pageWriter.endPage();
	}

	@Override
	public final void begin(ContentNode node) {
		pageWriter.getCurrentPage().beginContent();
	}

	@Override
	public final void visit(AttributedNode node) throws Exception {
		pageWriter.getCurrentPage().addShapes(node);
	}

	@Override
	public final void visit(StyledTextItem value) throws Exception {
		pageWriter.getCurrentPage().addText(value);
	}

	@Override
	public final void visit(ContentNode node) throws Exception {
		pageWriter.getCurrentPage().addNode(node);
	}


	@Override
	public final void visit(final CloneableEvent node) throws Exception {
		final CloneableEvent newEvent = node.resolve(this, objectWriter);
		// resolve may return null, and such events are dropped.
		if (newEvent != null) pageWriter.getCurrentPage().addEvent(newEvent);
	}

	@Override
	public final void visit(SymbolNode2 node) throws Exception {
		pageWriter.addSymbol(node);
	}

}
