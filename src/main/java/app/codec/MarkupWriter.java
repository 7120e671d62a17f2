/*
 * Declares a streaming markup writer with calls for elements, attributes, namespace declarations,
 * text, CDATA, comments, processing instructions, a DTD, document end, flush and close. Every
 * write call reports failure as ParseException2, while getProperty declares
 * IllegalArgumentException.
 */
package app.codec;

public interface MarkupWriter {
    void writeComment(String text) throws ParseException2;
  
    void writeDefaultNamespaceAttribute(String uri) throws ParseException2;
  
    void writeEntityRef(String ref) throws ParseException2;
  
    /**
     * Arguments are prefix, localName, namespaceUri. The qualified writeAttribute puts
     * namespaceUri before localName.
     */
    void writeQualifiedStartElement(String prefix, String localName, String namespaceUri) throws ParseException2;
  
    void writeEndElement() throws ParseException2;
  
    void writeCharacters(String text) throws ParseException2;
  
    void writeNamespaceAttribute(String prefix, String uri) throws ParseException2;
  
    void flush() throws ParseException2;
  
    void writeAttribute(String prefix, String namespaceUri, String localName, String value) throws ParseException2;
  
    void writeAttribute(String localName, String value) throws ParseException2;
  
    void writeCData(String text) throws ParseException2;
  
    void writeEndDocument() throws ParseException2;
  
    void writeProcessingInstruction(String target) throws ParseException2;
  
    /**
     * Writes length characters of buffer starting at offset.
     */
    void writeCharacters(char[] buffer, int offset, int length) throws ParseException2;
  
    void writeDTD(String text) throws ParseException2;
  
    Object getProperty(String name) throws IllegalArgumentException;
  
    /**
     * This overload takes a data string, while the one-argument form takes only the target.
     */
    void writeProcessingInstruction(String target, String data) throws ParseException2;
  
    void writeStartElement(String localName) throws ParseException2;
  
    void close() throws ParseException2;
}
