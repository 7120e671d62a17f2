/*
 * Wraps another MarkupWriter and sends each call to it unchanged, making it a base for writers
 * that alter only part of the output. The target sits in a protected field and can be swapped with
 * setDelegate at any point. After a swap, later calls go only to the new writer, while elements
 * already started remain on the old one.
 */
package app.codec;

/**
 * Every call is forwarded unchanged. The methods left non-final are the content ones (text,
 * CDATA, comments, elements, entity references, processing instructions, DOCTYPE, end of document),
 * so a subclass can filter output there. Attributes, namespace declarations, flushing and closing
 * always pass straight through.
 */
public class DelegatingWriter implements MarkupWriter
{
    /**
     * Protected so a subclass can call the target directly and bypass its own overrides, for
     * example to emit extra markup.
     */
    protected MarkupWriter delegate;
    
    public DelegatingWriter(final MarkupWriter delegate) {
        // There is no null check, so a null target fails only at the first forwarded call, with a
        // NullPointerException.
        this.delegate = delegate;
    }
    
    @Override
    public final Object getProperty(final String name) throws IllegalArgumentException {
        // Lookup is passed straight through, so any IllegalArgumentException for an unknown name
        // comes from the delegate.
        return this.delegate.getProperty(name);
    }
    
    @Override
    public final void writeAttribute(final String prefix, final String namespaceUri, final String localName, final String value) throws ParseException2 {
        // Both attribute overloads are final, so a subclass that suppresses a start element cannot
        // also drop the attributes that follow it; those still reach the delegate.
        this.delegate.writeAttribute(prefix, namespaceUri, localName, value);
    }
    
    @Override
    public void writeCData(final String text) throws ParseException2 {
        this.delegate.writeCData(text);
    }
    
    @Override
    public void writeEndElement() throws ParseException2 {
        // Overridable alongside the start-element methods. A subclass that skips a start element
        // has to skip the matching end as well, or the delegate's nesting becomes unbalanced.
        this.delegate.writeEndElement();
    }
    
    @Override
    public final void writeAttribute(final String name, final String value) throws ParseException2 {
        this.delegate.writeAttribute(name, value);
    }
    
    @Override
    public final void flush() throws ParseException2 {
        this.delegate.flush();
    }
    
    @Override
    public final void close() throws ParseException2 {
        this.delegate.close();
    }
    
    @Override
    public void writeStartElement(final String localName) throws ParseException2 {
        this.delegate.writeStartElement(localName);
    }
    
    @Override
    public final void writeNamespaceAttribute(final String prefix, final String uri) throws ParseException2 {
        this.delegate.writeNamespaceAttribute(prefix, uri);
    }
    
    @Override
    public void writeEntityRef(final String entityName) throws ParseException2 {
        this.delegate.writeEntityRef(entityName);
    }
    
    @Override
    public final void writeDefaultNamespaceAttribute(final String uri) throws ParseException2 {
        this.delegate.writeDefaultNamespaceAttribute(uri);
    }
    
    @Override
    public void writeQualifiedStartElement(final String prefix, final String localName, final String namespaceUri) throws ParseException2 {
        // This qualified form and the plain writeStartElement forward separately, so a filter on
        // element names has to override both to catch every element.
        this.delegate.writeQualifiedStartElement(prefix, localName, namespaceUri);
    }
    
    @Override
    public void writeProcessingInstruction(final String target) throws ParseException2 {
        this.delegate.writeProcessingInstruction(target);
    }
    
    @Override
    public void writeCharacters(final char[] buffer, final int offset, final int length) throws ParseException2 {
        // The char-array overload forwards its offset and length range directly rather than
        // through the String overload, so a text filter that overrides only one form misses text
        // sent through the other.
        this.delegate.writeCharacters(buffer, offset, length);
    }
    
    @Override
    public void writeCharacters(final String text) throws ParseException2 {
        this.delegate.writeCharacters(text);
    }
    
    @Override
    public void writeEndDocument() throws ParseException2 {
        this.delegate.writeEndDocument();
    }
    
    /**
     * The previous target is neither flushed nor closed, and a later close reaches only the new
     * delegate.
     */
    public void setDelegate(final MarkupWriter delegate) {
        this.delegate = delegate;
    }
    
    @Override
    public void writeDTD(final String text) throws ParseException2 {
        this.delegate.writeDTD(text);
    }
    
    @Override
    public void writeComment(final String text) throws ParseException2 {
        this.delegate.writeComment(text);
    }
    
    @Override
    public void writeProcessingInstruction(final String target, final String data) throws ParseException2 {
        // The one-argument and two-argument processing-instruction overloads forward
        // independently; overriding one leaves the other untouched.
        this.delegate.writeProcessingInstruction(target, data);
    }
}
