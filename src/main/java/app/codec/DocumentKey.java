/*
 * Value key pairing a DTD's public and system id, for hash-based lookups.
 */
package app.codec;

/**
 * Key of a cached DTD: its public and system id.
 */
public final class DocumentKey {
    private final String publicId;
    private final String systemId;

    public DocumentKey(String publicId, String systemId) {
        this.publicId = publicId;
        this.systemId = systemId;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DocumentKey)) {
            return false;
        }
        DocumentKey key = (DocumentKey) other;
        // Either id may be null; Objects.equals treats two nulls as equal, so keys with the same
        // missing id still match.
        return java.util.Objects.equals(publicId, key.publicId) && java.util.Objects.equals(systemId, key.systemId);
    }

    @Override
    public int hashCode() {
        // Hashed from the same two fields that equals compares, so equal keys hash alike.
        return java.util.Objects.hash(publicId, systemId);
    }

    @Override
    public String toString() {
        return "DTD public=" + publicId + " system=" + systemId;
    }
}
