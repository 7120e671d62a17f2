/*
 * Combines an array of child operations as alternatives. collect and mark pass straight through to
 * each child in order, while apply and merge OR the union of all children's contributions into the
 * caller's set. The node counts as done when any child reports done, and this is decided once in
 * the constructor. Each union is built on the first apply or merge call and kept in cachedSet or
 * firstSet, so later calls need only one OR.
 */
package app.codec;

import java.util.BitSet;
import java.util.List;

/**
 * Composite node that combines an indeterminate number of child nodes
 * with an '|' (or) operator.
 */
public final class CompositeNode extends BitSetOperation {

    final BitSetOperation[] children;
    boolean nullable;
    BitSet firstSet;
    BitSet cachedSet;

    protected CompositeNode(BitSetOperation[] children) {
        // With an empty children array the loop never runs, so the node stays not done.
        nullable = false;

        this.children = children;
        for (BitSetOperation child : children) {
            if (child.isDone()) {
                nullable = true;
                break;
            }
        }
    }

    @Override
    public final void collect(List<SymbolNode> nodes) {
        for (int i = 0, e = children.length; i != e; i++) {
            children[i].collect(nodes);
        }
    }

    @Override
    public final void mark(BitSet[] f) {
        for (int i = 0, e = children.length; i != e; i++) {
            children[i].mark(f);
        }
    }

    @Override
    public final String toString() {
        StringBuilder ret = new StringBuilder("(");

        for (int i = 0; i < children.length; ++i) {
            if (i > 0) {
                ret.append(" | ");
            }
            ret.append(children[i].toString());
        }

        ret.append(')');
        return ret.toString();
    }

    @Override
    public final boolean isDone() {
        return nullable;
    }

    @Override
    public final void apply(BitSet n) {
        // the children's combined set is computed once and cached
        if (cachedSet == null) {
            cachedSet = new BitSet();
            for (int i = 0, e = children.length; i != e; ++i) {
                children[i].apply(cachedSet);
            }
        }

        n.or(cachedSet);
    }

    @Override
    public final BitSetOperation copy() {
        // The new node is built from each child's copy, so it starts with empty caches and
        // recomputes its done flag from those copies.
        BitSetOperation nodes[] = new BitSetOperation[children.length];
        for (int i = 0, e = nodes.length; i != e; ++i) {
            nodes[i] = children[i].copy();
        }

        return new CompositeNode(nodes);
    }

    @Override
    public final void merge(BitSet n) {
        if (firstSet == null) {
            firstSet = new BitSet();
            for (int i = 0, e = children.length; i != e; i++) {
                children[i].merge(firstSet);
            }
        }

        n.or(firstSet);
    }

}
