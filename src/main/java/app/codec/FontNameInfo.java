/*
 * Holds a font's name, weight and version strings plus two flags, filled in through setters and
 * read back through getters with no validation.
 */
package app.codec;

final class FontNameInfo {

    /**
     * Each string stays null until its setter is called, and a setter stores whatever it is given,
     * including null.
     */
    private String postScriptName, familyName, fullName, weight, version;
    private boolean subset, embeddable;

    public final String getFullName() {
        return fullName;
    }

    public final String getVersion() {
        return version;
    }

    public final void setPostScriptName(String value) {
        postScriptName = value;
    }

    public final String getFamilyName() {
        return familyName;
    }

    public final String getWeight() {
        return weight;
    }

    /**
     * Both flags start false and can only be turned on; nothing in the class clears them once
     * marked.
     */
    public final void markEmbeddable() {
        embeddable = true;
    }

    public final boolean isSubset() {
        return subset;
    }

    public final void setVersion(String value) {
        version = value;
    }

    public final String getPostScriptName() {
        return postScriptName;
    }

    public final void setWeight(String value) {
        weight = value;
    }

    public final void setFullName(String value) {
        fullName = value;
    }

    public final void markSubset() {
        subset = true;
    }

    public final boolean isEmbeddable() {
        return embeddable;
    }
}
