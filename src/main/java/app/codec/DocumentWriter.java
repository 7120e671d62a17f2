/*
 * Output sink for a document: tag, attribute and string writes may throw Exception, while the
 * named property writers for string, int and CalendarDate values declare none.
 */
package app.codec;

public interface DocumentWriter {
   void writeString(String string) throws Exception;

   void writeAttribute(String name, String value) throws Exception;

   void writeStartTag(String name) throws Exception;

   void writeNonBlankProperty(String name, String value);

   void writeIntProperty(String name, int value);

   void writeObjectProperty(String name, CalendarDate date);

   void writeStringProperty(String name, String value);

   void writeEndTag() throws Exception;
}
