package app.codec;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class CompositeNode2 extends Instruction implements Cloneable {
    /**
     * Ordered child list; appendChild and insertChild set each added child's context to this node,
     * and execute runs the children in this order.
     */
    private ArrayList<Instruction> m_children = new ArrayList<Instruction>();

    public final int childCount() {
        return m_children.size();
    }

    @Override
    public Instruction copy() {
        return copyNode(true);
    }

    // Shallow-clones this node; the children are deep-copied only when includeChildren is set.
    public CompositeNode2 copyNode(boolean includeChildren) {
        CompositeNode2 node = (CompositeNode2)cloneObject();
        ArrayList<Instruction> children;
        if (includeChildren) {
            children = new ArrayList<Instruction>();
            for (int i = 0; i < m_children.size(); i++) {
                Instruction child = (Instruction) m_children.get(i);
                Instruction childClone = child.copy();
                // Each copied child is attached to the new node, not to the node it was copied
                // from.
                childClone.setContext(node);
                // Here i always equals the new list's size, so this appends and keeps the original
                // order.
                children.add(i,childClone);
            }
        } else {
            children = new ArrayList<Instruction>();
        }
        node.m_children = children;
        return node;
    }

    public final Instruction getChild(int index) {
        return m_children.get(index);
    }

    public final int appendChild(Instruction child) {
        child.setContext(this);
        return ArrayListUtil.addReturnIndex(m_children, child);
    }

    public final void insertChild(int position,Instruction child) {
        child.setContext(this);
        // The position must be between 0 and childCount() inclusive, or the list throws
        // IndexOutOfBoundsException.
        m_children.add(position,child);
    }

    public final int indexOfChild(Instruction child) {
        return m_children.indexOf(child);
    }
    public final void appendChildren(Instruction[] nodes) {
        for (int i = 0; i < nodes.length; i++) {
            appendChild(nodes[i]);
        }
    }

    public final void removeChild(int index) {
        // An out-of-range index is reported as IllegalArgumentException rather than the list's own
        // exception.
        if (index < 0 || index >= m_children.size()) {
            throw new IllegalArgumentException("Parameter name: index");
        }
        m_children.remove(index);
    }

    public final void clearChildren() {
        m_children.clear();
    }

    public final void insertChildren(int index,ArrayList nodes) {
        if (nodes.size() == 0) {
            return;
        }
        Iterator it = nodes.iterator();
        while (it.hasNext()) {
            Instruction child = (Instruction) it.next();
            insertChild(index,child);
            // Moving the position forward keeps the inserted nodes in their given order: inserting
            // [a,b] at 1 into [x,y] gives [x,a,b,y].
            index++;
        }
    }
    @Override
    public void execute(NodeVisitor visitor)throws Exception {
        // Children run one after another with the same visitor, and an exception from one stops
        // the rest.
        for (int i = 0;i < m_children.size(); i++) {
            ((Instruction)m_children.get(i)).execute(visitor);
        }
    }
    // Inserts the first two elements of pair at consecutive positions starting at index.
    public final void insertChildPair(int index,Instruction[] pair) {
        // A pair with fewer than two elements throws ArrayIndexOutOfBoundsException after
        // inserting whatever came before.
        for (int i = 0; i < 2; i++) {
            insertChild(index,pair[i]);
            index++;
        }
    }
    @Override
    protected Object cloneObject() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            // Turns the checked exception into an unchecked one, so copyNode needs no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }

    public final void appendAllChildren(ArrayList children) {
        Iterator it = children.iterator();
        while (it.hasNext()) {
            Instruction child = (Instruction) it.next();
            appendChild(child);
        }

    }
}
