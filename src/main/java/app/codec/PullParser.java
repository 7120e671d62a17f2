/*
 * Declares a pull-style XML reader. Callers step with next or hasNext and, for the current event,
 * read its type, names, namespaces, text and attributes, either by index or by namespace and name.
 * close releases the reader.
 */
package app.codec;

/**
Pull parser interface.
*/
public interface PullParser
{
	Object getProperty(String name) throws IllegalArgumentException;

	int getAttributeCount();

	int getEventType();

	String getAttributeLocalName(int index);

	String getAttributeName(int index);

	void close() throws ParseException2;

	String getAttributeValue(String namespace, String name);

	String getLocalName();

	String getNamespaceURI();

	String getNamespaceURI(String prefix);

	String getPrefix();

	String getText();

	boolean hasNext() throws ParseException2;

	int next() throws ParseException2;

	String getNamespacePrefix(int pos);

	int getNamespaceCount();

	EmailAddress getAttributeNameParts(int pos);

	boolean isWhiteSpace();

	String getAttributeNamespace(int pos);

	String getAttributeValueByIndex(int index);

	String getVersion();

	String getPublicId();

	String getAttributeQName(int parent);
}
