package app.codec;

final class OxpsNamespaces extends NamespaceSet {
	@Override
	public final String getDictionaryKeyNs() {
		return "http://schemas.openxps.org/oxps/v1.0/resourcedictionary-key";
	}

	@Override
	public final String getPrimaryNs() {
		// Primary, package and relationship namespaces all return the same URI, so callers cannot
		// tell them apart by value.
		return "http://schemas.openxps.org/oxps/v1.0";
	}

	@Override
	public final String getPackageNs() {
		return "http://schemas.openxps.org/oxps/v1.0";
	}

	@Override
	public final String getRelationshipNs() {
		return "http://schemas.openxps.org/oxps/v1.0";
	}

	@Override
	public final String getStructureNs() {
		return "http://schemas.openxps.org/oxps/v1.0/documentstru cture";
	}
}
