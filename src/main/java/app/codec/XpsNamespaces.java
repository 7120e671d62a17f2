/*
 * Supplies the XPS namespace URIs for a NamespaceSet; the XPS, package and schema getters all
 * return one base URI, while resource keys and document structure use paths under it.
 */
package app.codec;

final class XpsNamespaces extends NamespaceSet {
    @Override
    public final String getResourceKeyNamespace() {
        return "http://schemas.microsoft.com/xps/2005/06/resourcedictionary-key";
    }

    @Override
    public final String getXpsNamespace() {
        return "http://schemas.microsoft.com/xps/2005/06";
    }

    @Override
    public final String getPackageNamespace() {
        return "http://schemas.microsoft.com/xps/2005/06";
    }

    @Override
    public final String getSchemaNamespace() {
        return "http://schemas.microsoft.com/xps/2005/06";
    }

    @Override
    public final String getDocumentStructureNamespace() {
        return "http://schemas.microsoft.com/xps/2005/06/documentstructure";
    }
}
