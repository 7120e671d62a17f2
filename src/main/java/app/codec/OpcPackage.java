/*
 * Models a package of named parts linked by relationships. Parts live in a NameRegistry2,
 * relationships of the package itself are rooted at "/", and each part carries its own set.
 * loadAllRelationships reads every relationship XML part into the set of its source.
 * findRelatedPart then resolves a target against its source name to look the part up, so
 * relationship lookups need that load first. Subclasses supply save.
 */
package app.codec;

public abstract class OpcPackage {
	private static String relsFileSuffix = StringUtils5.format(".{0}", "rels");
	private static String relsFolderPattern = StringUtils5.format("{0}_{1}", "/", "rels");
	private static String relsPrefixPattern = StringUtils5.format("_{0}{1}", "rels", "/");

	private static final KeywordTable relationshipAttributes = new KeywordTable("Relationship", "Id", "Type", "Target", "TargetMode");
	
	private Relationships packageRelationships;

	/**
	 * Returns the prefix up to and including the last '/' that is not the final character;
	 * "/word/document.xml" gives "/word/", "/word/" gives "/", and a path without such a slash
	 * gives "". Blank input and "/" come back unchanged.
	 */
	private static String parentPath(String basePath) {
		if (!StringUtils4.isNotBlank(basePath)) {
			return basePath;
		}

		if ("/".equals(basePath)) {
			return basePath;
		}

		int index = basePath.length() - 1;
		for (int i = index; i >= 0; --i) {
			if (basePath.charAt(i) != '/') {
				continue;
			}

			if (i >= index) {
				continue;
			}

			return basePath.substring(0, i + 1);
		}
		return "";
	}

	private NameRegistry2 parts;

	private static void readRelationships(OpcPart part, Relationships relationships) throws Exception {
		XmlReader reader = new XmlReader(part.getContent());
		// Only child elements named Relationship, at keyword index 0, are read; other elements are
		// skipped whole. An entry with a blank Target is dropped, and a TargetMode of External
		// marks it external.
		while (reader.readToNextChild("Relationships")) {
			if (relationshipAttributes.indexOf(reader.getLocalName()) == 0) {
				String id = null;
				String type = null;
				String uri = null;
				boolean isExternal = false;
				while (reader.moveToNextNonNamespaceAttribute()) {
					switch (relationshipAttributes.indexOf(reader.getLocalName())) {
					case 1:
						id = reader.getValue();
						break;
					case 2:
						type = reader.getValue();
						break;
					case 3:
						uri = reader.getValue();
						break;
					case 4:
						isExternal = "External".equals(reader.getValue());
						break;
					}
				}
				if (!StringUtils4.isNotBlank(uri)) {
					continue;
				}
				relationships.createRelationship(id, type, uri, isExternal);
			} else {
				reader.skipSubtree();
			}
		}
	}

	public static String resolveRelativePath(String baseURI, String uri) {
		if (uri.startsWith("/")) {
			return uri;
		}

		// A relative target matching "NULL" yields an empty path instead of being resolved.
		if (StringUtils4.equalsNumeric(uri, "NULL")) {
			return "";
		}

		String s = parentPath(baseURI);
		int i = 0;
		int j;
		// Each "../" first appends the text before it, then climbs one folder; for example, base
		// "/word/document.xml" with "../media/a.png" goes from "/word/" to "/" and ends as
		// "/media/a.png".
		while ((j = uri.indexOf("../", i)) >= i) {
			if (j > i) {
				s = StringUtils5.concatNullSafe(s, uri.substring(i, (i + (j - i))));
			}
			s = parentPath(s);
			i = j + 3;
		}
		return StringUtils5.concatNullSafe(s, uri.substring(i, (i + (uri.length() - i))));
	}

	public static String makeRelativePath(String baseURI, String ptUri) {
		if (!ptUri.startsWith("/")) {
			return ptUri;
		}

		// i ends at the last '/' the two paths share within their common prefix, and i++ moves
		// just past it; for example, base "/word/document.xml" and target "/media/a.png" share
		// only index 0, and the one '/' left in the base gives "../media/a.png".
		int n = Math.min(baseURI.length(), ptUri.length());
		int i = 0;
		for (int j = 0; j < n; j++) {
			if (baseURI.charAt(j) == '/' && ptUri.charAt(j) == '/') {
				i = j;
			}
			if (baseURI.charAt(j) != ptUri.charAt(j)) {
				break;
			}
		}

		i++;

		// Now I should count the number of "/" in the rest of the source uri.
		// Each one will require a "../" in the Relative path.
		StringBuilder path_builder = new StringBuilder();
		for (int j = i; j < baseURI.length(); j++) {
			if (baseURI.charAt(j) == '/') {
				StringUtil.appendIfNotNull(path_builder, "../");
			}
		}

		path_builder.append(ptUri, i, (i + (ptUri.length() - i)));
		return path_builder.toString();
	}

abstract public void save(ByteChannel document) throws Exception;

