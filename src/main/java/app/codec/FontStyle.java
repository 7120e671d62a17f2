package app.codec;

/**
 * A font instance with a name, a kind, flags and bold and italic settings.
 *
 */
public class FontStyle {
    /**
     * Bold and italic start false and change only through their setters.
     */
    private boolean bold;
    private boolean italic;

    private int kind;
    private int flags;

    private String name;

    /** Constructs an instance of this class. */
    public FontStyle(
        final String name, final int kind) {
        // Flags default to 0.
        this(name, kind, 0);
    }

    /**
     * Construct an instance of this class.
     *
     * @param name String the font face name.
     * @param kind int the font kind.
     * @param flags int the flags.
     */
    public FontStyle(
        final String name, final int kind, final int flags) {
        super();

        this.name = name;
        this.kind = kind;
        this.flags = flags;
    }

    /** Returns the kind.
     * @return int the kind
     */
    public final int getKind() {
        return this.kind;
    }

    /**
     * Method isItalic.
     * @return boolean
     */
    public final boolean isItalic() {
        return this.italic;
    }

    /**
     * Gets the bold.
     *
     * @return boolean
     */
    public final boolean isBold() {
        return this.bold;
    }


    /**
     * Sets the italic.
     *
     * @param value boolean
     */
    public final void setItalic(final boolean value) {
        this.italic = value;
    }

    /**
     * Returns the name.
     *
     * @return String
     */
    public final String getName() {
        return this.name;
    }

    /**
     * Sets the bold.
     *
     * @param value boolean
     */
    public final void setBold(final boolean value) {
        this.bold = value;
    }

    /**
     * Returns whether or not the kind is odd and the font is bold and italic.
     *
     * @return boolean
     */
    public final boolean isBoldItalic() {
        // An even kind always gives false, whatever bold and italic are set to.
        return isOddKind() && this.bold && this.italic;
    }

    /**
     * Gets the flags.
     *
     * @return int
     */
    public final int getFlags() {
        return this.flags;
    }

    /**
     * Method isOddKind.
     * @return boolean
     */
    public final boolean isOddKind() {
        // Tests != 0 rather than == 1 because a negative odd kind gives -1 for % 2.
        return this.kind % 2 != 0;
    }
}
