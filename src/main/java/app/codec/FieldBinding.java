/*
 * Holds a field binding: the name, type and index fixed by the constructor, plus a converter that
 * stays null until setConverter is called.
 */
package app.codec;

final class FieldBinding {
    private String name;
    private int index;
    private ActionList converter;
    private LinkAnnotation type;

    public FieldBinding(final String name, LinkAnnotation type, final int index) {
        super();
        this.name = name;
        this.type = type;
        this.index = index;
    }

    public final ActionList getConverter() {
        return this.converter;
    }

    public final int getIndex() {
        return this.index;
    }

    public final String getName() {
        return this.name;
    }

    public final LinkAnnotation getType() {
        return this.type;
    }

    public final void setConverter(final ActionList converter) {
        this.converter = converter;
    }
}
