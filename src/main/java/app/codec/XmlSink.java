package app.codec;

/**
 * Every write method reports failures as ParseException2, not as IOException.
 */
public interface XmlSink {
	
	TraceElement getWriter();
	
	void writeObject(FontEntry aDrawable) throws ParseException2;

    void writeElementNs(TraceElement w, String name, String aNamespaceURI, Object context, Object value) throws ParseException2;

    void writeAttribute(String name, Object context, Object value) throws ParseException2;

	void writeComment(String aString) throws ParseException2;

	void writeDoctype(String aDoctype) throws ParseException2;

}
