package app.codec;

/**
 * Canonical instances of the member names the expression engine compares by reference.
 */
final class LookupStrings {
    private LookupStrings() {
    }

    /** The one shared instance of the name, so that names can be compared with ==. */
    static String lookup(String name) {
        return name == null ? null : name.intern();
    }
}
