/*
 * Holds an XML-style name made of an optional prefix and a local part, which can be ordered,
 * hashed and printed as "prefix:local". An empty prefix is stored as null by both the constructor
 * and withNames. Equality and the xml and xmlns checks compare strings by reference, so they match
 * only when the very same String objects are involved. withNames reuses the instance in place and
 * clears the cached hash.
 */
package app.codec;

public final class QualifiedName implements Comparable
{
    private String localPart;
    private String prefix;
    /**
     * Zero means not yet computed, so a name whose hash really is zero is recomputed on each call.
     */
    volatile int hashCache;
    
    public QualifiedName(final String prefix, final String localPart) {
        this.hashCache = 0;
        this.localPart = localPart;
        this.prefix = ((prefix != null && prefix.length() == 0) ? null : prefix);
    }
    
    public final String getLocalPart() {
        return this.localPart;
    }
    
    @Override
    public final int compareTo(final Object str) {
        final QualifiedName other = (QualifiedName)str;
        if (other.prefix == null || other.prefix.length() == 0) {
            if (this.prefix != null && this.prefix.length() > 0) {
                return 1;
            }
        }
        else {
            if (this.prefix == null || this.prefix.length() == 0) {
                return -1;
            }
            final int strComp = this.prefix.compareTo(other.prefix);
            if (strComp != 0) {
                return strComp;
            }
        }
        return this.localPart.compareTo(other.localPart);
    }
    
    @Override
    public final boolean equals(final Object thatObject) {
        if (thatObject == this) {
            return true;
        }
        if (!(thatObject instanceof QualifiedName)) {
            return false;
        }
        final QualifiedName that = (QualifiedName)thatObject;
        // Reference comparison: equal text held in different String objects does not match.
        return this.localPart == that.localPart && this.prefix == that.prefix;
    }
    
    @Override
    public final int hashCode() {
        int hash = this.hashCache;
        if (hash == 0) {
            // XOR of the two content hashes, cached until withNames clears it.
            hash = this.localPart.hashCode();
            if (this.prefix != null) {
                hash ^= this.prefix.hashCode();
            }
            this.hashCache = hash;
        }
        return hash;
    }
    
    @Override
    public final String toString() {
        if (this.prefix != null && this.prefix.length() != 0) {
            final StringBuilder buffer = new StringBuilder(this.prefix.length() + 1 + this.localPart.length());
            buffer.append(this.prefix).append(':').append(this.localPart);
            return buffer.toString();
        }
        return this.localPart;
    }
    
    public final boolean isXmlNamed(final boolean prefixBased, final String value) {
        if (prefixBased) {
            // Both checks are by reference, so they hold only for the same String objects as the
            // literal and the argument.
            return "xml" == this.prefix && this.localPart == value;
        }
        // Without prefix mode, the local part must read "xml:" plus value; for "lang" that is
        // "xml:lang", length 8 = 4 + 4.
        return this.localPart.length() == value.length() + 4 && this.localPart.startsWith("xml:") && this.localPart.endsWith(value);
    }
    
    public final String getPrefix() {
        return this.prefix;
    }
    
    public final QualifiedName withNames(final String prefix, final String localPart) {
        // Renaming an instance while it serves as a hash key or sits in a sorted set leaves it in
        // the wrong slot.
        this.localPart = localPart;
        this.prefix = ((prefix != null && prefix.length() == 0) ? null : prefix);
        this.hashCache = 0;
        return this;
    }
    
    public final boolean isXmlnsPrefix() {
        if (this.prefix == null) {
            // Reference comparison against the literal, as in isXmlNamed.
            return this.localPart == "xmlns";
        }
        return this.prefix == "xmlns";
    }
}
