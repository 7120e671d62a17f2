package app.codec;

/**
 * Picks, among the static methods of a type, those whose parameters accept the given argument
 * types, keeping the best matches.
 */
final class GlobalArgumentMatcher extends ConstraintChain {
    GlobalArgumentMatcher(ClassDescriptor2[] argumentTypes) {
        super(argumentTypes);
    }

    @Override
    protected boolean conflicts(ReflectiveNode candidate, ReflectiveNode other) {
        return dominates(candidate, other);
    }

    /** A static method (member kind 2) that the arguments can call. */
    @Override
    protected boolean isApplicable(ReflectiveNode candidate) {
        if (candidate.getArity() != 2 || !candidate.isStaticMember()) {
            return false;
        }
        return accepts(candidate);
    }
}
