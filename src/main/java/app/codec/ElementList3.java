/*
 * Typed accessor that casts an inherited items entry to ElementItem.
 */
package app.codec;

final class ElementList3 extends CultureBase {
    final ElementItem getItem(int index) {
        return (ElementItem)this.items.get(index);
    }
}
