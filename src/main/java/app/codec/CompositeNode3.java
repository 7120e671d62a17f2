/*
 * Base for nodes that hold an ordered list of child nodes. accept forwards the visitor to each
 * child in list order, so reverseChildren changes the visiting order.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Collections;

public abstract class CompositeNode3 extends ChildNode implements Cloneable {
    private ArrayList children = new ArrayList();

    @Override
    protected final Object copy() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    protected final ArrayList getChildren() {
        return children;
    }

    public final void reverseChildren() {
        Collections.reverse(children);
    }

    @Override
    public void accept(NodeVisitor2 visitor) throws Exception {
        for (int i = 0; i < children.size(); i++) {
            getChild(i).accept(visitor);
        }
    }

    public final int size2() {
        return children.size();
    }

    public final void removeAt(int index) {
        children.remove(index);
    }

    protected final int indexOf(ChildNode child) {
        // Null gives -1 without touching the list; any other node is passed to
        // ArrayListUtil.addReturnIndex.
        return child == null ? -1 : ArrayListUtil.addReturnIndex(children, child);
    }

    protected ChildNode getChild(int index) {
        // The cast fails with ClassCastException if anything other than a ChildNode was put in the
        // list.
        return (ChildNode) children.get(index);
    }

    /** The number of children (= size2). */
    public final int size() {
        return children.size();
    }

    /** The number of children (= size2). */
    public final int getChildCount() {
        return children.size();
    }
}
