package app.codec;

import java.util.ArrayList;

/**
 * Holds a kind, an enabled flag, a list of items, a label and a weight.
 */
final class StyleHolder {

    /** kind value */
    private SizedFont kind;
    /** enabled value */
    private boolean enabled;
    /** items value */
    private ArrayList items;
    /** label value */
    private String label;
    /** weight value */
    private float weight;

    /**
     * Set the weight
     * 
     * @param miterLimit new weight
     */
    public final void setWeight(float miterLimit) {
        // Any float is stored, with no range check.
        this.weight = miterLimit;
    }

    /**
     * Set the label
     * 
     * @param shadowOffset new label
     */
    public final void setLabel(String shadowOffset) {
        this.label = shadowOffset;
    }

    /**
     * Set enabled status.
     * 
     * @param value boolean for enabled value.
     */
    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    /**
     * Get the items.
     * 
     * @return the items.
     */
    public final ArrayList getItems() {
        // This returns the stored list itself, so changes made through it show in this holder.
        return items;
    }

    /**
     * Get the weight.
     * 
     * @return the weight.
     */
    public final float getWeight() {
        return weight;
    }

    /**
     * Set the items.
     * 
     * @param items Value to assign to items.
     */
    public final void setItems(ArrayList items) {
        // The reference is kept, not a copy. Later changes by the caller are visible here.
        this.items = items;
    }

    /**
     * Set the kind.
     * 
     * @param kind Value to assign to kind.
     */
    public final void setKind(SizedFont kind) {
        this.kind = kind;
    }

}
