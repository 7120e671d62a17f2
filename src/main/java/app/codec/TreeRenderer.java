/*
 * Collects outline entries in a BucketQueue, then turns the queue's tree into linked OutlineItem
 * objects and writes them to a Codec. addEntry and addBookmark each wrap a label and a
 * PdfDestination in a TextEntry. initRoot must run after all additions and before apply or
 * getText, because those read the root field it sets.
 */
package app.codec;

import java.util.Iterator;

final class TreeRenderer {
   private BucketQueue queue;
   private FormFieldContext context;
   private OutlineItem root;

   TreeRenderer(FormFieldContext context) {
      this.context = context;
      this.queue = new BucketQueue(context.getSettings().getMetadata());
   }

   // Builds the outline item for a node and links its children as a doubly linked sibling list.
   private OutlineItem buildNode(TreeNode6 node, boolean isRoot) {
      OutlineItem item = new OutlineItem(this.context, (TextEntry)node.getValue(), node.isHidden(), isRoot);
      Iterator children = node.getChildren().iterator();

      while(children.hasNext()) {
         TreeNode6 childNode = (TreeNode6)children.next();
         // Recursion goes as deep as the tree, and each child's own subtree is complete before the
         // child is linked here.
         OutlineItem child = this.buildNode(childNode, false);
         // The first child becomes first; each later one is appended after last and points back to
         // it through prev.
         if (item.first == null) {
            item.first = child;
         } else {
            item.last.next = child;
            child.prev = item.last;
         }

         item.last = child;
         child.parent = item;
      }

      return item;
   }

   final boolean isEmpty() {
      // Reads the queue's head rather than root, so it works before initRoot has run.
      return this.queue.getHead().getChildren().size() == 0;
   }

   final void apply(Codec codec) throws Exception {
      this.root.write(codec);
   }

   final void addEntry(LabeledValue record, PdfDestination destination) {
      TextEntry entry = new TextEntry(record.getLabel(), destination);
      this.queue.addNext(record, entry);
   }

   final void initRoot() {
      this.root = this.buildNode(this.queue.getHead(), true);
   }

   final String getText() {
      return this.root.getName();
   }

   final void addBookmark(SymbolNode2 symbol, PdfDestination destination) {
      StringUtils4.isNotBlank(symbol.getText());
      TextEntry entry = new TextEntry(symbol.getText(), destination);
      this.queue.addKeyed(symbol, entry);
   }
}
