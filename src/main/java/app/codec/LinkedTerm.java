/*
 * Keeps its children in a singly linked chain whose next link is each node's parent reference.
 * appendChild checks the node, walks to the tail and attaches it there. It then marks this term as
 * the node's info and applies any mapping. visitChildren writes the nodes in the order they were
 * appended.
 */
package app.codec;

import java.util.Map;

abstract class LinkedTerm extends ChainNode {

    private ChainNode firstChild;

    protected LinkedTerm(Object info) {
        super(info, null);
    }

    final ChainNode getFirstChild() {
        return firstChild;
    }

    /**
     * Empty nodes are refused. A root node is accepted only together with a mapping.
     */
    protected boolean canAppend(ChainNode node, MapOperationNode mapping) {
        return !node.isEmpty() && (!node.isRoot() || mapping != null);
    }

    final void appendChild(ChainNode node, MapOperationNode mapping) {
        if (!canAppend(node, mapping)) {
            throw new ColorFormatException((new StringBuilder("Illegal usage of a term.")).toString());
        }
        ChainNode httptransport = firstChild;
        if (firstChild == null) {
            firstChild = node;
        } else {
            // Follows the parent links to the last node, so each append costs time proportional to
            // the chain length.
            for (; httptransport.getParent() != null; httptransport = httptransport.getParent()) {
                ;
            }
            httptransport.setParent(node);
        }
        node.setInfo(this);
        if (mapping != null) {
            node.setFilter(mapping);
        }
        // Subclasses are notified only after the node is linked and its info and filter are set.
        onAppended(node);
    }

    protected final void visitChildren(FieldWriter fieldwriter, Map map) throws Exception {
        ChainNode httptransport;
        for (httptransport = firstChild; httptransport != null; httptransport = httptransport.getParent()) {
            httptransport.write(fieldwriter, map);
        }
    }

    protected void onAppended(ChainNode httptransport) {
    }

    @Override
    final boolean isDone() {
        return true;
    }
}
