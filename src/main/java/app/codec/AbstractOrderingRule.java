/*
 * Orders two nodes for the inherited chain. A node that dominates the other conflicts with it, and
 * a node dominated by it does not; otherwise depth decides. A node applies only if it passes both
 * the subclass's candidate test and accepts.
 */
package app.codec;

abstract class AbstractOrderingRule extends ConstraintChain
{
    protected AbstractOrderingRule(final ClassDescriptor2[] descriptors) {
        super(descriptors);
    }

    @Override
    protected final boolean conflicts(final ReflectiveNode node, final ReflectiveNode other) {
        if (this.dominates(node, other)) {
            return true;
        }
        if (this.dominates(other, node)) {
            return false;
        }
        // When neither node dominates, the shallower one wins, so depths 2 and 5 give true.
        return node.getDepth() < other.getDepth();
    }

    protected abstract boolean matchesCandidate(final ReflectiveNode p0);

    @Override
    protected final boolean isApplicable(final ReflectiveNode node) {
        return this.matchesCandidate(node) && this.accepts(node);
    }
}
