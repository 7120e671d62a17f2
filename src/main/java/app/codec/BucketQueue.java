/*
 * Builds a tree of TreeNode6 nodes from keyed or indexed values, using each node's order as its
 * key level. The constructor indexes the source's attributes by normalized key and then creates a
 * head node of order 0. addKeyed takes its order from that index, or from the source's row index
 * when the key is missing. addNext uses the binding index plus one. Both pass the node to
 * insertNode. insertNode uses tail as a moving insertion point, so calls must come in document
 * order. tail only climbs toward head or moves down to the newest node.
 */
package app.codec;

import java.util.Map;

final class BucketQueue {
  private DefaultFieldSetup indexByKey = new DefaultFieldSetup(false);
  private TableCell source;
  private TreeNode6 head;
  private TreeNode6 tail;

  public BucketQueue(TableCell source) {
    this.source = source;

    head = new TreeNode6();
    head.setOrder(0);
    head.resetDepth();

    tail = head;

    loadEntries();
  }

  private void insertNode(TreeNode6 node) {
    // A node at or below the head's order is marked visible but never linked into the tree. Only
    // addKeyed can produce this, with a negative key.
    if (node.getOrder() <= head.getOrder()) {
      node.setHidden(false);
    } else {
      node.setHidden(node.getOrder() <= source.getColIndex());

      // Climbs until tail's order is below the node's. The climb always stops at head, whose order
      // is 0.
      while (node.getOrder() <= tail.getOrder()) {
        tail = tail.getParent();
      }

      // Fill in intermediate nodes so that no key level is skipped
      if (source.isHeader()) {
        // For example, if tail is at depth 1 and the node's order is 4, fillers are added until
        // tail's depth is 3. Each filler uses its own depth as its order.
        while (node.getOrder() > tail.getDepth() + 1) {
          TreeNode6 node_ = new TreeNode6();

          tail.addChild(node_);

          node_.setOrder(node_.getDepth());
          node_.setHidden(node_.getDepth() <= source.getColIndex());
          tail = node_;
        }
      }

      tail.addChild(node);
      tail = node;
    }
  }

  private void loadEntries() {
    for (Map.Entry bound : (Iterable<Map.Entry>) (Iterable) source.getAttributes()) {
      String normalized = SymbolNode2.normalizeWhitespace(((String) bound.getKey()));

      indexByKey.put(normalized, bound.getValue());
    }
  }

  public final TreeNode6 getHead() {
    return head;
  }

  public final boolean addKeyed(SymbolNode2 o, Object value) {
    int key;

    // The stored attribute value must be an Integer, or the cast fails.
    if (indexByKey.containsKey(o.getNormalized())) {
      key = (Integer) indexByKey.get(o.getNormalized());
    } else {
      key = source.getRowIndex();
    }

    // Key 0 and underscored symbols are rejected, and the caller gets false.
    if (key != 0 && !o.isUnderscored()) {
      TreeNode6 node = new TreeNode6();

      node.setOrder(key);
      node.setValue(value);

      insertNode(node);

      return true;
    }

    return false;
  }

  public final boolean addNext(LabeledValue binding, Object value) {
    // Indexes at or past the column span are refused. An accepted index 0 becomes order 1.
    if (binding.getIndex() >= source.getColSpan()) {
      return false;
    }

    TreeNode6 node = new TreeNode6();

    node.setOrder(binding.getIndex() + 1);
    node.setValue(value);

    insertNode(node);

    return true;
  }
}
