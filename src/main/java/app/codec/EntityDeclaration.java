package app.codec;

/**
 * A general entity declared in a DTD: its name and either its replacement text (internal entity)
 * or its public and system id (external entity).
 */
public final class EntityDeclaration {
    private final String name;
    private final String replacementText;
    private final String publicId;
    private final String systemId;

    public EntityDeclaration(String name, String replacementText, String publicId, String systemId) {
        this.name = name;
        this.replacementText = replacementText;
        this.publicId = publicId;
        this.systemId = systemId;
    }

    public String getName() {
        return name;
    }

    /** The replacement text, or null for an external entity. */
    public String getReplacementText() {
        return replacementText;
    }

    public String getPublicId() {
        return publicId;
    }

    public String getSystemId() {
        return systemId;
    }

    public boolean isExternal() {
        return replacementText == null;
    }
}
