/*
 * Read access to a node's name parts, namespace, base URI and value.
 */
package app.codec;

public interface ElementInfo extends Resolver2
{
	String getLocalName();
	String getNamespace();
	String getBaseURI();
	String getNodeValue();
	String getName();
	String getPrefix();
}
