package app.codec;

final class ChainFilter extends ConstraintChain
{
    /**
     * Creates a new constraint chain with the given elements.
     *
     * @param elements elements of the chain
     */
    ChainFilter(ClassDescriptor2[] elements)
    {
        super(elements);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean conflicts(ReflectiveNode candidate, ReflectiveNode other)
    {
        // Here a conflict means the candidate dominates the other node.
        return dominates(candidate, other);
    }

    /**
     * {@inheritDoc} Only nodes with exactly one child can apply.
     */
    @Override
    protected final boolean isApplicable(ReflectiveNode candidate)
    {
        // Nodes with zero or several children never apply, whatever accepts says.
        if (candidate.getArity() != 1) return false;
        return accepts(candidate);
    }
}
