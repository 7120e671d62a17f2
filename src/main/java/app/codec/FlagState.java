/*
 * A LinkedTerm node with three flags: visited, set by markVisited and cleared after each
 * writeRange; pruned, set once an appended ConditionalNode has no condition, after which canAppend
 * refuses everything; and active, which isCompressed reports.
 */
package app.codec;

import java.util.Map;

class FlagState
        extends LinkedTerm {
    private boolean visited, pruned, active;

    final void markVisited() {
        visited = true;
    }

    FlagState(Object snapshot) {
        super(snapshot);
    }

    @Override
    protected final boolean canAppend(ChainNode item, MapOperationNode callerContext) {
        return !pruned && item.isLast();
    }

    @Override
    protected final void onAppended(ChainNode condition) {
        if (((ConditionalNode) condition).hasNoCondition()) pruned = true;
    }

    final boolean isVisited() {
        return visited;
    }

    @Override
    final boolean isCompressed() {
        return active;
    }

    @Override
    protected final void writeRange(FieldWriter writeContext, Object node, Object p, Map arguments) throws Exception {
        visitChildren(writeContext, arguments);
        visited = false;
    }

    final void setActive(boolean quantumState) {
        active = quantumState;
    }
}
