package app.codec;

/**
 * Every write method reports failures as AttributeException, not as IOException.
 */
public interface XmlSink {
	
	TraceElement getWriter();
	
	void writeObject(FontEntry aDrawable) throws AttributeException;

    void writeElementNs(TraceElement w, String name, String aNamespaceURI, Object context, Object value) throws AttributeException;

    void writeAttribute(String name, Object context, Object value) throws AttributeException;

	void writeComment(String aString) throws AttributeException;

	void writeDoctype(String aDoctype) throws AttributeException;

}
