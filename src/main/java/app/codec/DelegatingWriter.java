package app.codec;

/**
 * Every call is forwarded unchanged. The methods left non-final are the content ones (text,
 * comments, elements, entities, doctype, raw writes), so a subclass can filter output there.
 * Attributes, flushing, closing, CDATA and processing instructions always pass straight through.
 */
public class DelegatingWriter implements MarkupWriter
{
    protected MarkupWriter delegate;
    
    public DelegatingWriter(final MarkupWriter delegate) {
        // No null check; a null delegate fails on the first forwarded call.
        this.delegate = delegate;
    }
    
    @Override
    public final Object getProperty(final String name) throws IllegalArgumentException {
        // Any IllegalArgumentException from the delegate for an unknown name passes straight
        // through.
        return this.delegate.getProperty(name);
    }
    
    @Override
    public final void startElementNs(final String prefix, final String localName, final String namespaceUri, final String value) throws ParseException2 {
        this.delegate.startElementNs(prefix, localName, namespaceUri, value);
    }
    
    @Override
    public void comment(final String text) throws ParseException2 {
        this.delegate.comment(text);
    }
    
    @Override
    public void endDocument() throws ParseException2 {
        this.delegate.endDocument();
    }
    
    @Override
    public final void attribute(final String name, final String value) throws ParseException2 {
        this.delegate.attribute(name, value);
    }
    
    @Override
    public final void flush() throws ParseException2 {
        this.delegate.flush();
    }
    
    @Override
    public final void close() throws ParseException2 {
        // Closes the delegate itself, not just this wrapper.
        this.delegate.close();
    }
    
    @Override
    public void text(final String text) throws ParseException2 {
        this.delegate.text(text);
    }
    
    @Override
    public final void processingInstruction(final String target, final String data) throws ParseException2 {
        this.delegate.processingInstruction(target, data);
    }
    
    @Override
    public void entityRef(final String entityName) throws ParseException2 {
        this.delegate.entityRef(entityName);
    }
    
    @Override
    public final void cdata(final String characters) throws ParseException2 {
        this.delegate.cdata(characters);
    }
    
    @Override
    public void doctype(final String rootName, final String publicId, final String systemId) throws ParseException2 {
        this.delegate.doctype(rootName, publicId, systemId);
    }
    
    @Override
    public void startElement(final String tagName) throws ParseException2 {
        this.delegate.startElement(tagName);
    }
    
    @Override
    public void write(final char[] buffer, final int offset, final int length) throws ParseException2 {
        this.delegate.write(buffer, offset, length);
    }
    
    @Override
    public void endElement(final String name) throws ParseException2 {
        this.delegate.endElement(name);
    }
    
    @Override
    public void endTag() throws ParseException2 {
        this.delegate.endTag();
    }
    
    /**
     * Later calls go to the new delegate. The previous one is neither flushed nor closed here, so
     * pending output stays with it.
     */
    public void setDelegate(final MarkupWriter delegate) {
        this.delegate = delegate;
    }
    
    @Override
    public void commentText(final String text) throws ParseException2 {
        this.delegate.commentText(text);
    }
    
    @Override
    public void characters(final String text) throws ParseException2 {
        this.delegate.characters(text);
    }
    
    @Override
    public void entity(final String name, final String value) throws ParseException2 {
        this.delegate.entity(name, value);
    }
}
