package app.codec;

/**
 * A facet of a simple type restriction (length, pattern, enumeration, minInclusive...): its value,
 * whether it is fixed, and its kind as a flag bit.
 */
public abstract class SchemaBase extends Node2 {
    protected String value;
    protected boolean fixed;

    /** The facet's flag bit: length 1, minLength 2, maxLength 4, pattern 8, enumeration 16, ... fractionDigits 2048. */
    public abstract int getFacetKind();

    public final String getFacetValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final boolean isFixed() {
        return fixed;
    }

    public final void setFixed(boolean fixed) {
        this.fixed = fixed;
    }
}