	public OpcPackage()
	{
		this.packageRelationships =  new Relationships("/");
		this.parts = new NameRegistry2();
	}

	public final Relationships getRelationships()
	{
		return this.packageRelationships;
	}

	public final OpcPart getPart(String partUri)
	{
		// Unlike findPart, a missing part is an error here rather than a null result.
		OpcPart part = findPart(partUri);
		if (part == null)
		{
			throw new IllegalStateException(StringUtils5.format("Cannot find part '{0}'.", partUri));
		}
		return part;
	}

	public final OpcPart getTargetPart(String relationshipType)
	{
		OpcPart part = findRelatedPart(null, relationshipType);
		if (part == null)
		{
			throw new IllegalStateException(StringUtils5.format("Cannot find target of relationship '{0}'", relationshipType));
		}
		return part;
	}

	public final OpcPart findPart(String partUri)
	{
		return this.parts.lookup(partUri);
	}

	public final boolean hasRelationship(String relType)
	{
		return this.packageRelationships.findByType(relType) != null;
	}

	public final OpcPart findRelatedPart(OpcPart part, String relationshipType)
	{
		Relationships relationships;
		String relSrcUri;
		if (part == null)
		{
			relationships = this.packageRelationships;
			relSrcUri = "/";
		}
		else
		{
			relationships = part.getRelationships();
			relSrcUri = part.getPartName();
		}

		ConfigEntry relationship = relationships.findByType(relationshipType);
		if (relationship != null)
		{
			// Targets are relative to their source, so the target is resolved against the source
			// part name, or against "/" for package relationships, before the lookup.
			return findPart(resolveRelativePath(relSrcUri, relationship.getTarget()));
		}
		return null;
	}

	final void loadAllRelationships() throws Exception
	{
		// For a rels part, only the one whose name reduces to "/" once the rels folder and suffix
		// are stripped feeds the package relationships; other rels parts are reached through the
		// part they describe.
		for (OpcPart part : (Iterable<OpcPart>) this.parts)
		{
			String name = FilePaths.getFileName(part.getPartName());

			if ("rels".equals(part.getDottedName()))
			{
				if ("/".equals(part.getPartName().replace(relsFolderPattern, "").replace(relsFileSuffix, "")))
				{
					readRelationships(part, this.packageRelationships);
				}
			}
			else if (StringUtils4.isNotBlank(name))
			{
				// The companion file name puts the rels folder before the file name and adds the
				// suffix, so "/word/document.xml" maps to "/word/_rels/document.xml.rels"; replace
				// changes every occurrence of the file name in the path.
				String relsName = part.getPartName().replace(name, (relsPrefixPattern + name + relsFileSuffix));
				if (this.parts.containsName(relsName))
				{
					readRelationships(getPart(relsName), part.getRelationships());
				}
			}
		}
	}

	public final NameRegistry2 getParts()
	{
		return this.parts;
	}

	public final OpcPart addRelationship(OpcPart source, String target, String relationshipType, String contentType) throws Exception
	{
		return addRelationshipInternal(source, target, relationshipType, contentType, new ParseResultHolder<String>(null));
	}

	public final OpcPart addRelationshipInternal(OpcPart source, String target, String relationshipType, String targetmode, ParseResultHolder<String> partName) throws Exception
	{
		String pt_tg_name = null;
		if (source != null)
		{
			pt_tg_name = resolveRelativePath(source.getPartName(), target);
		}
		else
		{
			pt_tg_name = target;
		}
		// The target is resolved against the source part name, or taken as given when there is no
		// source. The new part is registered, and partName receives what the relationship set's
		// addRelationship returns.
		OpcPart newPart = new OpcPart(pt_tg_name, relationshipType);
		this.parts.register(newPart);
		Relationships rels = source != null ? source.getRelationships() : this.packageRelationships;
		partName.setValue(rels.addRelationship(targetmode, newPart.getPartName(), false));
		return newPart;
	}
}
