/*
 * Typed access to the inherited items list: itemAt casts each entry to ChainNode2, and addItem
 * appends one.
 */
package app.codec;

final class ItemList extends CultureBase {

   final ChainNode2 itemAt(int index) {
      return (ChainNode2)this.items.get(index);
   }

   final void addItem(ChainNode2 item) {
      ArrayListUtil.addReturnIndex(this.items, item);
   }
}
