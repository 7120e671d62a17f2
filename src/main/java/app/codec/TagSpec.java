/*
 * Describes a named tag with a FloatRectangle, a label, a hidden flag and a priority. A name that
 * UriUtils reports as fragment-only marks the tag as hidden.
 */
package app.codec;

public final class TagSpec {
    private FloatRectangle type;
    private boolean hidden;
    private String name;
    private int priority;
    private String label;

    public String getName() {
        return this.name;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public FloatRectangle getType() {
        return this.type;
    }

    public void setType(FloatRectangle type) {
        this.type = type;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * The copy shares the same FloatRectangle reference and also copies priority, which the
     * private constructor does not take.
     */
    public TagSpec copy() {
        TagSpec r = new TagSpec(this.type, this.hidden, this.name, this.label);
        r.priority = this.priority;
        return r;
    }

    public TagSpec(FloatRectangle type, String lssFullName, String label) {
        this.type = FloatRectangle.EMPTY;
        this.type = type;
        // For a hidden tag the first character is dropped and whitespace becomes underscores, as
        // SymbolNode2 does.
        if (UriUtils.isFragmentOnly(lssFullName)) {
            this.hidden = true;
            this.name = SymbolNode2.normalizeWhitespace(lssFullName.substring(1));
        } else {
            this.hidden = false;
            this.name = lssFullName;
        }
        this.label = label;
    }

    private TagSpec(FloatRectangle type, boolean hidden, String name, String label) {
        this.type = FloatRectangle.EMPTY;
        this.type = type;
        this.hidden = hidden;
        this.name = name;
        this.label = label;
    }
}
