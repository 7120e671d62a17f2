package app.codec;

/**
 * Receives markup events in document order. Every event method may fail with ParseException2,
 * while getProperty reports a rejected name with IllegalArgumentException.
 */
public interface MarkupWriter {
    void characters(String text) throws ParseException2;
  
    void cdata(String content) throws ParseException2;
  
    void entityRef(String ref) throws ParseException2;
  
    void doctype(String name, String publicId, String systemId) throws ParseException2;
  
    void endDocument() throws ParseException2;
  
    void endElement(String qName) throws ParseException2;
  
    void processingInstruction(String target, String data) throws ParseException2;
  
    void flush() throws ParseException2;
  
    void startElementNs(String uri, String localName, String qualifiedName, String typeAttr) throws ParseException2;
  
    void attribute(String qualifiedName, String value) throws ParseException2;
  
    void comment(String text) throws ParseException2;
  
    void endTag() throws ParseException2;
  
    void startElement(String name) throws ParseException2;
  
    void write(char[] buffer, int offset, int length) throws ParseException2;
  
    void commentText(String text) throws ParseException2;
  
    Object getProperty(String name) throws IllegalArgumentException;
  
    void entity(String name, String value) throws ParseException2;
  
    void text(String text) throws ParseException2;
  
    void close() throws ParseException2;
}
