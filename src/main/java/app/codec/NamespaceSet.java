package app.codec;

/**
 * The XML namespaces of one XPS flavour: XpsNamespaces (Microsoft XPS 1.0) or OxpsNamespaces (OpenXPS, ECMA-388).
 */
abstract class NamespaceSet {
    public abstract String getResourceKeyNamespace();

    public abstract String getXpsNamespace();

    public abstract String getPackageNamespace();

    public abstract String getSchemaNamespace();

    public abstract String getDocumentStructureNamespace();
}
