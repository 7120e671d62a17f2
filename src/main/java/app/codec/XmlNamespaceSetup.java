/*
 * Registers the xmlns and xml prefixes, the empty string, and the two standard XML namespace URIs
 * with the given name table.
 */
package app.codec;

public final class XmlNamespaceSetup {
    private TextTransform registry;

    public XmlNamespaceSetup(TextTransform nameTable) {
        this.registry = nameTable;
        this.registry.transform("xmlns");
        this.registry.transform("xml");
        this.registry.transform("");
        this.registry.transform("http://www.w3.org/2000/xmlns/");
        this.registry.transform("http://www.w3.org/XML/1998/namespace");
    }
}
