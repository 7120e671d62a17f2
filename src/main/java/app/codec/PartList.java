package app.codec;

/** A list of ElementList parts. */
public final class PartList extends CultureBase {

    /** Returns the part at the given index. */
    public final ElementList getPart(int index) {
        // The cast throws ClassCastException when the stored item is not an ElementList.
        return (ElementList) this.items.get(index);
    }
}
