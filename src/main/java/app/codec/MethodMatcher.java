/*
 * Filters ReflectiveNode candidates to those whose name equals the given one and that
 * FilteredAccessor also accepts, and decides when one candidate conflicts with another.
 */
package app.codec;

final class MethodMatcher extends FilteredAccessor
{
    private String name;

    MethodMatcher(String name, ClassDescriptor2 contextEntry)
    {
        // One or two ClassDescriptor2 keys go to the base class as an array.
        super(new ClassDescriptor2[] {contextEntry});
        this.name = name;
    }

    MethodMatcher(String name, ClassDescriptor2 contextKey,
                  ClassDescriptor2 instanceKey)
    {
        super(new ClassDescriptor2[]{contextKey, instanceKey});

        this.name = name;
    }

    @Override
    protected final boolean conflicts(ReflectiveNode m1, ReflectiveNode m2)
    {
        if (dominates(m1, m2))
            return true;

        // Types are compared only when usesCache is false for m1 and true for m2; the loop runs
        // over m1's parameter count, so m2 needs at least as many entries.
        if (!usesCache(m1) && usesCache(m2))
        {
            boolean same = true;

            // every param of m1 has the same type as the param of m2 at that position
            for (int a = 0; a < m1.getTypes().length; a++)
                if (getEntry(m1, a).getType() != getEntry(m2, a).getType())
                {
                    same = false;
                    break;
                }

            return same;
        }

        return false;
    }

    @Override
    protected final boolean accepts2(ReflectiveNode m)
    {
        if (!StringUtils5.equalsNullSafe(m.getName(), name))
            return false;

        return accepts(m);
    }
}
