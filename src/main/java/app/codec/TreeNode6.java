/*
 * Tree node holding a value, its children, a hidden flag and an order number. addChild links the
 * parent and sets the child's depth to the parent's depth plus one, at the time of adding.
 */
package app.codec;

import java.util.ArrayList;

final class TreeNode6 {
    private TreeNode6 parent;

    private Object value;
    private ArrayList children = new ArrayList();
    private boolean hidden;
    private int order;
    private int depth;

    public final void setValue(Object a) {
        value = a;
    }

    /**
     * Depth is copied only at insertion; a child's existing descendants keep their old depths.
     */
    public final void addChild(TreeNode6 n) {
        n.parent = this;
        n.depth = depth + 1;
        ArrayListUtil.addReturnIndex(children, n);
    }

    public final int getDepth() {
        return depth;
    }

    public final void setHidden(boolean a) {
        hidden = a;
    }

    public final void setOrder(int a) {
        order = a;
    }

    public final int getOrder() {
        return order;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final Object getValue() {
        return value;
    }

    public final ArrayList getChildren() {
        return children;
    }

    /**
     * Resets only this node; the children's depths are left as they were.
     */
    public final void resetDepth() {
        depth = 0;
    }

    /**
     * Clears only the upward link; the node stays in the former parent's children list and keeps
     * its depth.
     */
    public final void detach() {
        parent = null;
    }

    public final TreeNode6 getParent() {
        return parent;
    }

}
