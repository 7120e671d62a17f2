/*
 * Supplies the OpenXPS namespace strings to NamespaceSet. The XPS, package and schema getters
 * return the same base string, while the resource key and document structure getters add a path
 * suffix.
 */
package app.codec;

final class OxpsNamespaces extends NamespaceSet {
	@Override
	public final String getResourceKeyNamespace() {
		return "http://schemas.openxps.org/oxps/v1.0/resourcedictionary-key";
	}

	@Override
	public final String getXpsNamespace() {
		return "http://schemas.openxps.org/oxps/v1.0";
	}

	@Override
	public final String getPackageNamespace() {
		return "http://schemas.openxps.org/oxps/v1.0";
	}

	@Override
	public final String getSchemaNamespace() {
		return "http://schemas.openxps.org/oxps/v1.0";
	}

	@Override
	public final String getDocumentStructureNamespace() {
		return "http://schemas.openxps.org/oxps/v1.0/documentstructure";
	}
}
