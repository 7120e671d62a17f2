package app.codec;

/**
 * Represents a named object.
 *
 */
public final class NamedValue {

    /**
     * The object name.
     */
    private String name;

    /**
     * The object value.
     */
    private IntVector value;

    /**
     * Initializes a new instance of the <code>NamedValue</code> class.
     *
     * @param name  the object's name
     * @param value the retained object
     */
    public NamedValue(String name, IntVector value) {
        // Both fields are stored by reference and never reassigned, so changes to the IntVector
        // show through getValue.
        this.name = name;
        this.value = value;
    }

    /**
     * Gets the object's name.
     *
     * @return the object's name
     */
    public final String getName() {
        return name;
    }

    /**
     * Gets the retained object.
     *
     * @return the retained object
     */
    public final IntVector getValue() {
        return value;
    }
}
