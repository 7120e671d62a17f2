/*
 * Accepts a node only when its arity is 2, its static-member flag equals the expected flag, and
 * its name equals the given name under a null-safe comparison.
 */
package app.codec;

final class NamedFlagMatcher extends AbstractOrderingRule
{
    private String name;
    private boolean expectedFlag;

    NamedFlagMatcher(String name, boolean expectedFlag, ClassDescriptor2[] parent)
    {
        super(parent);
        this.name = name;
        this.expectedFlag = expectedFlag;
    }

    @Override
    protected final boolean matchesCandidate(ReflectiveNode node)
    {
        if ((node.getArity() != 2) || (node.isStaticMember() != expectedFlag))
            return false;
        return StringUtils5.equalsNullSafe(node.getName(), name);
    }
}
