/*
 * Holds a descriptor's name, names, flags, label, description and boolean settings in public final
 * fields that the constructor sets once.
 */
package app.codec;

final class ClassDescriptor {
    public final String name;
    /**
     * The array is stored as passed, not copied, so final fixes only the reference and callers can
     * still change its elements.
     */
    public final String[] names;
    public final boolean[] flags;
    public final String label;
    public final boolean enabled;
    public final String description;
    public final boolean required;
    public final boolean readOnly;

    public ClassDescriptor(String name, String[] names, boolean[] flags,
                           String label, boolean enabled, String description,
                           boolean required, boolean readOnly) {
        this.name = name;
        this.names = names;
        this.flags = flags;
        // Only the label is transformed on the way in; every other argument is kept exactly as
        // given.
        this.label = NameUnescaper.unescape(label);
        this.enabled = enabled;
        this.description = description;
        this.required = required;
        this.readOnly = readOnly;
    }
}
